/*
 * Full-screen list with no margins or soft-key labels, showing one overlay item that holds a
 * splash image. The constructor records the screen size in AppState.mapMaxWidth and mapMaxHeight,
 * loads the resource image and scales it to a square of the smaller side. If loading or scaling
 * throws, the item is appended with no image.
 */
package lorririo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ListMenu;
import unnamed.RouteOverlay;

public final class SplashScreen extends ListMenu {
	
	private RouteOverlay imageItem;
	private int screenHeight;
	private int screenWidth;
	
	public SplashScreen() {
		setHorizontalMargin(0);
		setVerticalMargin(0);
		setSoftKeys("", "");
		fullScreen = true;
		
		/* Item showing the splash image. */
		imageItem = new RouteOverlay();
		imageItem.setLayout(1);
		
		Image img = null;
		/* Stores the screen size */
		AppState.getInstance().mapMaxWidth = getScreenWidth();
		AppState.getInstance().mapMaxHeight = getScreenHeight();
		
		screenWidth = AppState.getInstance().mapMaxWidth;
		screenHeight = AppState.getInstance().mapMaxHeight;
		
		System.out.println("[SplashScreen] screenWidth: " + screenWidth +
				" | screenHeight: " + screenHeight);
		
		try {
			/* Gets image from resources */
			img = Image.createImage("/rotas_vinho_splash.png");
			img = scaleToScreen(img);
			
			imageItem.image = img;
		}
		catch (Exception e) {
			System.out.println("Erro no setImage.");
		}
		append(imageItem);
	}
	
	/**
	 * Nearest-neighbour scaling in 16.16 fixed point, in two passes: width at the original height,
	 * then height. Both size fields are first overwritten with the smaller side.
	 */
	private Image scaleToScreen(Image image) {
		/* Target is a square with the smaller screen side. */
		if (screenHeight >= screenWidth)
			screenHeight = screenWidth;
		else
			screenWidth = screenHeight;
		
		Image newImage = null;
		Graphics g;
		
		int imgWidth = image.getWidth();
		int imgHeight = image.getHeight();
		int przX, przY;
		int dziX, dziY;
		int k, l;
			
		/* Resizing width */
		
		newImage = Image.createImage(screenWidth, imgHeight);
		g = newImage.getGraphics();
		przX = imgWidth << 16;
		przY = imgHeight << 16;
		dziX = przX / screenWidth;
		// Starts half a step in, so each column samples a source centre; e.g. 200 to 100 wide
		// gives step 2 << 16, and columns 0 and 1 take source columns 1 and 3.
		k = dziX >> 1;
		
		/* Resize image horizontally. */
		for (int i = 0; i < screenWidth; i++) {
			g.setClip(i, 0, 1, imgHeight);
			// The clip admits only column i, and the shift places source column k >> 16 there.
			g.drawImage(image, i - (k >> 16), 0, g.LEFT | g.TOP);
			k += dziX;
		}
		
		image = newImage;
		/* Resizing height */
		
		newImage = Image.createImage(screenWidth, screenHeight);
		g = newImage.getGraphics();
		dziY = przY / screenHeight;
		
		l = dziY >> 1;
		
		/* Resize image vertically. */
		for (int i = 0; i < screenHeight; i++) {
			g.setClip(0, i, screenWidth, 1);
			g.drawImage(image, 0, i - (l >> 16), g.LEFT | g.TOP);
			l += dziY;
		}
		
		return newImage;
	}
}
