/*
 * Waiting screen whose left key asks the loader behind the given image screen to stop, without
 * changing the display.
 */
package lorririo;

final class StopWaitTask extends ConnectingScreen {

    private final ImageScreen source;

    StopWaitTask(ImageScreen imageScreen) {
        this.source = imageScreen;
    }

    protected final void onLeftKey() {
        MapLoaderThread loader = ImageScreen.getLoader(source);
        loader.running = true;
    }
}
