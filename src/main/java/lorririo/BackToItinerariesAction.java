/*
 * Menu action that leaves the current itinerary. It restores the shared itinerary view to its
 * starting values, drops the cached map screens and images, resets the given menu and shows the
 * stored itinerary list screen.
 */
package lorririo;

import unnamed.MenuItem;

final class BackToItinerariesAction implements MenuItem {

    private final PointsOfInterestMenu regionScreen;

    BackToItinerariesAction(PointsOfInterestMenu regionScreen) {
        this.regionScreen = regionScreen;
    }

    public String getLabel() {
        return "2. Back to the itineraries";
    }

    public void run() {
        BlueTheme.setScrollWidth(0);
        // Zero offsets and zoom -1 are the values AppState starts with, so the next itinerary map
        // request sends the same centre and zoom as a first one.
        AppState.getInstance().itineraryLat = 0;
        AppState.getInstance().itineraryLng = 0;
        AppState.getInstance().itineraryZoom = -1;

        AppState.getInstance().mapScreen = null;
        AppState.getInstance().locationScreen = null;
        AppState.getInstance().mapImage = null;
        AppState.getInstance().loadedImage = null;
        AppState.getInstance().itineraryScreen = null;

        regionScreen.reset();

        // AppState.regionScreen must already be set, since it is shown without a null check.
        AppState.getInstance().regionScreen.show();
    }
}
