package lorririo;

/**
 * Main-menu entry that opens a fresh MapScreen, which starts at AppState.mapType.
 */
final class BrowseItinerariesItem implements unnamed.l
{
    // Constructor
    BrowseItinerariesItem(MainMenuScreen menu)
    {
    }

    // Item label
    public final String a_2()
    {
        return "1. Browse itineraries";
    }

    public final void a()
    {
    	// When user select to browse itineraries
        MapScreen browseForm = new MapScreen();
        browseForm.h();
    }
    
}
