import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * This class represents a Missile fired from the launcher.
 * It is just a primitive image of a missile with drawImage at a calculated position.
 */
public class Missile {
	private final int xPos; // Horizontal centre of missile; does not change after initial creation
	private final int speed; // Upward speed in pixels per second
	
	private float yPos; // Stated as float to ensure same drift as that of Launcher
	
	//Static references to Image and dimensions to avoid expensive reloading of Images again and again
	private static final Image missileImage = Utility.getImage( "images/missile.png" );
	private static int missileWidth = missileImage.getWidth(null);
	private static int missileHeight = missileImage.getHeight(null);
	
	/** Constructor for this class creates a new Missile at the given point and defined speed  */
	public Missile( int speed, int xPos, int yPos ) {
		this.speed = speed;
		this.xPos = xPos ;
		this.yPos = yPos ;
	}
	
	/** Returns the current vertical position of this missile */
	public int getYPos() {
		return (int)yPos;
	}
	
	/** 
	 * This method moves the missile upwards by speed multiplied by the elapsed time
	 */
	public void moveUp(float deltaTime) {
		// Screen y grows downward, so subtracting moves the missile up; at 400 px/s and a 0.016 s
		// frame it moves 6.4 px, the fraction kept by the float.
		yPos -= speed * deltaTime;

	}
	
	/** This method returns the bounding rectangle of this missile for collision detection */
	public Rectangle getBoundingRectangle() {
		// Uses the same left edge as paintComponent, so the hit area matches the drawn image.
		return new Rectangle( xPos - (missileWidth >> 1), (int)yPos, missileWidth, missileHeight);
	}

	public void paintComponent(Graphics g) {
		g.drawImage(missileImage, xPos - (missileWidth >> 1), (int)yPos, null );
	}

}
