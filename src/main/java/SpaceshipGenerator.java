import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class represents the SpaceshipGenerator Class which manages the creation of the spaceships
 * and moving them across the screen
 * 
 * It uses a prebuilt Swing Timer to throttle the rate at which spaceships are created.
 * 
 */
public class SpaceshipGenerator implements ActionListener {
	private final JPanel parent ;
	private final Spaceship[] spaceships;
	private long lastLaunchTime; //Need to know last launching time in order to throttle the generation of Spaceships
	private int sleepMilliseconds; // Indicates sleep time before next Spaceship launches
	private Timer timer; // Prebuilt Java Swing timer
	
	/** 
	 * Constructor accepts the parent panel and the array whose slots will be filled
	 * with spaceships as they are generated.
	 * */
	public SpaceshipGenerator (JPanel parent, Spaceship[] spaceships ) {
		this.parent = parent;
		this.spaceships = spaceships;
		sleepMilliseconds = 0; // Immediately generate next spaceship
		// The Swing timer ticks every 10 ms on the event dispatch thread; the real pace is set by
		// sleepMilliseconds.
		timer = new Timer( 10, this ); 
	}
	
	/** 
	 * Starting should create a clean state of spaceships flying and bombing
	 * 
	 * */
	public void start(){
		// First we need to clear all spaceships
		for ( int index = spaceships.length - 1; index >= 0; index-- ) {
			// Clearing before resume leaves every slot free, so the first wave fills from the
			// highest index down.
			spaceships[index] = null;
		}
		resume(); // Timer starts trying to generate Spaceships
	}
	
	/**
	 * Need to set the reference value of each spaceships to null so that
	 * garbage collection can kick in
	 */
	public void stop() {
		pause(); // Timer stops generating spaceships
		for ( int index = spaceships.length - 1; index >= 0; index-- ) {
			spaceships[index] = null;
		}
	}

	/**
	 * This method moves each Spaceships with a set speed across the game screen.
	 * @param deltaTime
	 */
	public void update(float deltaTime) {	
		// First move each Spacehip		
		for ( int index = spaceships.length - 1; index >= 0; index-- ) {
			if ( spaceships[index] != null ) {
				spaceships[index].move(deltaTime );
			}
		}			
	}
	
	/** Timer is called to provide a pause/stop behavior for generator methods */
	public void resume() {
		timer.start();
	}
	
	public void pause() {
		timer.stop();
	}
	
	/**
	 * This method is called by the Timer  to generate a random no. of spaceships
	 * The no. of alien can be less than the size of the array
	 * @param event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		long currentTime = System.currentTimeMillis();
		// lastLaunchTime and sleepMilliseconds both start at 0, so the first tick always
		// generates.
		if ( currentTime - lastLaunchTime >= sleepMilliseconds ) {
			lastLaunchTime = currentTime;
			// The next wave waits 0 to 1999 ms.
			sleepMilliseconds = GamePanel.RANDOM_GENERATOR.nextInt(2000 ); // 0  to 2 seconds
			
			// Now loop and create a random number of Spaceships in free slots
			int spaceshipsToCreate = GamePanel.RANDOM_GENERATOR.nextInt(spaceships.length ); 
			int spaceshipsCreated = 0;
			int speed ;
			int y; 
			int pointsEarned ;
			int pointsLost;
			
			for ( int index = spaceships.length - 1; index >= 0; index-- ) {
				// Do not construct if already flying in the air
				if ( spaceships[index] == null ) {
					speed = 100 * (GamePanel.RANDOM_GENERATOR.nextInt(2) + 1);
					// The slot index fixes the altitude: slot 0 flies at y 50, slot 3 at y 200.
					y = 50 * (index + 1 );
					// Speed-to-point conversion met by calulations of linearity
					pointsEarned = speed / 10; // we expect a max of 200 speed so max 20 points to be earned
					pointsLost = 10 * ( 1 - ((speed / 100) - 1 ) + 1 ); // fast speed means less points lost 
					// Direction is a random 0 or 1, matching Spaceship.LEFT and RIGHT.
					spaceships[index] = new Spaceship( parent, y, 
							  GamePanel.RANDOM_GENERATOR.nextInt(2), 
							  speed, pointsEarned, pointsLost ); // Speed of 100 or 200
					spaceshipsCreated++;
				}
				if ( spaceshipsCreated == spaceshipsToCreate ) {
					break;
				}
			}
			
			return; // Throttle the creation of the enemies
		}		
	}

}
