/*
 * Menu action that starts a background download of the current location's map and shows a
 * cancellable waiting screen.
 */
package lorririo;

import unnamed.ListItem;
import unnamed.MenuItem;

final class SeeMapAction implements MenuItem {

    SeeMapAction(LocationInfoForm aThis) {
    }

    public String getLabel() {
        return "See map";
    }

    public void run() {
        MapLoaderThread loader = new MapLoaderThread();
        loader.setLocationMode(true);

        // Without location coordinates, the map marker comes from the selected list item: its
        // theme name gives the colour and the first character of its text gives the letter, so
        // that text must not be empty.
        if (AppState.getInstance().mapCoords == null) {
            ListItem item = (ListItem) AppState.getInstance().itineraryScreen.getItem(AppState.getInstance().itineraryScreen.getSelectedIndex());
            loader.setColor(item.theme.getName());
            loader.setLetter(item.getText().charAt(0));
        }

        loader.start();
        
        if (AppState.getInstance().mapCoords == null) {
            AppState.getInstance().itineraryScreen.loading = true;
        }

        ResetMapTask resetMapTask = new ResetMapTask(this, loader);
        resetMapTask.show();
    }
}
