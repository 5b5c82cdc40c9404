import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

/**
 * This class represents the Launcher which moves left/right, fires missiles
 * and goes through a hit/recovering cycle when hit.
 */
public class Launcher {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	
	/**
	 * State cycle: OK, then HIT on a hit, RECOVERING 1250 ms later, then OK again 2 s after that.
	 * The field starts at 0, which is OK.
	 */
	public static final int OK = 0, HIT = 1, RECOVERING = 2;
	
	//Static references to Image and dimensions to avoid expensive reloading of Images again and again
	private static final Image launcherColorImage;
	private static final Image launcherBWImage;
	private static final Image explosionImage;	
	private static final int launcherWidth ;
	private static final int launcherHeight ;
	// When exploding, we need to offset the explosionImage by the difference in dimensions between launcher and explosion images
	// Statically calculated upfront
	private static final int xDelta , yDelta;
	
	private final int speed;		//Launcher moves at this speed
	private final int initX;
	
	// This y in pixels is adjusted up from the given ground position
	private final int y; 	// Fixed vertical position of launcher
	
	private final JPanel parent; // Parent is needed to obtain the width of the screen so that launcher can be contrained within
	private final AudioPlayer audioPlayer; // AudioPlayer for playing launcher sounds
	private final Timer timer; //The timer is used for scheduling the delay for changing launcher back to working state
	
	private float x; 	// Stated as float to ensure same drift as that of Missiles
	private int state ;    // Indicates state of Launcher
	private boolean isRunning  ;    // Whether the game is running or paused
	private long lastLaunchTime ; // Time is measured in milliseconds so long is required. Used to throttle/slow firing rate
	private Image launcherImage;	// Image to draw; storage variable is within this class
	private Object lock;  		// Lock used to wait while paused
	
	class RecoverTask extends TimerTask {
		@Override 
		public void run() {
			// Wait while the game is paused
			while (isRunning != true ) {
				// While paused the task blocks the Timer's single thread, so recovery continues
				// only after resume() notifies the lock.
				synchronized ( lock ) {
					try {
						lock.wait();
					} catch (Exception e) {
						// Do nothing
					}
				}
				
			}
			
			// From HIT the launcher returns to its start position in the monochrome image and
			// schedules the next step; from RECOVERING it goes back to OK.
			if ( state == HIT) {
				state = RECOVERING;
				launcherImage = launcherBWImage;
				x = initX;
				timer.schedule( new RecoverTask(), 2 * 1000 );
			} else {
				// state should be RECOVERING
				state = OK;
				launcherImage = launcherColorImage;
			}
		}
	}
	
	/**
	 * Constructor for this class accepts the speed of the launcher 
	 * and vertical position of launcher (must be above the ground yPos of GamePanel
	 * Since each launcher is an indivdual running unit, each has its own Timer
	 * @param speed
	 * @param initX
	 * @param y 
	 */
	public Launcher (JPanel parent, int speed, int initX, int y) {
		this.parent = parent;
		this.speed = speed;
		// initX is given as the launcher centre, but x and initX store the left edge; a 60 px wide
		// image given 300 yields 270.
		this.x = this.initX = initX - (launcherWidth >> 1);
		// Places the top 1.5 image heights above the given ground y; a 40 px tall image sits 60 px
		// above it.
		this.y = y - launcherHeight - (launcherHeight >> 1);
		isRunning = true;
		launcherImage = launcherColorImage;
		audioPlayer = AudioPlayer.getInstance();
		timer = new Timer();
		lock = new Object();
	}
	
	/**
	 * This method is called as a soft reset (does not involve creation or destruction of 
	 * launchers and missiles
	 */
	public void reset() { 
		x = initX;
	}
	
	public void resume() {
		synchronized ( lock ) {
			try {
				isRunning = true;
				lock.notify(); // Signal that it is time to play again			
			} catch ( Exception e) {
				// Do nothing
			}
		}
	}
	
	public void pause() {
		synchronized ( lock ) {
			try {
				isRunning = false;
				lock.notify(); // Signal that it is time to wait...			
			} catch ( Exception e) {
				// Do nothing
			}
		}
	}
	
	/** Set hit of this launcher */
	public void setHit() {
		// Only OK reacts, so hits during HIT or RECOVERING neither restart the timer nor replay
		// the sound.
		if ( state == OK ) {
			state = HIT;
			launcherImage = explosionImage;
			audioPlayer.play( AudioPlayer.LAUNCHER_IMPACT );
			timer.schedule( new RecoverTask(), 1250 );  // Use Timer's thread	
		}
	}
	
	
	/** This method is used to move this launcher to left/right movement
	 * We will be getting the width of the containing Window from the parent panel
	 * Since speed is measured in pixels per second, we multiply by deltaTime to
	 * obtain the appropriate increase the the displacement on each call (by timer)
	 * We check to confirm that the intended position of launcher is correct.
	*/
	public void move( int direction, float deltaTime ) {
		// Movement is blocked only while HIT; during RECOVERING the launcher can move but
		// generateMissile() refuses to fire.
		if ( state != HIT) {
			float displacement = speed * deltaTime;
			// These bounds let at most half the launcher leave either side: x stays between
			// -width/2 and panel width - width/2.
			if ( direction == LEFT && x - displacement >= -(launcherWidth >> 1) ) {
				x -= displacement;
			} else if ( direction == RIGHT && x + displacement <= parent.getWidth() - (launcherWidth >> 1) ) {
				x += displacement;
			}
		}
	}
	
	/**
	 * This method creates a new Missile instance if the launcher is OK and
	 * enough time has passed since the last launch; otherwise returns null
	 * */
	public Missile generateMissile() {
		long currentTime = System.currentTimeMillis();
		
		// lastLaunchTime starts at 0, so the first shot is always allowed; after that shots are at
		// least 350 ms apart.
		if ( state == OK && ( currentTime - lastLaunchTime >= 350 ) ) {
			lastLaunchTime = currentTime;
			audioPlayer.play( AudioPlayer.LAUNCH_MISSILE );
			// The missile starts at the launcher's horizontal centre and top edge, with speed 400
			// px per second.
			return new Missile( 400, (int)x + (launcherWidth >> 1), y);
		}
		return null;
	}
	
	/** This method returns the bounding rectangle of this launcher for collision detection */
	public Rectangle getBoundingRectangle() {
		// The top 7 px of the image are left out of the hit area.
		return new Rectangle( (int)x, y + 7, launcherWidth, launcherHeight - 7 );
	}
	
	/**
	 * Draws the launcher
	 */
	public void paintComponent(Graphics g) {
		if ( launcherImage != explosionImage ) {
			g.drawImage(launcherImage, (int)x, y, parent);
		} else {
			// We need to offset the drawImage corner to (x + xDelta, y + yDelta )
			// so that the explosion image will appear centered w.r.t. launcherImage
			
			
			g.drawImage(launcherImage, (int)x + xDelta , y + yDelta, parent);
	
		}
	}
	

	
	// Static initialization
	static {
		launcherColorImage = Utility.getImage( "images/launcher.png" );
		launcherBWImage = Utility.getImage( "images/launcher_bw.png" );		
		explosionImage = Utility.getImage( "images/explosion.png" );
		
		launcherWidth = launcherColorImage.getWidth(null);
		launcherHeight = launcherColorImage.getHeight(null);
		
		// Assuming the explosionImage is smaller in dimensions that the launcherImage
		xDelta = (launcherWidth - explosionImage.getWidth(null)) >> 1; 
		// Both offsets are half the size difference; a 60 px launcher and a 40 px explosion give
		// an offset of 10.
		yDelta = (launcherHeight - explosionImage.getHeight(null)) >> 1;
	}

	
	
}
