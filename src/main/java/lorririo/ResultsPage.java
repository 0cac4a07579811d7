package lorririo;

/**
 * Shows AppState.mapCoords in pages of at most 400 entries, starting at pageCount.
 */
public final class ResultsPage extends unnamed.e
{
    // Permanent data fields
    private unnamed.l nextPageItem = new NextCommand(this);
    private unnamed.l prevPageItem = new PreviousCommand(this);


    // Constructor
    public ResultsPage()
    {
        // Shared data
    	int itemCount = 0;
        // Example: with 950 coordinates, pageCount 800 gives 150 items and pageCount 400 gives
        // 400.
        if (AppState.getInstance().mapCoords.length > 400)
        {
            if ((AppState.getInstance().pageCount + 400) > AppState.getInstance().mapCoords.length)
                itemCount = AppState.getInstance().mapCoords.length - AppState.getInstance().pageCount;
            else
                itemCount = 400;
        }
        else
            itemCount = AppState.getInstance().mapCoords.length;

        // Shared data
        String[] locationNames = new String[itemCount];
        int offset = AppState.getInstance().pageCount;
        for(int index = 0; index < locationNames.length; index++)
        {
            // offset+index stays below mapCoords.length because of how itemCount is computed
            // above.
            locationNames[index] = RouteUtils.formatCoords(AppState.getInstance().mapCoords[offset+index]);
        }

        // Layout data
        unnamed.l[] items = new unnamed.l[locationNames.length];

        // Adjust lines of list items
        for(int i=0; i<locationNames.length; i++)
        {
            // Wrap width is the menu width less twice d(), so these labels break earlier than the
            // ones in the places menu.
            locationNames[i] = RouteUtils.wrapText(AppState.getInstance().blueTheme.a_2(), AppState.getInstance().mapMaxWidth - unnamed.u.e() - (d() << 1),
            		locationNames[i]);
        }
        
        // Build section of list items
        for(int index = 0; index < items.length; index++)
        {
            items[index] = new SelectItemCommand(this, locationNames, index, offset);
        }

        // Fill each section with a header specifying the name of the itinerary
        int x = 0;
        // Items are added in mapGrid order, one per grid entry across the 11 routes. The total
        // number of grid entries must not exceed itemCount, or items[x] runs past the array.
        for(int i=0; i<11; i++)
        {
            if(AppState.getInstance().mapGrid[i].length > 0)
            {
            	a(new StyledTextItem(RouteUtils.routeNames[i]));
            	a(new unnamed.k());
            }

            for(int j=0; j<AppState.getInstance().mapGrid[i].length; j++)
            {
            	a(items[x], false, AppState.getInstance().blueTheme);
                x++;
            }
        }

        // The Options header appears only when a next or a previous page exists.
        if ((AppState.getInstance().pageCount + 400 < AppState.getInstance().mapCoords.length) || (AppState.getInstance().pageCount > 0))
        {
        	a(new StyledTextItem("Options"));
        	a(new unnamed.k());
        }

        if (AppState.getInstance().pageCount + 400 < AppState.getInstance().mapCoords.length)
            a(nextPageItem);
        if (AppState.getInstance().pageCount > 0)
        	a(prevPageItem);

        // The title shows a 1-based range, e.g. "Results 401-800 of 950".
        b("Results "+(AppState.getInstance().pageCount+1)+"-"+(AppState.getInstance().pageCount+itemCount)+" of "+AppState.getInstance().mapCoords.length);

        a(AppState.getInstance().listScreen);

        a("Previous", "OK");

        // Registers this page as the current detail screen. a_3 clears it again.
        AppState.getInstance().detailScreen = this;
    }

    /**
     * Leaving the results resets paging, so the next visit starts at the first page.
     */
    protected final void a_3()
    {
    	AppState.getInstance().pageCount = 0;
        AppState.getInstance().listScreen.h();
        AppState.getInstance().detailScreen = null;
    }

    /**
     * Same wraparound as the places menu, except row 2 is always treated as the first selectable
     * row.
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
			if(c_4() == 2)
				if(b_3() > 1)
					checkDown = true;
		}

		super.a_5(keyCode);

		if (checkUp)
		{
			c(2);
			a_4 = 0;
			return;
		}

		if (checkDown)
			c(b_3() - 1);
    }

}
