import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Random;

import javax.swing.JPanel;

/**
 * This class draws the sky as a rectangular area with gradient paint
 * It also draws the entire starry space ( 120 stars )
 * Not much computation safe the checking of stars being null and 
 * setting of g2d paint object
 * We need to know where the landscape area is, to obtain its height
 */
public class Sky {
		private static final int DEFAULT_HEIGHT = 40;
		private static final int NUM_STARS = 120;
		private final JPanel parent ;
		private final int landscapeHeight ; // We need to know the height of the landscape already so that the area used for sky is known
		private final Color purple = new Color(38, 47, 145); 
		
		private GradientPaint gradientPaint = null;
		
		/** For use with paintComponent */
		class Star {
			// Simple "struct-like" inner class
			// only used in the Sky class
			public int x; 
			public int y;
			
			/** Constructor */
			public Star ( int x, int y) {
				this.x = x;
				this.y = y;
			}
		}
		
		private Star[] stars;
		
		/** Constructor accepts reference to the panel that the sky is drawn on */
		public Sky (JPanel parent, int landscapeHeight ) {
			this.parent = parent;
			this.landscapeHeight  = landscapeHeight;
			
			//star coordinates are not yet known
			stars = null;
		}
		
		/** Getter for consumer of this class */
		public int getHeight() {
			// Returns the constant 40, not the height of the sky actually painted.
			return DEFAULT_HEIGHT;
		}
		
		/** On the first call the stars are null, so we create the stars and the gradient paint */
		public void paintComponent(Graphics g) {
			int height = parent.getHeight();
			int width = parent.getWidth();
			// Stars and gradient are built once, on the first paint, from the panel size at that
			// moment; a later resize does not regenerate them.
			if ( stars == null ) {
				stars = new Star[NUM_STARS];
				Random rand  = new Random();
				for ( int index = NUM_STARS - 1; index >= 0; index-- ) {
					// Padding required to ensure stars are all visible
					
					int x = rand.nextInt( parent.getWidth() - 3) + 3; 
					// y ranges from 3 to 5/6 of the panel height plus 2; a 600 px panel gives 3 to
					// 502.
					int y = rand.nextInt(5 *parent.getHeight() / 6 ) + 3; 
					stars[index] = new Star( x, y);
				}
				
				// skyline is offset by landscapheight
				gradientPaint  = new GradientPaint( 0, 0, Color.black, 0, height - landscapeHeight, purple );
				
			}
			
			Graphics2D g2d = (Graphics2D)g;
			// Fades from black at the top to purple at the skyline, which is the panel height
			// minus landscapeHeight.
			g2d.setPaint( gradientPaint );  

	         // we only draw the sky above landscape
			g2d.fillRect(0, 0, width, height -  landscapeHeight );
					
			// Draw the stars -- note that they occur above and below the skyline
			//which is offset by landscapeHeight 
			g2d.setColor( Color.white );
			// Stars are drawn after the fill so they appear over the gradient.
			for ( Star star : stars ) {
				g2d.fillOval(star.x, star.y, 1, 2 );					
			}
			 
		  
		}

}
