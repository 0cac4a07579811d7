/*
 * Waiting screen shown while a location map loads. Its left key restores the location view
 * defaults, returns to the location screen and asks the loader to stop.
 */
package lorririo;

final class ResetMapTask extends ConnectingScreen {

    private final MapLoaderThread loader;

    ResetMapTask(SeeMapAction seeMapAction, MapLoaderThread loader) {
        this.loader = loader;
    }

    protected final void onLeftKey() {
        AppState.getInstance().locationLat = 0;
        AppState.getInstance().locationLng = 0;
        AppState.getInstance().locationZoom = -1;

        AppState.getInstance().locationScreen.show();
        loader.running = true;
    }
}
