import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * Generate the graphical user interface (GUI) and shows it.
 */
public class GUI extends JFrame {

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;
    private static final long serialVersionUID = 1L;
    private final ApplicationStarter applicationStarter;
    private final GamePanel gamePanel;

    /**
     * If this application was started with the Application class (i.e. a
     * regular JFrame application), then closing the window exits.
     * Otherwise, the window is only closed.
     *
     * @param applicationStarter an ApplicationStarter object or null if none.
     */
    public GUI(final ApplicationStarter applicationStarter) {
        super(Application.NAME);

        this.applicationStarter = applicationStarter;

        this.gamePanel = new GamePanel(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        getContentPane().add(gamePanel, BorderLayout.CENTER);

        // Closing is routed through the listener so the game is stopped before the frame is
        // disposed or the process exits.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ClosingWindowListener(this.gamePanel));

        // setSize covers the whole frame including borders, so the visible panel is smaller than
        // the 640x480 passed to GamePanel.
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setResizable(false);

        validate();

        setLocationRelativeTo(null);
        setVisible(true);
        setFocusable(true);
        requestFocus();
        // Keyboard input reaches the game only if the panel, not the frame, holds the focus.
        this.gamePanel.requestFocusInWindow();
        this.gamePanel.startGame(true);
    }

    /**
     * Close the game.
     */
    private void doApplicationClosing() {
        // Started from the applet: stop the game and the audio thread, then let the starter
        // dispose this frame. Standalone: System.exit ends everything.
        if (applicationStarter != null) {
            gamePanel.stopGame();
            AudioPlayer.stop();
            applicationStarter.close();
        } else {
            System.exit(0);
        }
    }

    /**
     * The listener that will properly close the game during shutdown.
     */
    class ClosingWindowListener implements WindowListener {

        // Game Panel.
        private final GamePanel gamePanel;

        /**
         * Constructor.
         * 
         * @param gamePanel - a GamePanel instance.
         */
        public ClosingWindowListener(final GamePanel gamePanel) {
            this.gamePanel = gamePanel;
        }

        @Override
        public void windowClosing(final WindowEvent e) {
            // The game is stopped before either closing path runs.
            gamePanel.stopGame();
            doApplicationClosing();
        }

        @Override
        public void windowActivated(final WindowEvent e) {
            // The game only advances while the window is active and not iconified: activation and
            // deiconify resume it, and deactivation and iconify pause it.
            gamePanel.resumeGame();
        }

        @Override
        public void windowDeactivated(final WindowEvent e) {
            gamePanel.pauseGame();
        }

        @Override
        public void windowDeiconified(final WindowEvent e) {
            gamePanel.resumeGame();
        }

        @Override
        public void windowIconified(final WindowEvent e) {
            gamePanel.pauseGame();
        }

        @Override
        public void windowClosed(final WindowEvent e) {
        }

        @Override
        public void windowOpened(final WindowEvent e) {
        }
    }
}
