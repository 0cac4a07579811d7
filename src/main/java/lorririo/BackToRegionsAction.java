package lorririo;

import unnamed.MenuAction;

final class BackToRegionsAction implements MenuAction {

    BackToRegionsAction(PointsOfInterestMenu aThis) {
    }

    public String getLabel() {
        return "1. Back to the regions";
    }

    public void perform() {
        AppState.getInstance().itineraryLat = 0;
        AppState.getInstance().itineraryLng = 0;
        AppState.getInstance().itineraryZoom = -1;

        AppState.getInstance().mapScreen = null;
        AppState.getInstance().locationScreen = null;
        AppState.getInstance().mapImage = null;
        AppState.getInstance().loadedImage = null;
        AppState.getInstance().itineraryScreen = null;

        // Apresenta o menu das regiões
        MenuScreen menuScreen = new MenuScreen();
        menuScreen.show();
    }
}
