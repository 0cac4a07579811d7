package lorririo;

/**
 * Main-menu entry that opens a fresh MapScreen, which starts at AppState.mapType.
 */
final class BrowseItinerariesItem implements unnamed.MenuItem
{
    // Constructor
    BrowseItinerariesItem(MainMenuScreen menu)
    {
    }

    // Item label
    public final String getLabel()
    {
        return "1. Browse itineraries";
    }

    public final void run()
    {
    	// When user select to browse itineraries
        MapScreen browseForm = new MapScreen();
        browseForm.show();
    }
    
}
