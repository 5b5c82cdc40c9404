/**
 * Space Warz! 
 */
public class Application {

    // Application name.
    public static final String NAME = "Space Warz";

    /**
     * Constructor.
     */
    public Application() {
        // A null starter makes closing the window call System.exit.
        new GUI(null);
    }

    /**
     * This application requires no command line arguments.
     *
     * @param args the command line arguments, which are ignored
     */
    public static void main(String[] args) {
        new Application();
    }
}
