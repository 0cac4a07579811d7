package lorririo;

/**
 * Lists the current itinerary's places under Quintas, Cities, Monuments and Nature headers, after
 * an Options block. A category with no places gets no header.
 */
public final class PointsOfInterestMenu extends unnamed.e
{
    // Permanent data fields
    public boolean loading = false;


    // Constructor
    public PointsOfInterestMenu()
    {
        // Layout data
        b("Points of interest:");
        a("Close menu", "OK");

        // Shared data
        String[] placeNames = RouteUtils.getPlaceNames(AppState.getInstance().itineraryCode);
        unnamed.l[] places = new unnamed.l[placeNames.length];
        // Entries 0-3 of getCategoryCounts are quintas, cities, monuments and nature. placeNames
        // must follow the same order, so each category is one contiguous run of indices.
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
            // The letter prefix restarts for each category, so it numbers places only within their
            // own category. A category longer than RouteUtils.letters makes charAt throw.
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.a_2(), AppState.getInstance().mapMaxWidth - unnamed.u.e(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numCities; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.a_2(), AppState.getInstance().mapMaxWidth - unnamed.u.e(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numMonuments; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.a_2(), AppState.getInstance().mapMaxWidth - unnamed.u.e(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }
        for (int i=0; i<numNature; i++)
        {
            auxLetter = RouteUtils.letters.charAt(i);
            placeNames[count] = RouteUtils.wrapText(AppState.getInstance().blueTheme.a_2(), AppState.getInstance().mapMaxWidth - unnamed.u.e(),
            		auxLetter+". "+placeNames[count]);
            count++;
        }

        // Build section of list items
        for(int index = 0; index < placeNames.length; index++)
        {
            // Every item shares the same wrapped placeNames array and reads its own label through
            // index.
            places[index] = new PointOfInterestItem(this, placeNames, index, numQuintas, numCities, numMonuments, numNature);
        }

        // Auxiliary data
        unnamed.k separator = new unnamed.k();
        BackToRegionsAction backToRegionsItem = new BackToRegionsAction(this);
        BackToItinerariesAction backToMapItem = new BackToItinerariesAction(this);

        // Place submenu items
        a(new StyledTextItem("Options"));
        a(separator);
        a(backToRegionsItem, false, AppState.getInstance().altTheme);
        a(backToMapItem, false, AppState.getInstance().altTheme);
        // Row layout: "Options" (0), separator (1), the two back actions (2, 3), then a header and
        // separator before each non-empty category. PointOfInterestItem.a depends on this layout,
        // so any change here must be mirrored there.
        if (numQuintas != 0)
        {
        	a(new StyledTextItem("Quintas"));
            a(separator);

        	for(int index = 0; index < numQuintas; index++)
            {
                // From the 27th quinta on, items use the purple theme instead of the blue one.
                if (index < 26)
                	a(places[index], false, AppState.getInstance().blueTheme);
                else
                	a(places[index], false, AppState.getInstance().purpleTheme);
            }
        }

        if (numCities != 0)
        {
        	a(new StyledTextItem("Cities"));
            a(separator);

            for(int index = numQuintas; index < numQuintas+numCities; index++)
            {
            	a(places[index], false, AppState.getInstance().defaultTheme);
            }
        }

        if (numMonuments != 0)
        {
        	a(new StyledTextItem("Monuments"));
            a(separator);

            for(int index = numQuintas+numCities; index < numQuintas+numCities+numMonuments; index++)
            {
            	a(places[index], false, AppState.getInstance().brownTheme);
            }
        }

        if (numNature != 0)
        {
        	a(new StyledTextItem("Nature"));
            a(separator);

            for(int index = numQuintas+numCities+numMonuments; index < numQuintas+numCities+numMonuments+numNature; index++)
            {
            	a(places[index], false, AppState.getInstance().greenTheme);
            }
        }

        // Set current focus
        b(2);
    }

    /**
     * Wraps focus around the list ends. The end-of-list conditions are checked before super.a_5,
     * because the superclass handling may move focus. The jumps are applied after it so they
     * override that move.
     */
    protected final void a_5(int keyCode)
    {
		boolean checkUp = false;
		boolean checkDown = false;

		// Cycling the list
		if(keyCode == -6)
		{
			if(c_4() == b_3() - 1)
				checkUp = true;
		}
		else if(keyCode == -1)
		{
			if(c_4() == a_4())
				if(b_3() > 1)
					checkDown = true;
		}
		else if(keyCode == 49)
		{
			// Key '1' clears the stored itinerary position and sets zoom to -1 before opening a
			// fresh MapScreen.
			AppState.getInstance().itineraryLat = (float) 0.0;
			AppState.getInstance().itineraryLng = (float) 0.0;
			AppState.getInstance().itineraryZoom = -1;
			MapScreen mapChoice = new MapScreen();
			mapChoice.h();
		}
		else if(keyCode == 50)
		{
			// Key '2' selects itinerary 0 and clears the same position data before returning to
			// the region screen.
			ItinerarySelection.select(0);
			AppState.getInstance().itineraryLat = (float) 0.0;
			AppState.getInstance().itineraryLng = (float) 0.0;
			AppState.getInstance().itineraryZoom = -1;
			AppState.getInstance().regionScreen.h();
		}

		// Every key still reaches the superclass, including '1' and '2'.
		super.a_5(keyCode);

		if (checkUp)
		{
			c(a_4());
			a_4 = 0;
			return;
		}

		if (checkDown)
			c(b_3() - 1);
    }

    /**
     * While loading is set or no map data exists yet, the map is loaded on a background thread
     * behind a loading screen. Otherwise the existing map screen is shown directly.
     */
    protected final void a_3()
    {
        if ((loading) || (AppState.getInstance().mapScreen.mapData == null))
        {
        	// The map isn't available yet
        	MapLoaderThread loaderThread = new MapLoaderThread();
        	loaderThread.setLocationMode(false);
        	loaderThread.start();
        	// The flag is cleared at once, so only this request forces a reload. Later presses
        	// depend only on whether mapData is present.
        	loading = false;
            LoadingScreen loadingScreen = new LoadingScreen(this, loaderThread);
            loadingScreen.h();
        }

        else
        {
            // The map has already been loaded; go to it
            AppState.getInstance().mapScreen.h();
        }
    }
}
