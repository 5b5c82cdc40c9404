import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

/**
 * This class represents the Spaceship ( or UFO ) class that moves, has one flame image
 * and drops a bomb at a random position
 * For simplicity, its topline is given and does not change
 * Upon selection at creation time, it has left/right direction
 * Each Spaceship has its own Timer
 */
public class Spaceship {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	
	private int xDropBomb; 	// This is the x-axis position where spaceship will drop a bomb from
	private float x ;   		// Current x-axis position of spaceship; stated as float to ensure same pace as other moving elements
	private boolean isHit;  		// tag to indicate if spaceship has been hit and is on fire
	private boolean isDisposable ; // flag to determine when this spaceship should be dropped off
	private boolean bombGenerated;	// tag to indicate if bomb from this spaceship has been made
	private AlienMissile alienBomb ; // Each space ship generates its own bomb
	
	private final int y;		// Top of of the spaceship image
	private final int direction; 	// Direction the spaceship flies: LEFT or RIGHT
	private final int speed;		// Speed can be randomly determined when parameterized in constructor
	
	private final int pointsEarned ;
	private final int pointsLost;
	private final JPanel parent;
	private final Timer timer; 	// Timer for disposing this spaceship after being hit
	private final AudioPlayer audioPlayer;
	
	//Static references to Image and dimensions to avoid expensive reloading of Images again and again
	private static final Image spaceshipImage = Utility.getImage( "images/spaceship.png" );
	private static final Image fireImage = Utility.getImage( "images/fire.png" );
	private static final int spaceshipWidth = spaceshipImage.getWidth(null);
	private static final int spaceshipHeight = spaceshipImage.getHeight(null);
	
	/**
	 * Simple Timer task to mark the spaceship as disposable
	 */
	class DisposeTask extends TimerTask {

		@Override
		public void run() {
			isDisposable = true;
		}
		
	}	
	
	/** Constructor accepts reference to the panel of whose panel the spaceship belongs to
	 * Random dropped bomb x-axis position is generated here */
	public Spaceship ( JPanel parent, int y, int direction, int speed, int pointsEarned, int pointsLost  ) {
		this.parent = parent;
		this.y = y;
		this.direction = direction;
		this.speed = speed ;

		this.pointsEarned = pointsEarned;
		this.pointsLost = pointsLost;
		
		// The drop point is anywhere from 0 to width - 1; the panel must have a nonzero width when
		// the ship is built.
		xDropBomb = GamePanel.RANDOM_GENERATOR.nextInt( parent.getWidth() );
		alienBomb = null;
		bombGenerated = false;
		
		audioPlayer = AudioPlayer.getInstance();
		timer = new Timer();
		
		// Any direction other than LEFT moves the ship to the right.
		if ( direction == LEFT ) {
			// Starts one ship width past the right edge, so it enters from fully off screen.
			x = parent.getWidth() + spaceshipWidth; // x starts off screen on the right
		} else {
			// The right edge starts exactly at the left border of the panel.
			x  = -spaceshipWidth;
		}
	}
	
	/** Indicate that this Spaceship has been hit.
	 * We only play sound, one time at setHit() to prevent duplicate sound happening too frequently
	 */
	public void setHit(){
		// Only the first hit schedules disposal and plays the sound; later hits do nothing.
		if (isHit == false ) {
			isHit = true;
			// The timer thread sets isDisposable 1000 ms later; until then the fire image is drawn
			// in place, because move() stops on a hit.
			timer.schedule(new DisposeTask(), 1000); // Spaceship will turn to fire for one second before disappearing
			audioPlayer.play( AudioPlayer.SPACESHIP_IMPACT );
		}
	}
	
	/** Getter for spaceship's speed */
	public int getSpeed() {
		return speed;
	}
	
	/** Getter for spaceship's alien bomb */
	public AlienMissile getAlienBomb() {
		// Once the bomb reports it hit the ground this returns null, although the reference stays
		// until nullifyBomb().
		if (alienBomb != null && !alienBomb.getHitGround() ) {
			// Only return alien bomb if it has not hit the ground
			return alienBomb;
		} else {
			return null;
		}
	}
	
	/** Nullify our reference to alienBomb of this spaceship */
	public void nullifyBomb() {
		alienBomb = null;
	}
	
	/** Retrieve points awarded for this spaceship */
	public int getPointsEarned() {
		return pointsEarned;
	}
	
	/** Retrieve penalty points of this spaceship */
	public int getPointsLost() {
		return pointsLost;
	}
	
	/** Getter for isHit boolean field */
	public boolean isHit() {
		return isHit;
	}
	
	/** Getter for disposable variable */
	public boolean isDisposable() {
		return isDisposable;
	}
	
	/** Returns the visibility of the this Spaceship in the view */
	public boolean isVisible() {
		// Only the exit side is checked, so a ship still off screen at its starting side counts as
		// visible.
		if ( ( direction == LEFT && x > -spaceshipWidth ) || ( direction == RIGHT && x < parent.getWidth() + spaceshipWidth ) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Returns the bounding rectangle of this spaceship for collision detection */
	public Rectangle getBoundingRectangle() {
		return new Rectangle( (int)x, y, spaceshipWidth, spaceshipHeight );
	}
	 
	 /** Draws the spaceship using its appropriate image  */
	public void paintComponent(Graphics g) {
		if ( isHit == false ) {
			g.drawImage(spaceshipImage, (int)x, y, parent);
		} else {
			g.drawImage( fireImage, (int)x, y, parent);
		}
	}
	
	/** move the spaceship appropriately based on its direction that was parameterized in the constrcutor */
	public void move( float deltaTime ) {
		// A hit ship neither moves nor drops a bomb.
		if ( isHit == false ) {
			if ( direction == LEFT ) {
				x -=  speed * deltaTime;
				// Drop the bomb once the drop position is reached
				if ( x <= xDropBomb && !bombGenerated  ) {
					alienBomb = new AlienMissile(300, (int) x,  y + (spaceshipHeight >> 1 )  );
					bombGenerated = true;
				}
			} else {
				x +=  speed * deltaTime;
				if ( x >= xDropBomb  && !bombGenerated ) {
					alienBomb = new AlienMissile( 300, (int) x,  y + (spaceshipHeight >> 1 ) );
					bombGenerated = true;
				}
			}
		}
	}
}
