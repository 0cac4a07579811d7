/*
 * Builds the points-of-interest list for the current itinerary, with places grouped under Quintas,
 * Cities, Monuments and Nature headers after an options block with two back actions. Names from
 * RouteUtils.getPlaceNames are prefixed and wrapped in place. Each name then becomes a
 * PointOfInterestItem, which shares the names array and the four category counts it needs to map
 * rows back to places. handleKey wraps focus between the first back action and the last row and
 * handles two shortcut keys. The left key opens the map, starting a loader thread first when no
 * map image is set.
 */
package lorririo;

public final class PointsOfInterestMenu extends unnamed.ListMenu
{
    // Permanent data fields
    public boolean loading = false;


    // Constructor
    public PointsOfInterestMenu()
    {
        // Layout data
        setTitle("Points of interest:");
        setSoftKeys("Close menu", "OK");

        // Shared data
        String[] placeNames = RouteUtils.getPlaceNames(AppState.getInstance().itineraryCode);
        unnamed.MenuItem[] places = new unnamed.MenuItem[placeNames.length];
        // The counts come in the order quintas, cities, monuments, nature. placeNames must list
        // places in that same order, because the loops below walk it with one running count.
        int numQuintas = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[0];
        int numCities = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[1];
        int numMonuments = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[2];
        int numNature = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[3];
        int count = 0;

        // We generate the place list according to its category
        char auxLetter;

        // Adjust lines of list items
        for(int i=0; i<numQuintas; i++)
        {
            // The letter is the place's position within its category, so each category restarts at
            // the first character of RouteUtils.letters. charAt throws if a category has more
            // places than letters has characters.
            auxLetter = RouteUtils.letters.charAt(i);
            // The wrap width leaves room for the scroll bar.
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth - unnamed.Theme.getScrollWidth(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numCities; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth - unnamed.Theme.getScrollWidth(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numMonuments; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth - unnamed.Theme.getScrollWidth(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numNature; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth - unnamed.Theme.getScrollWidth(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }

        // Build section of list items
        for(int index = 0; index < placeNames.length; index++)
        {
            // Every item gets the same names array and counts; index only picks its label.
            places[index] = new PointOfInterestItem(this, placeNames, index, numQuintas, numCities, numMonuments, numNature);
        }

        // Auxiliary data
        unnamed.MenuSeparator separator = new unnamed.MenuSeparator();
        BackToRegionsAction backToRegionsItem = new BackToRegionsAction(this);
        BackToItinerariesAction backToMapItem = new BackToItinerariesAction(this);

        // Place submenu items
        append(new StyledTextItem("Options"));
        append(separator);
        addItem(backToRegionsItem, false, AppState.getInstance().altTheme);
        addItem(backToMapItem, false, AppState.getInstance().altTheme);
        // Row layout: "Options" (0), separator (1), the two back actions (2, 3), then a header and
        // separator before each non-empty category. PointOfInterestItem.run depends on this layout,
        // so any change here must be mirrored there.
        if (numQuintas != 0)
        {
        	append(new StyledTextItem("Quintas"));
            append(separator);

        	for(int index = 0; index < numQuintas; index++)
            {
                // The first 26 quintas use the blue theme and later ones the purple theme.
                if (index < 26)
                	addItem(places[index], false, AppState.getInstance().blueTheme);
                else
                	addItem(places[index], false, AppState.getInstance().purpleTheme);
            }
        }

        if (numCities != 0)
        {
        	append(new StyledTextItem("Cities"));
            append(separator);

            for(int index = numQuintas; index < numQuintas+numCities; index++)
            {
            	addItem(places[index], false, AppState.getInstance().defaultTheme);
            }
        }

        if (numMonuments != 0)
        {
        	append(new StyledTextItem("Monuments"));
            append(separator);

            for(int index = numQuintas+numCities; index < numQuintas+numCities+numMonuments; index++)
            {
            	addItem(places[index], false, AppState.getInstance().brownTheme);
            }
        }

        if (numNature != 0)
        {
        	append(new StyledTextItem("Nature"));
            append(separator);

            for(int index = numQuintas+numCities+numMonuments; index < numQuintas+numCities+numMonuments+numNature; index++)
            {
            	addItem(places[index], false, AppState.getInstance().greenTheme);
            }
        }

        // Set current focus
        commandFocusIndex = 2;
    }

    /**
     * Wraps focus around the list ends. The end-of-list conditions are checked before super.handleKey,
     * because the superclass handling may move focus. The jumps are applied after it so they
     * override that move.
     */
    protected final void handleKey(int keyCode)
    {
		// checkUp marks a -6 press on the last row, and checkDown marks a -1 press on the first
		// back action when more than one item exists.
		boolean checkUp = false;
		boolean checkDown = false;

		// Cycling the list
		if(keyCode == -6)
		{
			if(getSelectedIndex() == getItemCount() - 1)
				checkUp = true;
		}
		else if(keyCode == -1)
		{
			if(getSelectedIndex() == commandFocusIndex)
				if(getItemCount() > 1)
					checkDown = true;
		}
		else if(keyCode == 49)
		{
			// Keys 49 and 50 both clear the stored itinerary coordinates and set zoom to -1. Then
			// 49 opens a new map screen, while 50 sets the blue theme's scroll width to 0 and
			// shows the stored region screen. super.handleKey still runs for these keys.
			AppState.getInstance().itineraryLat = (float) 0.0;
			AppState.getInstance().itineraryLng = (float) 0.0;
			AppState.getInstance().itineraryZoom = -1;
			MapScreen mapChoice = new MapScreen();
			mapChoice.show();
		}
		else if(keyCode == 50)
		{
			BlueTheme.setScrollWidth(0);
			AppState.getInstance().itineraryLat = (float) 0.0;
			AppState.getInstance().itineraryLng = (float) 0.0;
			AppState.getInstance().itineraryZoom = -1;
			AppState.getInstance().regionScreen.show();
		}

		super.handleKey(keyCode);

		if (checkUp)
		{
			// Wraps from the last row to the first back action and resets the scroll to the top.
			selectIndex(commandFocusIndex);
			scrollY = 0;
			return;
		}

		// Wraps from the first back action to the last row.
		if (checkDown)
			selectIndex(getItemCount() - 1);
    }

    protected final void onLeftKey()
    {
        // The loader thread starts before its waiting screen is shown, and loading is cleared
        // here.
        if (loading || AppState.getInstance().mapScreen.image == null)
        {
        	// The map isn't available yet
        	MapLoaderThread loaderThread = new MapLoaderThread();
        	loaderThread.setLocationMode(false);
        	loaderThread.start();
        	loading = false;
            StopLoaderTask loadingScreen = new StopLoaderTask(this, loaderThread);
            loadingScreen.show();
        }

        else
        {
            // The map has already been loaded; go to it
            AppState.getInstance().mapScreen.show();
        }
    }
}
