import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/** We may have multiple classes calling the getImage() method hence a refactored place
 * to put this method is here as a public static method
 */
public class Utility {	
	/** The class load mechanism and getResource() method are very powerful approach for obtaining
	 *  images and other external resources easily
	 * We check the class loader, then the file, then a URL, in case one of them fails
	 */
	public static Image getImage(String fileName) {
	    
		// The name is resolved against the class's package; with no package declared this is the
		// classpath root.
		URL imgURL = Spaceship.class.getResource(fileName);
	    ImageIcon imageIcon;
	    
	    if (imgURL != null) {
	    	imageIcon = new ImageIcon(imgURL);
	    } else {
	    	// Now handle File
	        imageIcon = new ImageIcon(fileName);
	        // ImageIcon waits for loading, so an incomplete status means the file could not be
	        // read; the name is then tried as a URL.
	        if ( imageIcon == null || imageIcon.getImageLoadStatus() != MediaTracker.COMPLETE ) {
	        	try {
					imageIcon = new ImageIcon( new URL(fileName) );
				} catch (MalformedURLException e) {
					return null;
				}
	        }
	    }
	    
		// null is returned only when the name is not a valid URL; callers read the image size in
		// their static initializers.
		return imageIcon.getImage();
	}

}
