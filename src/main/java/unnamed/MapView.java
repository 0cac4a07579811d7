/*
 * Scrollable map screen that shows a downloaded image and lets keys pan and zoom it. Pan and zoom
 * keys change the coordinates and zoom held in AppState, and backMode picks whether the location
 * set or the itinerary set is changed. Each such key then makes a new MapLoaderThread for the new
 * view, and the loaded image comes back through setImage. backMode also sets the soft-key labels
 * and the screen that the left key returns to.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import lorririo.AppState;
import lorririo.MapLoaderThread;
import lorririo.RouteUtils;

public final class MapView extends ListMenu {
    public Image image;
    public String noImageText = "Não existe uma imagem disponível associada a este local.";

    /**
     * True: keys edit locationLat/Lng/Zoom and the left key returns to locationScreen. False: keys
     * edit the itinerary values and the left key returns to itineraryScreen.
     */
    private boolean backMode;
    /**
     * Loader made by the latest handled key; null until handleKey makes one.
     */
    private MapLoaderThread loader = null;

    public MapView() {
        // The connecting screen's left key reads the loader through getLoader when it is pressed,
        // so it flags whichever loader handleKey made last.
        new ConnectingScreen() {
            private final MapView mapView;

            {
                this.mapView = MapView.this;
            }

            public final void onLeftKey() {
                MapView.getLoader(this.mapView).running = true;
            }
        };

        this.setSoftKeys("Voltar", "Zoom out");
    }

    /**
     * A null image leaves the existing items in place, sets an error title wrapped to the map
     * width and appends the notice text. Otherwise the image goes into a RouteOverlay with layout
     * 1, scrolling resets to the top and the overlay replaces all items.
     */
    public final void setImage(Image img) {
        this.image = img;
        if (this.image == null) {
            this.setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, "Erro"));
            this.append(new TextItem(this.noImageText));
            return;
        }

        RouteOverlay routeOverlay = new RouteOverlay();
        routeOverlay.image = image;
        routeOverlay.setLayout(1);
        this.setScrollY(0);
        clearItems();
        this.append(routeOverlay);
    }

    /**
     * Labels the left soft key to match where onLeftKey will go.
     */
    public final void setBackMode(boolean state) {
        this.backMode = state;
        if (this.backMode) {
            this.setSoftKeys("Voltar", "Zoom out");
        }

        if (!this.backMode) {
            this.setSoftKeys("Menu", "Zoom out");
        }
    }

    public final void onLeftKey() {
        if (this.backMode) {
            AppState.getInstance().locationScreen.show();
        }

        if (!this.backMode) {
            AppState.getInstance().itineraryScreen.show();
        }
    }

    public final void handleKey(int keyCode) {
        // Only these six codes act. -6 subtracts one pan step from latitude and -1 adds it, -2
        // subtracts one from longitude and -5 adds it, -8 zooms in and -22 zooms out. Any other
        // key is ignored.
        if (keyCode == -6 || keyCode == -1 || keyCode == -2 || keyCode == -5 || keyCode == -22 || keyCode == -8) {
            // A new loader is made for every handled key, including one the zoom limits below then
            // reject.
            this.loader = new MapLoaderThread();
            this.loader.setLocationMode(this.backMode);
            // In back mode with no mapCoords, the loader gets the theme name and the first text
            // character of the itinerary screen's selected entry, which is cast to ListItem.
            if (this.backMode && AppState.getInstance().mapCoords == null) {
                ListItem place = (ListItem) AppState.getInstance().itineraryScreen.getItem(AppState.getInstance().itineraryScreen.getSelectedIndex());
                String name = place.theme.getName();
                this.loader.setColor(name);
                char id = place.getText().charAt(0);
                this.loader.setLetter(id);
            }

            if (keyCode == -6) {
                if (this.backMode) {
                    // panStep works out the step from zoom and map size. Element 0 moves latitude
                    // and element 1 moves longitude, each scaled by the zoom of the mode in use.
                    AppState.getInstance().locationLat -= RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
                } else {
                    AppState.getInstance().itineraryLat -= RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
                }
            } else if (keyCode == -1) {
                if (this.backMode) {
                    AppState.getInstance().locationLat += RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
                } else {
                    AppState.getInstance().itineraryLat += RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
                }
            } else if (keyCode == -2) {
                if (this.backMode) {
                    AppState.getInstance().locationLng -= RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
                } else {
                    AppState.getInstance().itineraryLng -= RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
                }
            } else if (keyCode == -5) {
                if (this.backMode) {
                    AppState.getInstance().locationLng += RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
                } else {
                    AppState.getInstance().itineraryLng += RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
                }
            } else if (keyCode == -8) {
                if (this.backMode) {
                    // Zoom stays within 6 to 17, and a zoom of -1 is never changed. At 17, another
                    // -8 returns before the title changes or any loader starts, so nothing is
                    // fetched.
                    if (AppState.getInstance().locationZoom == -1 || AppState.getInstance().locationZoom >= 17) {
                        return;
                    }

                    ++AppState.getInstance().locationZoom;
                } else {
                    if (AppState.getInstance().itineraryZoom == -1 || AppState.getInstance().itineraryZoom >= 17) {
                        return;
                    }

                    ++AppState.getInstance().itineraryZoom;
                }
            } else if (keyCode == -22) {
                if (this.backMode) {
                    if (AppState.getInstance().locationZoom == -1 || AppState.getInstance().locationZoom <= 6) {
                        return;
                    }

                    --AppState.getInstance().locationZoom;
                } else {
                    if (AppState.getInstance().itineraryZoom == -1 || AppState.getInstance().itineraryZoom <= 6) {
                        return;
                    }

                    --AppState.getInstance().itineraryZoom;
                }
            }

            // The title shows the transfer message for every accepted key, but the loader starts
            // only when its running flag is already true.
            this.setTitle("A transferir...");
            if (this.loader.running) {
                this.loader.start();
            }

        }
    }
    /**
     * Static accessor that lets the anonymous ConnectingScreen in the constructor reach the
     * private loader.
     */
    public static MapLoaderThread getLoader(MapView mapview) {
        return mapview.loader;
    }
}
