import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

/**
 * To embed the game in a browser page, compile the game with an applet. 
 */
public class ApplicationStarter extends JApplet implements ActionListener {

    private static final long serialVersionUID = 1L;
    private GUI gui = null;

    /**
     * Initialize the game.
     */
    @Override
    public void init() {
        JButton button;
        Container contentPane;
        
        button = new JButton("Start Space Warz");
        button.setMnemonic('S');

        contentPane = getContentPane();
        contentPane.setBackground(getBackgroundColor(getParameter("background")));
        contentPane.setLayout(new FlowLayout());
        contentPane.add(button);

        button.addActionListener(this);
        setFocusable(false);
    }

    /**
     * Close the game.
     */
    public void close() {
        gui.setVisible(false);
        gui.dispose();
        // Clearing the reference lets the next button press build a new game window.
        gui = null;
    }

    /**
     * Method needed for the ActionListener interface.
     *
     * @param e an event object
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only one game window at a time: later presses bring the open one to the front.
        if (gui == null) {
            gui = new GUI(this);
        } else {
            gui.toFront();
        }
    }

    /**
     * Get the background color for this application page on the browser window.
     * 
     * @param s, the background color in hexadecimal. Example: #FFFFFF
     * 
     * @return the corresponding java.awt.Color instance, if the string is valid. Otherwise,
     * use the white color.
     */
    private Color getBackgroundColor(String s) {
        String r, g, b;
        
        // Only the exact "#RRGGBB" form is parsed; null or any other length falls back to white.
        if ((s != null) && (s.length() == 7) && (s.charAt(0) == '#')) {
            s = s.substring(1, s.length());
            
            // For example, "#FF8000" becomes red 255, green 128, blue 0.
            r = s.substring(0, 2);
            g = s.substring(2, 4);
            b = s.substring(4, 6);
            
            return (new Color(Integer.parseInt(r, 16), Integer.parseInt(g, 16), Integer.parseInt(b, 16)));
        }
        
        return (Color.white);
    }
}
