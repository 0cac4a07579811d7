/*
 * Connecting screen whose Cancel key returns to the itinerary screen and then sets the
 * downloader's cancel flag. A fetch still running then ends with the downloader's error alert.
 */
package lorririo;

final class CancelConnectingScreen extends ConnectingScreen
{
    // Permanent data fields
    private final DescriptionDownloader reportThread;


    // Constructor
    CancelConnectingScreen(
            LocationInfoForm ownerDisplayable,
            DescriptionDownloader reportThread)
    {
        // Permanent data
        this.reportThread = reportThread;
    }

    // Cancel pressed
    protected final void onLeftKey()
    {
        AppState.getInstance().itineraryScreen.show();

        reportThread.cancel();
    }
}
