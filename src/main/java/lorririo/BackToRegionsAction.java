/*
 * Menu action that clears the itinerary map state the same way as going back to the itineraries,
 * then builds a new region menu screen and shows it.
 */
package lorririo;

import unnamed.MenuItem;

final class BackToRegionsAction implements MenuItem {

    /**
     * The argument is not kept; the action reads and writes only the shared AppState.
     */
    BackToRegionsAction(PointsOfInterestMenu aThis) {
    }

    public String getLabel() {
        return "1. Back to the regions";
    }

    public void run() {
        AppState.getInstance().itineraryLat = 0;
        AppState.getInstance().itineraryLng = 0;
        AppState.getInstance().itineraryZoom = -1;

        AppState.getInstance().mapScreen = null;
        AppState.getInstance().locationScreen = null;
        AppState.getInstance().mapImage = null;
        AppState.getInstance().loadedImage = null;
        AppState.getInstance().itineraryScreen = null;

        // Apresenta o menu das regiões
        MapScreen menuScreen = new MapScreen();
        menuScreen.show();
    }
}
