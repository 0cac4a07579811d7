/*
 * Builds a full-screen splash with no margins or soft key labels, holding one RouteOverlay whose
 * image is the bundled splash PNG scaled to the screen. The constructor stores the screen size in
 * AppState as mapMaxWidth and mapMaxHeight and copies it into the fields that scaleToScreen reads
 * and shrinks, then loads and scales the image. If loading or scaling throws, a message is printed
 * and the overlay is still appended without an image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import lorririo.AppState;

public final class SplashScreen extends ListMenu {

	private RouteOverlay logoView;
	
    public SplashScreen() {
    	
        //visibilidade scroll
        setHorizontalMargin(0);
        setVerticalMargin(0);
        
        setSoftKeys("", "");
        
        fullScreen = true;

        logoView = new RouteOverlay();
        logoView.setLayout(1);
        
        // testa se pode ler imagem do jar
        Image image = null;
        
        // AppState keeps the full screen size, while the fields below are later squared by
        // scaleToScreen.
        AppState.getInstance().mapMaxWidth = getScreenWidth();
        AppState.getInstance().mapMaxHeight = getScreenHeight();
         
        screenWidth = AppState.getInstance().mapMaxWidth;
        screenHeight = AppState.getInstance().mapMaxHeight;
         
        // mostra informação de tela, para diagnósticos
        System.out.println("[SplashScreen] screenWidth: "+screenWidth+" | screenHeight: "+screenHeight);
                 
        try {
        	image = scaleToScreen(Image.createImage("/rotas_vinho_splash.png"));

            logoView.image = image;
        }
        catch (Exception e) {
            System.out.println("Erro no setImage.");
        }
            	
        append(logoView);
            	
    }//end constructor

    /**
     * Set in the constructor before scaleToScreen runs; that method overwrites both with the
     * smaller side.
     */
    private int screenWidth, screenHeight;
	
    //escala imagem para tamanho da tela
    private Image scaleToScreen(Image image){
    	
    	// Makes the target a square of the smaller side, so 240 by 320 becomes 240 by 240.
    	if(screenHeight >= screenWidth) { screenHeight = screenWidth; }  //portrait
		else { screenWidth = screenHeight; }  //landscape
    	
		final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();

        // escala imagem
        final Image tempImage = Image.createImage(screenWidth, sourceHeight);
        final Graphics tempGraphics = tempImage.getGraphics();

        // A 16.16 fixed-point step between sampled source columns, started half a step in. For a
        // 240-pixel source and a 120-pixel target the step is 2.0, so source columns 1, 3, 5 and
        // so on are copied.
        final int yd_width = (sourceWidth << 16) / screenWidth;
        int y_offset = yd_width / 2;

        for (int y = 0; y < screenWidth; y++) {
           // Clipping to one column and shifting the source left copies exactly one source column
           // into each target column.
           tempGraphics.setClip(y, 0, 1, sourceHeight);
           tempGraphics.drawImage(image, y - (y_offset >> 16), 0,
             Graphics.LEFT | Graphics.TOP);
           y_offset += yd_width;
        }

        // escala novamente
        final Image resultImage = Image.createImage(screenWidth, screenHeight);
        final Graphics resultGraphics = resultImage.getGraphics();

        // The second pass scales rows of the column-scaled image the same way, one clipped row at
        // a time.
        final int x_height = (sourceHeight << 16) / screenHeight;
        int x_offset = x_height / 2;

        for (int x = 0; x < screenHeight; x++) {
            resultGraphics.setClip(0, x, screenWidth, 1);
            resultGraphics.drawImage(tempImage, 0, x - (x_offset >> 16),
              Graphics.LEFT | Graphics.TOP);
            x_offset += x_height;
        }
        
        return resultImage;
    }//end scaleToScreen
    
}//end class
