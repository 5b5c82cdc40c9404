/*
 * Tests the applet's page and the game window that its button opens and closes. A helper builds
 * the applet behind an AppletStub proxy that answers only the "background" parameter, and then
 * runs init to lay out the button. The tests click that button on the event dispatch thread and
 * read the applet's private "gui" field through TestSupport, checking that only one window exists
 * at a time. A WINDOW_CLOSING event ends the game and clears that field. Each test closes its
 * window so that no window or thread carries over into later tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The applet start: its page (job 11) and closing its game window (job 10).
 */
@SuppressWarnings("removal")
class ApplicationStarterTest {

    /** The applet as a browser page starts it, with the page's background parameter. */
    private static ApplicationStarter page(String background) {
        ApplicationStarter applet = new ApplicationStarter();
        // The dynamic proxy answers getParameter("background") with the given string and every
        // other stub call with null; the && stops args[0] from being read for calls other than
        // getParameter.
        applet.setStub((AppletStub) Proxy.newProxyInstance(ApplicationStarterTest.class.getClassLoader(),
                new Class<?>[] {AppletStub.class},
                (proxy, method, args) -> "getParameter".equals(method.getName()) && "background".equals(args[0])
                        ? background : null));
        // setStub has to come first, because Applet.getParameter asks the stub, and init reads the
        // background parameter.
        applet.init();
        return applet;
    }

    private static JButton button(ApplicationStarter applet) {
        // The button is taken as the content pane's first component, so anything added before it
        // would break this cast.
        return (JButton) applet.getContentPane().getComponent(0);
    }

    private static void closeGame(ApplicationStarter applet) {
        GUI gui = TestSupport.get(applet, "gui");
        // The close goes through dispatchEvent on the event dispatch thread, so the window's own
        // listeners run as they do when a user closes it.
        TestSupport.onEdt(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    void thePageShowsTheButtonOnItsColourAndTheButtonOpensOneGameWindow() {
        // A parameter such as "blue" leaves the background white, while "#336699" gives red 0x33,
        // green 0x66 and blue 0x99.
        assertEquals(Color.white, page("blue").getContentPane().getBackground());
        ApplicationStarter applet = page("#336699");
        assertEquals(new Color(0x33, 0x66, 0x99), applet.getContentPane().getBackground());
        JButton button = button(applet);
        assertEquals("Start Space Warz", button.getText());
        assertEquals('S', button.getMnemonic());

        // invokeAndWait returns only after the click has run, so the "gui" field is already set
        // when it is read next.
        TestSupport.onEdt(button::doClick);
        GUI gui = TestSupport.get(applet, "gui");
        try {
            assertTrue(gui.isShowing());
            // A second click while the window is open must keep the same GUI object rather than
            // open another window.
            TestSupport.onEdt(button::doClick);
            assertSame(gui, TestSupport.get(applet, "gui"));
        } finally {
            closeGame(applet);
        }
    }

    @Test
    void closingTheGameWindowStopsTheGameAndItsSoundAndTheButtonOpensANewOne() {
        ApplicationStarter applet = page("#336699");
        TestSupport.onEdt(button(applet)::doClick);
        GUI gui = TestSupport.get(applet, "gui");
        // Both threads are captured before the close, because the close clears the references that
        // lead to them.
        Thread game = TestSupport.get(TestSupport.get(gui, "gamePanel"), "thread");
        Thread sound = TestSupport.get(AudioPlayer.getInstance(), "thread");

        closeGame(applet);
        // The threads are checked with no wait, so the close must have ended the game and sound
        // threads by the time dispatchEvent returns.
        assertFalse(game.isAlive());
        assertFalse(sound.isAlive());
        assertFalse(gui.isDisplayable());
        // The field goes back to null, and that is what lets the next click build a new window.
        assertNull(TestSupport.get(applet, "gui"));

        TestSupport.onEdt(button(applet)::doClick);
        GUI again = TestSupport.get(applet, "gui");
        assertNotSame(gui, again);
        assertTrue(again.isShowing());
        closeGame(applet);
    }
}
