// Stand-in for the browser page that hosts the ApplicationStarter applet: no browser here runs applets.
// It gives the applet its "background" parameter (the first argument) and starts it as a browser does.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

public class AppletPage implements AppletStub {

    private final String background;

    public AppletPage(String background) {
        this.background = background;
    }

    public static void main(String[] args) {
        ApplicationStarter applet = new ApplicationStarter();
        applet.setStub(new AppletPage(args.length > 0 ? args[0] : null));
        applet.init();
        applet.start();

        JFrame page = new JFrame("Space Warz page");
        page.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        page.add(applet);
        page.setSize(300, 100);
        page.setVisible(true);
    }

    @Override
    public String getParameter(String name) {
        return "background".equals(name) ? background : null;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public URL getDocumentBase() {
        // A browser's stub gives the page's URL here; this one gives null.
        return null;
    }

    @Override
    public URL getCodeBase() {
        return null;
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
    }
}
