/*
 * Menu entry for one place in the points-of-interest list. Selecting it turns the page's selected
 * row into a place index across all categories and stores that index in AppState with the matching
 * region code. It then builds a new LocationInfoForm there but does not show it. The four counts
 * must match those used to lay out the page.
 */
package lorririo;

final class PointOfInterestItem implements unnamed.MenuItem
{
    // Constructor fields
    private final PointsOfInterestMenu page;
    private final String[] labels;
    private final int index;
    private final int quintaCount;
    private final int cityCount;
    private final int monumentCount;
    private final int natureCount;

    PointOfInterestItem(
            PointsOfInterestMenu page,
            String[] labels,
            int index, int quintaCount, int cityCount, int monumentCount, int natureCount)
    {
        this.page = page;
        this.labels = labels;
        this.index = index;
        this.quintaCount = quintaCount;
        this.cityCount = cityCount;
        this.monumentCount = monumentCount;
        this.natureCount = natureCount;
    }

    // Item label
    public final String getLabel()
    {
        return labels[index];
    }

    // Item selected
    public final void run()
    {
        // Rows 0 to 3 are the options block, and each non-empty category adds a header and a
        // separator, hence the +2 steps. With 3 quintas and 2 cities, quinta rows are 6 to 8 and
        // city rows are 11 and 12; row 11 gives 11 - 8 = 3, the first city after the three
        // quintas. If no branch matches, placeIndex stays -1.
        int placeIndex = -1;
        int modIndex = 4;

        if (quintaCount != 0)
        {
            modIndex += 2;
            if (page.getSelectedIndex() < modIndex+quintaCount)
                placeIndex = page.getSelectedIndex() - modIndex;
        }
        if (cityCount != 0)
        {
            modIndex += 2;
            if ((page.getSelectedIndex() >= modIndex+quintaCount) && (page.getSelectedIndex() < modIndex+quintaCount+cityCount))
            	placeIndex = page.getSelectedIndex() - modIndex;
        }
        if (monumentCount != 0)
        {
            modIndex += 2;
            if ((page.getSelectedIndex() >= modIndex+quintaCount+cityCount) && (page.getSelectedIndex() < modIndex+quintaCount+cityCount+monumentCount))
            	placeIndex = page.getSelectedIndex() - modIndex;
        }
        if (natureCount != 0)
        {
            modIndex += 2;
            if ((page.getSelectedIndex() >= modIndex+quintaCount+cityCount+monumentCount) &&
                (page.getSelectedIndex() < modIndex+quintaCount+cityCount+monumentCount+natureCount))
            	placeIndex = page.getSelectedIndex() - modIndex;
        }

        AppState.getInstance().selectedIndex = placeIndex;
        AppState.getInstance().regionCode = RouteUtils.findRegionCode(AppState.getInstance().itineraryCode, AppState.getInstance().selectedIndex);
        AppState.getInstance().locationScreen = new LocationInfoForm();
    }
}
