/*
 * Builds the screen that describes one location: a bold name heading, an optional itinerary header
 * and address, a list of services, and two commands to view the location image or show it on the
 * map. All data comes from the shared AppState singleton, keyed by regionCode, and from RouteUtils
 * lookups. Whether mapCoords is null decides both the back target and which path the constructor
 * takes. On one path it may start a DescriptionDownloader and show a cancellable ConnectingScreen
 * instead of itself. Both commands likewise start a background thread and show a ConnectingScreen
 * whose left key returns to locationScreen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import lorririo.AppState;
import lorririo.DescriptionDownloader;
import lorririo.ImageDownloader;
import lorririo.ImageResultScreen;
import lorririo.MapLoaderThread;
import lorririo.RouteUtils;

// classe de informação deste local. mostra os serviços e permite visualizar imagem e mapa
public final class LocationInfoScreen extends ListMenu {

    /**
     * Downloads the image on a background thread when AppState.screenHeight differs from
     * regionCode; otherwise it shows the mapImage already held in AppState at once.
     */
    public MenuItem imageCommand = new MenuItem() {

        public final String getLabel() {
            return "Ver imagem";
        }

        public final void run() {
        	
        	//só abre download se imagem não estiver em cache
			if (AppState.getInstance().screenHeight != AppState.getInstance().regionCode) {

				// carrega imagens em thread separada
				final ImageDownloader imageTask = new ImageDownloader(AppState.getInstance().regionCode);

				// The downloader starts before the waiting screen is shown; pressing the left key
				// there returns to locationScreen and cancels the task.
				imageTask.start();

				final ConnectingScreen connecting = new ConnectingScreen() {

					private final ImageDownloader task;

					{
						task = imageTask;
					}

					public final void onLeftKey() {
						AppState.getInstance().locationScreen.show();
						task.cancel();
					}
				};

				connecting.show();

			} else {  //abre cache de imagem

				final ImageResultScreen imageScreen = new ImageResultScreen(AppState.getInstance().mapImage);

				imageScreen.show();
			}
        }
        
    };

    /**
     * Shows this location on the map through a MapLoaderThread in location mode, followed by a
     * waiting screen.
     */
    public MenuItem mapCommand = new MenuItem() {

        public final String getLabel() {
            return "Ver no mapa";
        }

        public final void run() {

            final MapLoaderThread loader = new MapLoaderThread();

            // define que vai para a tela do mapa
            loader.setLocationMode(true);
            
            // id está em placeList?
            if (AppState.getInstance().mapCoords == null) {

                // The item selected in itineraryScreen gives its theme name as the marker color
                // and its first character as the letter, so its text must be non-empty or
                // charAt(0) throws.
                final ListItem place = (ListItem) AppState.getInstance().itineraryScreen.getItem(AppState.getInstance().itineraryScreen.getSelectedIndex());
                loader.setColor(place.theme.getName());
                loader.setLetter(place.getText().charAt(0));
            
            }
            
            loader.start();
            
            // invalida placeList
            if (AppState.getInstance().mapCoords == null) {
                // This runs only on the itinerary path, after the loader has started.
                AppState.getInstance().itineraryScreen.loading = true;
            }

            final ConnectingScreen connecting = new ConnectingScreen() {

                private final MapLoaderThread task;

                {
                    task = loader;
                }

                // Leaving the wait resets the same position and zoom values that onShow resets, so
                // coming back here starts centered with no last index.
                public final void onLeftKey() {
                    // reseta scroll e índice
                    AppState.getInstance().locationLat = 0;
                    AppState.getInstance().locationLng = 0;
                    AppState.getInstance().locationZoom = -1;
                    AppState.getInstance().locationScreen.show();
                    task.running = true;
                }
            };

            connecting.show();	
        	
        }
        
    };

    /**
     * Back goes to itineraryScreen when mapCoords is null, otherwise to detailScreen.
     */
    public LocationInfoScreen() {

        if (AppState.getInstance().mapCoords == null) {
        	setPreviousScreen(AppState.getInstance().itineraryScreen);
        } else {
        	setPreviousScreen(AppState.getInstance().detailScreen);
        }

        setTitle("Informação do local:");
        setSoftKeys("Anterior", "OK");
        
        final String description = RouteUtils.getLocationName(AppState.getInstance().regionCode);

        final TextItem i = new TextItem(description);
        // These are MIDP Font constants: 64 is FACE_PROPORTIONAL, 1 is STYLE_BOLD and 16 is
        // SIZE_LARGE.
        i.setFont(Font.getFont(64, 1, 16));
        i.setLayout(1);

        // adiciona descrição do local
        append(i);
        
        // checa se id de item está em placeList
        if ( (AppState.getInstance().mapCoords == null) && (AppState.getInstance().selectedIndex >= RouteUtils.getItineraryRange(AppState.getInstance().itineraryCode)[0]) ) {

            // confere se endereço não está em cache
            if (AppState.getInstance().screenWidth != AppState.getInstance().regionCode) {

                // This is reached only when mapCoords is null, selectedIndex is at or past the
                // first value of the itinerary range, and AppState.screenWidth differs from
                // regionCode. The constructor then shows the waiting screen and returns early
                // without showing itself.
                final DescriptionDownloader itineraryTask = new DescriptionDownloader(AppState.getInstance().regionCode);

                itineraryTask.start();

                final ConnectingScreen connecting = new ConnectingScreen() {

                    private final DescriptionDownloader task;

                    {
                        task = itineraryTask;
                    }

                    public final void onLeftKey() {
                        AppState.getInstance().itineraryScreen.show();
                        task.cancel();
                    }
                };

                connecting.show();

                return;
            }

            // On this path the options follow the address directly, with no services section.
            addItineraryInfo();
            addOptions();

            selectIndex(0);

            show();

            return;
        }

        // endereço a partir das rotas
        AppState.getInstance().regionName = RouteUtils.getDescription(AppState.getInstance().regionCode);

        // checa se endereço está vázio
        if (AppState.getInstance().regionName.compareTo("") != 0) {
            // addItineraryInfo reads the last character of regionName, so it relies on the
            // non-empty name this check ensures.
            addItineraryInfo();
        }

        // adiciona serviços do local
        append(new MenuGroup("Serviços"));
        append(new MenuSeparator());

        // Joins the service names as bullet lines with no trailing newline; two ids give bullet A,
        // a newline, then bullet B. With no services the text item is empty.
        String servicesInfo = "";

        int[] serviceIds = RouteUtils.getLocationServices(AppState.getInstance().regionCode);

        for(int i2 = 0; i2 < serviceIds.length; i2++) {

            servicesInfo = servicesInfo + "\u2022 " + RouteUtils.getServiceName(serviceIds[i2]);

            // adiciona nova linha, caso item não seja o último
            if (i2 < serviceIds.length - 1) { servicesInfo = servicesInfo + "\n"; }
        }

        append(new TextItem(servicesInfo));

        // adiciona opções
        addOptions();

        // Selects the first item and shows the screen only after every item has been appended.
        selectIndex(0);

        show();
        
    }
    
    /**
     * Appends an itinerary header when the region's itinerary code is positive, then a blank
     * spacer, then the address from regionName with one trailing newline dropped and written back
     * to AppState.
     */
    public final void addItineraryInfo() {
    	
    	int itineraryId = RouteUtils.getItineraryCode(AppState.getInstance().regionCode);
    	
        if (itineraryId > 0) {
        	append(new MenuGroup("[itinerário " + RouteUtils.itineraryName(itineraryId) + "]"));
        }

        append(new TextItem(""));

        // endereço como um item de texto
        // verifica se o último caracter é uma nova linha
        final int length = AppState.getInstance().regionName.length();

        // regionName must be non-empty here; a six-character name ending in a newline is passed to
        // truncate with 5.
        if (AppState.getInstance().regionName.charAt(length - 1) == '\n') {
            AppState.getInstance().regionName = RouteUtils.truncate(AppState.getInstance().regionName, length - 1);
        }

        append(new TextItem(AppState.getInstance().regionName));
    }

    // adiciona as opções de imagem e visualizar no mapa
    public final void addOptions() {

        append(new MenuGroup("Opções"));
        append(new MenuSeparator());

        // comandos
        addItem(imageCommand);
        addItem(mapCommand);
    }

    public final void showItem(final int index) {        
        super.showItem(index);
    }

    /**
     * Runs on every show, so values left by image or map viewing never carry over; ListMenu's own
     * onShow runs last.
     */
    public final void onShow() {
        // centraliza imagem
        AppState.getInstance().locationLat = 0;
        AppState.getInstance().locationLng = 0;

        // reseta último índice
        AppState.getInstance().locationZoom = -1;

        super.onShow();
    }

}//end class
