/*
 * Waiting screen whose left key shows the given menu again and sets the loader's running flag,
 * which MapLoaderThread treats as a stop request.
 */
package lorririo;

final class StopLoaderTask extends ConnectingScreen {

    private final MapLoaderThread loader;
    private final PointsOfInterestMenu menu;

    StopLoaderTask(PointsOfInterestMenu aThis, MapLoaderThread loader) {
        this.loader = loader;
        this.menu = aThis;
    }

    protected final void onLeftKey() {
        menu.show();
        loader.running = true;
    }
}
