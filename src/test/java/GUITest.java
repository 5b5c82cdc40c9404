/*
 * Tests the game window in two ways. The first test runs the desktop entry point and finds its
 * window among Frame.getFrames. The second builds a GUI directly and calls its
 * ClosingWindowListener by hand on the event dispatch thread. Pausing is judged by the panel's
 * isPaused flag, by whether its Timer and the generator's Timer are running, and by whether a held
 * arrow key moves the launcher. Each test stops the game and disposes of the window in finally,
 * without sending a close event.
 */
import static java.awt.event.KeyEvent.VK_P;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_S;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/**
 * The game window: the desktop start (job 1) and pausing (job 7).
 */
class GUITest {

    @Test
    void theDesktopGameOpensOnTheHelpPage() throws Exception {
        new Application();
        // The filter on isShowing skips GUI frames that earlier tests disposed of but that
        // Frame.getFrames may still list.
        GUI gui = (GUI) Arrays.stream(Frame.getFrames()).filter(frame -> frame instanceof GUI && frame.isShowing())
                .findFirst().orElseThrow();
        GamePanel panel = TestSupport.get(gui, "gamePanel");
        try {
            assertEquals("Space Warz", gui.getTitle());
            assertEquals(640, gui.getWidth());
            assertEquals(480, gui.getHeight());
            assertSame(gui.getContentPane(), panel.getParent());
            assertTrue(TestSupport.<Boolean>get(panel, "isHelpMode"));
            // The help page's alpha value must rise above zero within two seconds, which shows
            // that the running loop is updating it.
            TestSupport.waitFor(() -> TestSupport.<Integer>get(panel, "alpha") > 0, 2000);
        } finally {
            // Never close it: the desktop game's close ends in System.exit.
            panel.stopGame();
            gui.dispose();
        }
    }

    @Test
    void pAndTheWindowsDeactivationPauseAndResumePlay() throws Exception {
        GUI gui = new GUI(null);
        GamePanel panel = TestSupport.get(gui, "gamePanel");
        WindowListener listener = Arrays.stream(gui.getWindowListeners())
                .filter(GUI.ClosingWindowListener.class::isInstance).findFirst().orElseThrow();
        try {
            TestSupport.waitFor(gui::isActive, 2000); // Its own activation must not resume a pause below.
            // Deactivation while the help page is up leaves isPaused false; the activation that
            // follows undoes nothing.
            TestSupport.onEdt(() -> listener.windowDeactivated(null));
            assertFalse(TestSupport.<Boolean>get(panel, "isPaused"), "the help page is not paused");
            TestSupport.onEdt(() -> listener.windowActivated(null));

            // S leaves the help page and starts play, so that P toggles a real pause.
            TestSupport.key(panel, VK_S, true);
            TestSupport.key(panel, VK_P, true);
            assertPaused(panel);
            TestSupport.key(panel, VK_P, true);
            assertResumed(panel);

            // Losing window focus pauses as P does, and regaining focus resumes play.
            TestSupport.onEdt(() -> listener.windowDeactivated(null));
            assertPaused(panel);
            TestSupport.onEdt(() -> listener.windowActivated(null));
            assertResumed(panel);
        } finally {
            panel.stopGame();
            gui.dispose();
        }
    }

    /**
     * Reads the named private Timer field of any object and reports whether that Timer is running.
     */
    private static boolean running(Object owner, String timer) {
        return TestSupport.<Timer>get(owner, timer).isRunning();
    }

    /** Paused: the clock and the spaceship generator stop, and the launcher does not follow the arrow. */
    private static void assertPaused(GamePanel panel) throws InterruptedException {
        assertTrue(TestSupport.<Boolean>get(panel, "isPaused"));
        assertFalse(running(panel, "timer"));
        assertFalse(running(TestSupport.get(panel, "spaceshipGenerator"), "timer"));
        // The right arrow is pressed and then held, and x must not change over 100 ms;
        // assertResumed relies on the arrow still being held.
        TestSupport.key(panel, VK_RIGHT, true);
        int x = TestSupport.launcherX(panel);
        Thread.sleep(100);
        assertEquals(x, TestSupport.launcherX(panel));
    }

    /** Resumed: the clock and the generator run again, and the held arrow moves the launcher. */
    private static void assertResumed(GamePanel panel) throws InterruptedException {
        assertFalse(TestSupport.<Boolean>get(panel, "isPaused"));
        assertTrue(running(panel, "timer"));
        assertTrue(running(TestSupport.get(panel, "spaceshipGenerator"), "timer"));
        int x = TestSupport.launcherX(panel);
        // With the arrow held from the paused check, the launcher must leave x within a second
        // once the loop runs again.
        TestSupport.waitFor(() -> TestSupport.launcherX(panel) != x, 1000);
    }
}
