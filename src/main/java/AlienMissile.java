import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The alien's missile. A falling bomb from the alien spaceship.
 */
public class AlienMissile {

    private final int xPos;
    private final int speed;

    /**
     * Kept as a float so fractional moves from small elapsed times add up instead of being lost;
     * getYPos truncates it.
     */
    private float yPos = 0;
    private boolean hitGround;

    private static final Image bombImage = Utility.getImage("images/alien_missile.png");

    private static final int missileWidth = bombImage.getWidth(null);
    private static final int missileHeight = bombImage.getHeight(null);

    /**
     * Construct an alien's missile.
     * 
     * @param speed
     * @param xpos
     * @param ypos
     */
    public AlienMissile(final int speed, final int xpos, final int ypos) {
        this.xPos = xpos;
        this.yPos = ypos;
        this.speed = speed;
    }

    public boolean getHitGround() {
        return (hitGround);
    }

    public void setHitGround(boolean hitGround) {
        this.hitGround = hitGround;
    }

    public int getXPos() {
        return (xPos);
    }
    public int getYPos() {
        return ((int) yPos);
    }

    /**
     * Move the alien's missile down.
     * 
     * @param elapsed
     */
    public void moveDown(final float elapsed) {
        // Speed is scaled by elapsed, so a speed of 100 over 0.016 adds 1.6 pixels.
        yPos += speed * elapsed;
    }

    /**
     * Returns a rectangle that bounds this alien missile.
     * 
     * @return the rectangle.
     */
    public Rectangle getBoundingRectangle() {
        // xPos is the horizontal centre. For example, a width of 10 at xPos 100 gives a left edge
        // of 95. Painting uses the same offset, so the hit box matches the drawn image.
        return (new Rectangle(xPos - (missileWidth >> 1), (int) yPos, missileWidth, missileHeight));
    }

    /**
     * Paint the alien bomb.
     * 
     * @param g2
     */
    public void paintComponent(final Graphics g2) {
        g2.drawImage(bombImage, xPos - (missileWidth >> 1), (int) yPos, null);
    }
}
