import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Reads the game's private state and drives it as the player and its timers do.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** A game panel of the size that GUI gives it. */
    static GamePanel panel() {
        GamePanel panel = new GamePanel(640, 480);
        // Sized as in the window, since a component not yet laid out has zero size.
        panel.setSize(640, 480);
        return panel;
    }

    /** A game panel in play, as S starts it, with its loop stopped so that a test steps it with advance. */
    static GamePanel inPlay() {
        GamePanel panel = panel();
        key(panel, KeyEvent.VK_S, true);
        // The loop is stopped right after S so only advance moves the game, and the ships already
        // launched are cleared so each test places its own.
        panel.stopGame();
        Arrays.fill(TestSupport.<Spaceship[]>get(panel, "spaceships"), null);
        return panel;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            // The cast is unchecked: a wrong T fails only where the caller uses the value.
            return (T) field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The left edge of the panel's launcher. */
    static int launcherX(GamePanel panel) {
        return TestSupport.<Launcher>get(panel, "launcher").getBoundingRectangle().x;
    }

    /** One step of the game loop with the given elapsed time. */
    static void advance(GamePanel panel, float elapsed) {
        try {
            Method method = GamePanel.class.getDeclaredMethod("advanceGame", float.class);
            method.setAccessible(true);
            // An exception inside advanceGame arrives wrapped in InvocationTargetException and
            // becomes an AssertionError.
            method.invoke(panel, elapsed);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses (or releases) a key on the event dispatch thread, as a player does. */
    static void key(GamePanel panel, int keyCode, boolean pressed) {
        // invokeAndWait returns after the handler has run, so the caller can read the state at
        // once.
        onEdt(() -> {
            KeyEvent event = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
            if (pressed) {
                panel.keyPressed(event);
            } else {
                panel.keyReleased(event);
            }
        });
    }

    static void onEdt(Runnable runnable) {
        try {
            // invokeAndWait throws when called on the event dispatch thread itself, so this is
            // called only from the test thread.
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            // Polls every 10 ms; the condition is checked before the deadline, so a condition met
            // late still passes.
            Thread.sleep(10);
        }
    }
}
