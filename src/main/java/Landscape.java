import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * This class draws the landscape as a rectangular area with gradient paint
 * Not much computation safe the checking of gradientPaint being null and 
 * setting of g2d paint object
 */
public class Landscape {
	private static final int DEFAULT_HEIGHT = 40; 
	private static final Color DARK_GREEN =  new Color(0, 50, 0);
	private static final Color GREEN  = new Color(0, 100, 0 );
	private final JPanel parent ;
	
	private GradientPaint gradientPaint = null;
	
	/** Constructor accepts reference to the panel that determines the panel the landscape is drawn on */
	public Landscape (JPanel parent) {
		this.parent = parent;
	}
	
	/** Getter for consumer of this class */
	public int getHeight() {
		return DEFAULT_HEIGHT;
	}
	
	/** The gradient paint is created on the first call only, when gradientPaint is still null */
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		int height = parent.getHeight();
		int width = parent.getWidth();
		
		// The paint is built once, from the panel height at first paint; later height changes keep
		// the gradient at the old position.
		if ( gradientPaint == null ) {
			gradientPaint  = new GradientPaint( 0, height - DEFAULT_HEIGHT, DARK_GREEN,
				                          0, height, GREEN );
		}
		g2d.setPaint( gradientPaint );  
        // The strip starts DEFAULT_HEIGHT (40) pixels above the panel bottom and shades from dark
        // green down to green.
        g2d.fillRect(0, height - DEFAULT_HEIGHT, width, height );
	}
}
