package unnamed;

/**
 * Entry menu. Keys 1 and 2 open the same screens as its two entries, and other keys go to
 * BaseForm.
 */
public final class MainMenuScreen extends BaseForm {

    public MenuItem routesAction = new MenuItem() {
        public final String getLabel() {
            return "1. Ver itinerários";
        }

        public final void run() {
            new RegionScreen().show();
        }
    };

    public MenuItem searchAction = new MenuItem() {
        public final String getLabel() {
            return "2. Pesquisar quintas";
        }

        public final void run() {
            new SearchScreen().show();
        }
    };

    public MainMenuScreen() {
        this.setTitle("Escolha uma opção");
        this.append(routesAction);
        this.append(searchAction);

        this.setSoftKeys("Sair", "OK");
    }

    /**
     * Ends the MIDlet.
     */
    public final void onCommand() {
        AppState.getInstance().midlet.notifyDestroyed();
    }

    public final void keyPressed(int keyCode) {
        // key '1'
        if (keyCode == 49) {
            new RegionScreen().show();
        // key '2'
        } else if (keyCode == 50) {
            new SearchScreen().show();
        }
        else {
            super.keyPressed(keyCode);
        }

    }
}
