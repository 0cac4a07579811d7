package lorririo;

/**
 * Shows AppState.mapCoords in pages of at most 400 entries, starting at pageCount.
 */
public final class ResultsPage extends unnamed.ListMenu
{
    // Permanent data fields
    private unnamed.MenuItem nextPageItem = new NextCommand(this);
    private unnamed.MenuItem prevPageItem = new PreviousCommand(this);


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
            locationNames[index] = RouteUtils.getLocationName(AppState.getInstance().mapCoords[offset+index]);
        }

        // Layout data
        unnamed.MenuItem[] items = new unnamed.MenuItem[locationNames.length];

        // Adjust lines of list items
        for(int i=0; i<locationNames.length; i++)
        {
            // Wrap width is the menu width less twice padding, so these labels break earlier than the
            // ones in the places menu.
            locationNames[i] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth - unnamed.Theme.getScrollWidth() - (padding << 1),
            		locationNames[i]);
        }
        
        // Build section of list items
        for(int index = 0; index < items.length; index++)
        {
            items[index] = new SelectItemCommand(this, locationNames, index, offset);
        }

        // Fill each section with a header specifying the name of the itinerary
        int x = 0;
        // mapCoords holds the mapGrid groups one after another, so x is the grid entry's position
        // in mapCoords. Only the entries of this page, offset to offset+itemCount-1, are added,
        // each group under its header.
        for(int i=0; i<11; i++)
        {
            if(Math.min(x + AppState.getInstance().mapGrid[i].length, offset + itemCount) > Math.max(x, offset))
            {
            	append(new StyledTextItem(RouteUtils.routeNames[i]));
            	append(new unnamed.MenuSeparator());
            }

            for(int j=0; j<AppState.getInstance().mapGrid[i].length; j++)
            {
                if (x >= offset && x < offset + itemCount)
                	addItem(items[x - offset], false, AppState.getInstance().blueTheme);
                x++;
            }
        }

        // The Options header appears only when a next or a previous page exists.
        if ((AppState.getInstance().pageCount + 400 < AppState.getInstance().mapCoords.length) || (AppState.getInstance().pageCount > 0))
        {
        	append(new StyledTextItem("Options"));
        	append(new unnamed.MenuSeparator());
        }

        if (AppState.getInstance().pageCount + 400 < AppState.getInstance().mapCoords.length)
            addItem(nextPageItem);
        if (AppState.getInstance().pageCount > 0)
        	addItem(prevPageItem);

        // The title shows a 1-based range, e.g. "Results 401-800 of 950".
        setTitle("Results "+(AppState.getInstance().pageCount+1)+"-"+(AppState.getInstance().pageCount+itemCount)+" of "+AppState.getInstance().mapCoords.length);

        setPreviousScreen(AppState.getInstance().listScreen);

        setSoftKeys("Previous", "OK");

        // Registers this page as the current detail screen. onLeftKey clears it again.
        AppState.getInstance().detailScreen = this;
    }

    /**
     * Leaving the results resets paging, so the next visit starts at the first page.
     */
    protected final void onLeftKey()
    {
    	AppState.getInstance().pageCount = 0;
        AppState.getInstance().listScreen.show();
        AppState.getInstance().detailScreen = null;
    }

    /**
     * Same wraparound as the places menu, except row 2 is always treated as the first selectable
     * row.
     */
    protected final void handleKey(int keyCode)
    {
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
			if(getSelectedIndex() == 2)
				if(getItemCount() > 1)
					checkDown = true;
		}

		super.handleKey(keyCode);

		if (checkUp)
		{
			selectIndex(2);
			scrollY = 0;
			return;
		}

		if (checkDown)
			selectIndex(getItemCount() - 1);
    }

}
