/*
 * Builds the start menu: a titled list with two entries, one opening the route map screen and one
 * the farm search form. Either entry can be chosen from the list or by pressing the digit shown in
 * its label. The left soft key closes the application.
 */
package unnamed;
import lorririo.AppState;
import lorririo.MapScreen;
import lorririo.QuintasSearchForm;

public final class MainMenuScreen extends ListMenu {

    public MenuItem routesAction = new MenuItem() {
        public final String getLabel() {
            return "1. Ver itinerários";
        }

        public final void run() {
            new MapScreen().show();
        }
    };

    public MenuItem searchAction = new MenuItem() {
        public final String getLabel() {
            return "2. Pesquisar quintas";
        }

        public final void run() {
            new QuintasSearchForm().show();
        }
    };

    public MainMenuScreen() {
        this.setTitle("Escolha uma opção");
        this.addItem(routesAction);
        this.addItem(searchAction);

        this.setSoftKeys("Sair", "OK");
    }

    /**
     * Bound to the left soft key labelled "Sair"; it ends the whole MIDlet instead of going back
     * to another screen.
     */
    public final void onLeftKey() {
        AppState.getInstance().midlet.notifyDestroyed();
    }

    /**
     * Digit keys jump straight to an entry, and every other key falls through to the list's own
     * navigation.
     */
    public final void handleKey(int keyCode) {
        // key '1'
        if (keyCode == 49) {
            new MapScreen().show();
        // key '2'
        } else if (keyCode == 50) {
            new QuintasSearchForm().show();
        }
        else {
            super.handleKey(keyCode);
        }

    }
}
