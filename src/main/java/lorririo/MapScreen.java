/*
 * Shows a route map with a cursor over one of eleven regions, and the user picks a region by
 * tapping or by keys. regionIndex is 1-based, starts from AppState.mapType, and indexes
 * pinPositions and RouteUtils.routeNames as regionIndex-1. Taps are tested against
 * RouteUtils.regionOutlines and keys follow a fixed neighbour table. Both end in showRegion, which
 * moves the cursor, scrolls to it and sets the title. The right key writes the choice back to
 * AppState and opens a new itinerary screen.
 */
package lorririo;

import javax.microedition.lcdui.Image;

public final class MapScreen extends unnamed.ListMenu
{
    // Layout data
    private static int mapWidth = 208;
    
    /**
     * Cursor position for each region in map pixels: entry r-1 holds x and y for region r. x is
     * measured from the map's left edge, and the centering offset is added when it is used.
     */
    private static int[][] pinPositions = {{71, 57},
                                           {140, 90},
                                           {130, 113},
                                           {152, 167},
                                           {115, 152},
                                           {67, 158},
                                           {29, 257},
                                           {67, 257},
                                           {24, 287},
                                           {50, 306},
                                           {123, 300}
                                           };
    
    
    // Offsets for click on icon-region association
    private int regionIndex = AppState.getInstance().mapType;
    /**
     * Read once in the constructor and then used for centering the map and for scrolling.
     */
    private int screenWidth;
    private int screenHeight;

    private unnamed.RouteOverlay mapCanvas;


    // Constructor
    public MapScreen()
    {
    	screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();

    	mapCanvas = new unnamed.RouteOverlay();

        String title = null;
        // AppState.regionIndex is 0-based, and -1 falls back to the first route name.
        if (AppState.getInstance().regionIndex != -1)
        	title = RouteUtils.routeNames[AppState.getInstance().regionIndex];
        else
        	title = RouteUtils.routeNames[0];
        setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth, title));

        // Layout data
        setScrollY(0);
        setSoftKeys("Start menu", "OK");

        // Content
        try
        {
        	mapCanvas.image = Image.createImage("/mapa_pt_rotas.png");
        	mapCanvas.cursorPath = "/estado_submetido.png";
        	// The 208-pixel map is centered, so x gains (screenWidth - mapWidth)/2; on a 240-pixel
        	// screen, region 1 puts the cursor at 16 + 71 = 87, 57. A regionIndex outside 1..11
        	// throws here, and the handler below catches it along with image loading errors.
        	mapCanvas.setCursorPosition((screenWidth - mapWidth)/2 + pinPositions[regionIndex-1][0],
        	                        pinPositions[regionIndex-1][1],
              		                3);
        }
        catch (Exception ex)
        {
            System.out.println("erro no setImage");
        }

        // Alignment format
        mapCanvas.setLayout(1);

        // Add the map
        append(mapCanvas);
        
        // Center initial focus on target region
        if (mapCanvas.cursorPosition[1] > getScreenHeight())
        	scrollY = mapCanvas.cursorPosition[1] - screenHeight/6;
    }

    /**
     * Adds the scroll and removes the centering offset to turn screen coordinates into map
     * coordinates. The lowest-numbered region whose outline contains the point becomes selected. A
     * tap in no region goes to the superclass with the converted coordinates.
     */
    public final void onPointerPressed(int px, int py)
    {
        py += scrollY;
        px = px - (screenWidth - mapWidth)/2;

        // Getting the contours of each region
        for (int region=0; region<RouteUtils.regionOutlines.length; region++)
        {
            int crossings = 0;

            // Populate the arrays with vertices
            int[] xcoords = new int[RouteUtils.regionOutlines[region].length/2];
            int[] ycoords = new int[RouteUtils.regionOutlines[region].length/2];
            int position = 0;
            // Outlines are flat x,y pairs; an odd trailing value is ignored.
            for (int index=0; index<RouteUtils.regionOutlines[region].length-1; index+=2)
            {
                xcoords[position] = RouteUtils.regionOutlines[region][index];
                ycoords[position] = RouteUtils.regionOutlines[region][index+1];
                position++;
            }

            int nverts = xcoords.length;
            int v1=nverts-1;
            int v2=0;

            // Check the point against the rightmost vertex before continuing
            int maxX = xcoords[0];
            for (int i=0; i<xcoords.length; i++)
            {
                if (xcoords[i]>maxX)
                    maxX = xcoords[i];
            }

            // If the point is to the right of all vertices, it's certainly not in the polygon
            if(px > maxX)
            {
                // A point to the right of every vertex has no edge to its left, so the edge loop
                // is skipped.
                crossings = 0;
            }
            else
            {
                // Even-odd ray test, with v1 starting at the last vertex so the closing edge is
                // included. For each edge whose y span straddles py, the edge's x at height py is
                // computed, and the inside flag flips if that x lies left of px. For the square
                // (0,0),(10,0),(10,10),(0,10) and the point 5,5, only the edge at x 0 qualifies,
                // so one flip means inside.
                for(v2=0; v2<nverts; v1=v2, v2++)
                {
                    if(((ycoords[v2]<py) && (ycoords[v1]>=py)) ||
                       ((ycoords[v1]<py) && (ycoords[v2]>=py)))
                    {
                        if((xcoords[v2] +
                                (py-ycoords[v2]) * (xcoords[v1]-xcoords[v2]) /
                                (ycoords[v1]-ycoords[v2])) < px)
                            crossings = (crossings == 0) ? 1 : 0;
                    }
                }
            }

            if (crossings != 0)
            {
                regionIndex = region+1;
                showRegion(regionIndex);
                return;
            }
        }

        super.onPointerPressed(px, py);
    }

    /**
     * Key -8 confirms the region. Otherwise each of the codes -6, -5, -2 and -1 moves to a fixed
     * neighbour of the current region, and some entries keep it in place; for example, -6 takes
     * region 4 to 11. Any other code keeps the region, though showRegion still runs.
     */
    protected final void handleKey(int keyCode)
    {
    	// Key -8 confirms the current region, the same as onRightKey.
    	if (keyCode == -8)
    	{
    		onRightKey();
    		return;
    	}

    	// Move the selection to a neighbouring region
        if (regionIndex == 1)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 2; break;
        		case -5: regionIndex = 2; break;
        		case -2: regionIndex = 1; break;
        		case -1: regionIndex = 1; break;
        	}
        }
        else if (regionIndex == 2)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 3; break;
        		case -5: regionIndex = 4; break;
        		case -2: regionIndex = 1; break;
        		case -1: regionIndex = 1; break;
        	}
        }
        else if (regionIndex == 3)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 5; break;
        		case -5: regionIndex = 4; break;
        		case -2: regionIndex = 3; break;
        		case -1: regionIndex = 2; break;
        	}
        }
        else if (regionIndex == 4)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 11; break;
        		case -5: regionIndex = 4; break;
        		case -2: regionIndex = 5; break;
        		case -1: regionIndex = 2; break;
        	}
        }
        else if (regionIndex == 5)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 8; break;
        		case -5: regionIndex = 4; break;
        		case -2: regionIndex = 6; break;
        		case -1: regionIndex = 3; break;
        	}
        }
        else if (regionIndex == 6)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 7; break;
        		case -5: regionIndex = 5; break;
        		case -2: regionIndex = 6; break;
        		case -1: regionIndex = 1; break;
        	}
        }
        else if (regionIndex == 7)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 9; break;
        		case -5: regionIndex = 8; break;
        		case -2: regionIndex = 7; break;
        		case -1: regionIndex = 6; break;
        	}
        }
        else if (regionIndex == 8)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 10; break;
        		case -5: regionIndex = 11; break;
        		case -2: regionIndex = 7; break;
        		case -1: regionIndex = 5; break;
        	}
        }
        else if (regionIndex == 9)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 10; break;
                case -5: regionIndex = 10; break;
        		case -2: regionIndex = 9; break;
        		case -1: regionIndex = 7; break;
        	}
        }
        else if (regionIndex == 10)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 11; break;
                case -5: regionIndex = 11; break;
        		case -2: regionIndex = 9; break;
        		case -1: regionIndex = 8; break;
        	}
        }
        else if (regionIndex == 11)
        {
        	switch (keyCode)
        	{
        	    case -6: regionIndex = 11; break;
                case -5: regionIndex = 11; break;
        		case -2: regionIndex = 10; break;
        		case -1: regionIndex = 4; break;
        	}
        }

        // First, center focus on the selected map region, then center the icon in that same region
        showRegion(regionIndex);
    }

    
    /**
     * Scrolls so the cursor sits half a screen down, with a floor of 0. On a 320-pixel screen,
     * region 7 at y 257 gives scrollY 97, and region 1 at y 57 gives 0. refresh redraws after the
     * cursor, scroll and title have changed.
     */
    private void showRegion(int region)
    {
        // Icon center
        mapCanvas.setCursorPosition((screenWidth - mapWidth)/2 + pinPositions[region-1][0],
                         pinPositions[region-1][1],
        			     3);
        		
        // Focus center
        scrollY = mapCanvas.cursorPosition[1] - screenHeight/2;
        if(scrollY < 0)
        	scrollY = 0;
        
        // Update form title
        String title = RouteUtils.routeNames[region-1];
        setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth, title));
        
        refresh();
    }

    public final void onLeftKey()
    {
        new MainMenuScreen().show();
    }

    public final void onRightKey()
    {
    	// mapType keeps the 1-based region for the next MapScreen, while regionIndex stores it
    	// 0-based, the form the MapScreen constructor reads for its title. A fresh ItineraryScreen
    	// is built on every confirm.
    	AppState.getInstance().mapType = regionIndex;
    	AppState.getInstance().regionIndex = regionIndex-1;
    	AppState.getInstance().regionScreen = new ItineraryScreen();
    	AppState.getInstance().regionScreen.show();
    }
}
