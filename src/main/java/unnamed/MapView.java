package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shows a downloaded map image. The soft keys, return screen and pan/zoom fields depend on
 * backMode.
 */
public final class MapView extends ScreenBase {
    public Image image;
    public String noImageText = "Não existe uma imagem disponível associada a este local.";

    private boolean backMode;
    private MapImageLoader loader = null;

    public MapView() {
        new ConnectingScreen() {
            private final MapView mapView;

            {
                this.mapView = MapView.this;
            }

            public final void onCommand() {
                MapView.getLoader(this.mapView).stopLoading();
            }
        };

        this.setSoftKeys("Voltar", "Zoom out");
    }

    /**
     * A null image shows an error title and message instead of the map. Otherwise the image is
     * wrapped in an overlay after the scroll is reset.
     */
    public final void setImage(Image img) {
        this.image = img;
        if (this.image == null) {
            this.append(MapUtils.titleItem(AppState.getInstance().theme.getBoldFont(), AppState.getInstance().screenWidth, "Erro"));
            this.append(new TextItem(this.noImageText));
            return;
        }

        RouteOverlay routeOverlay = new RouteOverlay();
        routeOverlay.image = image;
        routeOverlay.setLayout(1);
        this.setScrollOffset(0);
        refreshLayout();
        this.append(routeOverlay);
    }

    /**
     * Chooses the left soft key label, the screen onCommand shows, and which fields keyPressed
     * changes: panX/panY/zoomBack, or else altPanX/altPanY/zoomMain.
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

    public final void onCommand() {
        if (this.backMode) {
            AppState.getInstance().backScreen.show();
        }

        if (!this.backMode) {
            AppState.getInstance().history.show();
        }
    }

    /**
     * Each handled key creates a new loader. Pans move by one zoomSteps step for the current zoom,
     * [0] horizontally and [1] vertically.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -1 || keyCode == -2 || keyCode == -5 || keyCode == -22 || keyCode == -8) {
            this.loader = new MapImageLoader(this);
            this.loader.mapMode = this.backMode;
            // With nothing pending in back mode, the loader takes the name and first code
            // character of the history's current item. That item must be a PlaceData with a
            // non-empty code.
            if (this.backMode && AppState.getInstance().pendingLoad == null) {
                PlaceData place = (PlaceData) AppState.getInstance().history.getItem(AppState.getInstance().history.currentIndex());
                String name = place.nameLabel.getText();
                this.loader.color = name;
                char id = place.getCode().charAt(0);
                this.loader.letter = id;
            }

            if (keyCode == -6) {
                if (this.backMode) {
                    AppState.getInstance().panX -= MapUtils.zoomSteps(AppState.getInstance().zoomBack, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[0];
                } else {
                    AppState.getInstance().altPanX -= MapUtils.zoomSteps(AppState.getInstance().zoomMain, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[0];
                }
            } else if (keyCode == -1) {
                if (this.backMode) {
                    AppState.getInstance().panX += MapUtils.zoomSteps(AppState.getInstance().zoomBack, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[0];
                } else {
                    AppState.getInstance().altPanX += MapUtils.zoomSteps(AppState.getInstance().zoomMain, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[0];
                }
            } else if (keyCode == -2) {
                if (this.backMode) {
                    AppState.getInstance().panY -= MapUtils.zoomSteps(AppState.getInstance().zoomBack, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[1];
                } else {
                    AppState.getInstance().altPanY -= MapUtils.zoomSteps(AppState.getInstance().zoomMain, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[1];
                }
            } else if (keyCode == -5) {
                if (this.backMode) {
                    AppState.getInstance().panY += MapUtils.zoomSteps(AppState.getInstance().zoomBack, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[1];
                } else {
                    AppState.getInstance().altPanY += MapUtils.zoomSteps(AppState.getInstance().zoomMain, AppState.getInstance().screenHeight, AppState.getInstance().screenWidth)[1];
                }
            } else if (keyCode == -8) {
                if (this.backMode) {
                    // Zoom stays within 6 to 17, and -1 turns zooming off. At a limit the method
                    // returns before the title changes, so nothing loads; e.g. zoomBack 17 ignores
                    // zoom in.
                    if (AppState.getInstance().zoomBack == -1 || AppState.getInstance().zoomBack >= 17) {
                        return;
                    }

                    ++AppState.getInstance().zoomBack;
                } else {
                    if (AppState.getInstance().zoomMain == -1 || AppState.getInstance().zoomMain >= 17) {
                        return;
                    }

                    ++AppState.getInstance().zoomMain;
                }
            } else if (keyCode == -22) {
                if (this.backMode) {
                    if (AppState.getInstance().zoomBack == -1 || AppState.getInstance().zoomBack <= 6) {
                        return;
                    }

                    --AppState.getInstance().zoomBack;
                } else {
                    if (AppState.getInstance().zoomMain == -1 || AppState.getInstance().zoomMain <= 6) {
                        return;
                    }

                    --AppState.getInstance().zoomMain;
                }
            }

            this.setTitle("A transferir...");
            if (this.loader.running) {
                this.loader.start();
            }

        }
    }
    /**
     * Null until keyPressed has created a loader.
     */
    public static MapImageLoader getLoader(MapView mapview) {
        return mapview.loader;
    }
}
