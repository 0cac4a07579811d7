package lorririo;

final class StopLoaderTask extends ConnectingScreen {

    private final MapLoaderThread loader;

    StopLoaderTask(PointsOfInterestMenu aThis, MapLoaderThread loader) {
        this.loader = loader;
    }

    protected final void onLeftKey() {
        show();
        loader.running = true;
    }
}
