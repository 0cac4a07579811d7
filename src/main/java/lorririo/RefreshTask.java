/*
 * Waiting screen for an image download; its left key returns to the location screen and then
 * cancels the downloader.
 */
package lorririo;

final class RefreshTask extends ConnectingScreen {

    private final ImageDownloader screen;

    RefreshTask(SeeImageItem item, ImageDownloader screen) {
        this.screen = screen;
    }

    protected final void onLeftKey() {
        AppState.getInstance().locationScreen.show();
        screen.cancel();
    }
}
