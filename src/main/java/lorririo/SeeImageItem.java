/*
 * Menu entry that shows the current location's image. It downloads the image first when the stored
 * screenHeight value differs from regionCode, and otherwise shows AppState.mapImage directly.
 */
package lorririo;

final class SeeImageItem implements unnamed.MenuItem
{
    // Constructor
    SeeImageItem(LocationInfoForm form)
    {        
    }

    // Item label
    public final String getLabel()
    {
        return "See image";
    }

    // Item selected
    public final void run()
    {
        // Test if the image needs to be downloaded or not
        if (AppState.getInstance().screenHeight != AppState.getInstance().regionCode)
        {            
            ImageDownloader imgDownl = new ImageDownloader(AppState.getInstance().regionCode);
            imgDownl.start();
            // The download runs on its own thread while RefreshTask is shown.
            RefreshTask refresh = new RefreshTask(this, imgDownl);
            refresh.show();
        }
        else
        {
            ImageResultScreen imgForm = new ImageResultScreen(AppState.getInstance().mapImage);
            imgForm.show();
        }
    }
    
}
