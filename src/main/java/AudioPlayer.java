import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.UnsupportedAudioFileException;

/*
 *  This class is responsible for playing all clips in the game.
 */
public class AudioPlayer implements Runnable {

    // Clips.
    public static final int LAUNCH_MISSILE = 0;
    /**
     * These indices must stay contiguous from LAUNCH_MISSILE to LAUNCHER_IMPACT, because run loops
     * over that range and clips is sized to 3.
     */
    public static final int SPACESHIP_IMPACT = 1;
    public static final int LAUNCHER_IMPACT = 2;

    // Audio clips.
    private final Clip[] clips;
    /**
     * Pending play requests. play() sets them and the player thread clears them, both under this
     * instance's lock.
     */
    private final boolean[] play;
    
    // Thread responsible for playing the clips.
    private Thread thread;
    
    // Current running state of this class.
    private boolean isRunning;
    
    // Singleton-like pattern.
    private static AudioPlayer audioPlayer = null;

    /**
     * Load all audio clips.
     */
    private AudioPlayer() {
        final Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        Mixer mixer = null;

        // If no mixer has this name, mixer stays null and loadClip falls back to the default clip.
        // If several match, the last one wins.
        for (int i = 0; i < mixerInfo.length; i++) {
            if ("Primary Sound Driver".equals(mixerInfo[i].getName())) {
                mixer = AudioSystem.getMixer(mixerInfo[i]);
            }
        }

        // Create all clips.
        clips = new Clip[3];
        play = new boolean[clips.length];
        
        // Load Audio clips.
        clips[LAUNCH_MISSILE] = loadClip(mixer, "audio/launch_missile.wav");
        clips[SPACESHIP_IMPACT] = loadClip(mixer, "audio/spaceship_impact.wav");
        clips[LAUNCHER_IMPACT] = loadClip(mixer, "audio/launcher_impact.wav");

        // Start the thread.
        start();
    }

    /**
     * Get an instance of this class.
     * 
     * @return this class instance.
     */
    public static AudioPlayer getInstance() {
        // Built lazily. After stop() clears it, the next call creates a new player and a new
        // thread.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return (audioPlayer);
    }

    /**
     * Start this class.
     */
    private void start() {
        isRunning = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Wait for the thread to finish prior to finishing.
     */
    public static void stop() {
        try { 
            // Requires that getInstance has been called. Join waits for the current tick to finish
            // before the instance is dropped.
            audioPlayer.isRunning = false;
            if (audioPlayer.thread != null) {
                audioPlayer.thread.join();
            }            
        } catch (InterruptedException e) { }       
        audioPlayer = null;
    }

    /**
     * Expected to run 100 times per second.
     */
    @Override
    public void run() {
        long startTime, sleepTime;

        while (isRunning) {
            startTime = System.currentTimeMillis();
            
            boolean delay = false;
            synchronized(this) {                
                for (int i = LAUNCH_MISSILE; i <= LAUNCHER_IMPACT; i++) {
                    // A clip still playing is stopped so it can restart from the beginning.
                    if (play[i] && clips[i].isRunning()) {
                        clips[i].stop();
                        delay = true;
                    }
                }

                // Pause to allow clip to rewind before starting to play again.
                if (delay) {
                    try { 
                        Thread.sleep(1);
                    } catch(InterruptedException e) { }   
                }
                
                // Each request plays the clip once from frame 0. Several play() calls within one
                // tick collapse into a single start.
                for (int i = LAUNCH_MISSILE; i <= LAUNCHER_IMPACT; i++) {
                    if (play[i]) {
                        clips[i].setFramePosition(0);
                        clips[i].start();
                        play[i] = false;
                    }
                }
            }

            // Sleep for the rest of the 10 ms tick.
            sleepTime = 10 - (System.currentTimeMillis() - startTime);
            // For example, 3 ms of work leaves a 7 ms sleep. An overrun sleeps a full 10 ms
            // instead of a negative time.
            if (sleepTime < 0) {
                sleepTime = 10;
            }
            try { 
                Thread.sleep(sleepTime);
            } catch(InterruptedException e) { }    
        }
    }

    /**
     * Play a clip.
     * 
     * @param clip, the clip to play.
     */
    public synchronized void play(final int clip) {
        // The index must be 0 to 2. Playback starts on the player thread within about one 10 ms
        // tick.
        play[clip] = true;
    }

    /**
     * Load a clip.
     * 
     * @param mixer the mixer implementation that will be used to load the audio
     * clip.
     * @param path the path to load the sound file from.
     *
     * @return the new audio clip object; <code>null</code> if it could not be loaded.
     */
    private static Clip loadClip(final Mixer mixer, final String path) {
        URL url = AudioPlayer.class.getResource(path);

        // When the URL is not found, try loading the audio file from the file system.
        if (url == null) {
            try {
                final File file = new File(path);
                // An unreadable file leaves url null, which is reported as not found below.
                if (file.canRead()) {
                    url = file.toURI().toURL();
                }
            } catch (IllegalArgumentException e) {
            } catch (MalformedURLException e) {
            }
        }

        // Any failure to load returns null. Only a missing file prints a message; the other
        // exceptions are swallowed.
        Clip clip = null;
        if (url == null) {
            System.err.println("Audio file " + path + " not found.");
        } else {
            try {
                final AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(url);
                if (mixer != null) {
                    // With a named mixer, the line is requested in the audio file's own format.
                    clip = (Clip) mixer.getLine(new DataLine.Info(Clip.class, audioInputStream.getFormat()));
                } else {
                    clip = AudioSystem.getClip();
                }
                clip.open(audioInputStream);
            } catch (UnsupportedAudioFileException e) {
            } catch (IOException e) {
            } catch (LineUnavailableException e) {
            }
        }

        return (clip);
    }
}
