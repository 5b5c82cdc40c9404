import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class represents a crater on ground where an enemy has crashed landed
 * There are two phases to its lifetime :
 * 1. A small fire burning on ground
 * 2. A small scorched patch on ground
 * A Timer briefly sets it to second phase
 */
public class GroundDamage {
	private int xPos;	  	// Centre position of the damage on the x-axis
	private int yPos;		// Top position of fire; images do not have shadows
	private boolean isFireExtinguished; // indicates if fire has yet expired
	private Timer timer;	// Timer for this fire
	private RadialGradientPaint radialGradientPaint;  // Gradient paint for the scorched patch
	
	//Images for unexpired fire. For expired, we will fill an ellipse
	private static final Image fireImage;
	
	//Constants for images dimensions
	private static final int fireWidth ;
	private static final int fireHeight ;
	
	private static final int ellipseHeight = 10; // Height of the scorched ellipse
	
	private static final Color BROWN = new Color (60, 54, 12 );
	
	/** Static initializer block */
	static {
		// ImageIcon waits for the image to load, so the sizes read below are real; a failed load
		// gives -1 for each.
		fireImage = Utility.getImage("images/small_fire.png");

		fireWidth = fireImage.getWidth(null);
		fireHeight = fireImage.getHeight(null);
	}
	
	/**
	 * This task ends the duration of fire by marking fire as expired
	 */
	class ExtinguishFireTask extends TimerTask {
		@Override
		public void run() {
			isFireExtinguished = true;
		}
	}
	
	/** Constructor sets the center position of the fire element 
	 * and schedules the fire to be extinguished
	 */
	public GroundDamage (int xPos, int yPos) {
		this.xPos = xPos;	 	// ground damage is paintComponent'ed with x as center
		this.yPos = yPos; 
		isFireExtinguished = false;
		// Each instance starts its own Timer thread; the task runs once, 500 ms after
		// construction, and sets the flag from that thread.
		timer = new Timer();
		timer.schedule( new ExtinguishFireTask(), 500); //0.5 second
		
		// The gradient centre sits below the fire's top by half the fire height plus 5; a 20 px
		// tall image gives yPos + 15.
		Point2D.Float center = new Point2D.Float( this.xPos, yPos + 
				(fireHeight >> 1) + 5 );
		float[] fractions = {0.0f, 1.0f}; 	//The ratio or fractions where stop 1 and stop 2 should be applied
		Color[] colors ={ Color.BLACK, BROWN };
		
		// The radius equals the ellipse half-width, so black at the centre fades to brown at the
		// left and right ends; a 30 px wide fire gives radius 15.
		radialGradientPaint = new RadialGradientPaint(center, // Center 
				fireWidth >> 1,  	// Only half the fireWidth is calculated beyond center
				fractions, colors);
	}
	
	/** Returns the ground y-axis position where this fire damage should be placed */
	public int getYPos() {
		return yPos;
	}

	/** This method checks the boolean variable and draws either the fire image or the scorched patch */
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		// Until the timer task runs the fire image is drawn; after that the scorched patch is
		// drawn on every paint.
		if ( isFireExtinguished == true) {
			// The ellipse is centered horizontally at xPos
			
			g2d.setRenderingHint ( RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
	         
	         g2d.setPaint( radialGradientPaint );  
	         // Same left edge as the fire image, so the patch spans the fire's width; its top is
	         // 12 px below yPos and it is 10 px tall.
	         g2d.fill( new Ellipse2D.Float( xPos - (fireWidth >> 1), 
			                                   yPos + ellipseHeight + 2, 	// Offset downwards on y-axis
			                                   fireWidth , ellipseHeight ) ); 
			
			g2d.setRenderingHint ( RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );
			
		} else { // still have "fire"
			// We center the image at xPos by subtracting half the image width
			g2d.drawImage(fireImage, xPos - (fireWidth >> 1), yPos, null);
		}
	}

}
