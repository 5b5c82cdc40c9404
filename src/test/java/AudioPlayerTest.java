/*
 * Checks that the sound player opens three clips and that play starts only the clip it is given.
 * The test reads the player's private "clips" array, indexed by the player's constants, and
 * compares the clips' frame positions.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.Test;

/**
 * Sound effects (job 9).
 */
class AudioPlayerTest {

    @Test
    void theThreeClipsOpenAndPlayStartsTheOneAskedFor() throws Exception {
        AudioPlayer.getInstance();
        AudioPlayer.stop(); // A fresh player, whose clips no other test has played.
        AudioPlayer player = AudioPlayer.getInstance();
        Clip[] clips = TestSupport.get(player, "clips");
        assertEquals(3, clips.length);
        for (Clip clip : clips) {
            assertNotNull(clip);
            assertTrue(clip.isOpen());
        }

        player.play(AudioPlayer.SPACESHIP_IMPACT);
        // Playback starts asynchronously, so the test polls for up to two seconds until the impact
        // clip's frame position passes zero; the other two clips must still be at frame zero.
        TestSupport.waitFor(() -> clips[AudioPlayer.SPACESHIP_IMPACT].getFramePosition() > 0, 2000);
        assertEquals(0, clips[AudioPlayer.LAUNCH_MISSILE].getFramePosition());
        assertEquals(0, clips[AudioPlayer.LAUNCHER_IMPACT].getFramePosition());
    }
}
