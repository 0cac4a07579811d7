package unnamed;

import javax.microedition.lcdui.Font;

// classe de informação deste local. mostra os serviços e permite visualizar imagem e mapa
public final class LocationInfoScreen extends ListMenu {

    /**
     * Downloads only when the cached image belongs to another place (imageId differs from
     * currentId); otherwise the cached imageSource is shown without a network call.
     */
    public MenuItem imageCommand = new MenuItem() {

        public final String getLabel() {
            return "Ver imagem";
        }

        public final void execute() {
        	
        	//só abre download se imagem não estiver em cache
			if (AppState.getInstance().imageId != AppState.getInstance().currentId) {

				// carrega imagens em thread separada
				final ImageLoader imageTask = new ImageLoader(AppState.getInstance().currentId);

				imageTask.start();

				final ConnectingScreen connecting = new ConnectingScreen() {

					private final ImageLoader task;

					{
						task = imageTask;
					}

					// Cancel leaves for nextScreen first, then stops the loader.
					public final void onAction() {
						AppState.getInstance().nextScreen.show();
						task.stop();
					}
				};

				connecting.show();

			} else {  //abre cache de imagem

				final ImageScreen imageScreen = new ImageScreen(AppState.getInstance().imageSource);

				imageScreen.show();
			}
        }
        
    };

    public MenuItem mapCommand = new MenuItem() {

        public final String getLabel() {
            return "Ver no mapa";
        }

        public final void execute() {

            final MapImageLoader loader = new MapImageLoader();

            // define que vai para a tela do mapa
            loader.mapMode = true;
            
            // id está em placeList?
            if (AppState.getInstance().singlePlace == null) {

                // Without a singlePlace, the selection in placeList is read as PlaceData; its
                // color and the first char of its letter go to the map marker, so an empty letter
                // throws here.
                final PlaceData place = (PlaceData) AppState.getInstance().placeList.getItem(AppState.getInstance().placeList.getSelectedIndex());
                loader.color = place.colorInfo.getColor();
                loader.letter = place.getLetter().charAt(0);
            
            }
            
            loader.start();
            
            // invalida placeList
            if (AppState.getInstance().singlePlace == null) {
                // Flagged after the loader starts, so the list is rebuilt when shown again.
                AppState.getInstance().placeList.needsRefresh = true;
            }

            final ConnectingScreen connecting = new ConnectingScreen() {

                private final MapImageLoader task;

                {
                    task = loader;
                }

                // Clears pan and selection before the next screen shows, so the map opens centred
                // with nothing selected.
                public final void onAction() {
                    // reseta scroll e índice
                    AppState.getInstance().panX = 0;
                    AppState.getInstance().panY = 0;
                    AppState.getInstance().selectedIndex = -1;
                    AppState.getInstance().nextScreen.show();
                    task.stopLoading();
                }
            };

            connecting.show();	
        	
        }
        
    };

    /**
     * Back goes to placeList when there is no singlePlace, else to locationDetail.
     */
    public LocationInfoScreen() {

        if (AppState.getInstance().singlePlace == null) {
        	setPreviousScreen(AppState.getInstance().placeList);
        } else {
        	setPreviousScreen(AppState.getInstance().locationDetail);
        }

        setTitle("Informação do local:");
        setSoftKeys("Anterior", "OK");
        
        final String description = MapUtils.describeLocation(AppState.getInstance().currentId);

        final TextItem i = new TextItem(description);
        // Proportional, bold, large font.
        i.setFont(Font.getFont(64, 1, 16));
        i.setLayout(1);

        // adiciona descrição do local
        add(i);
        
        // checa se id de item está em placeList
        if ( (AppState.getInstance().singlePlace == null) && (AppState.getInstance().distance >= MapUtils.getRouteLimits(AppState.getInstance().routeId)[0]) ) {

            // confere se endereço não está em cache
            if (AppState.getInstance().lastId != AppState.getInstance().currentId) {

                // Address not cached: it is fetched in the background and the constructor returns
                // without itinerary, options or show(). Cancel returns to placeList.
                final ItineraryTask itineraryTask = new ItineraryTask(AppState.getInstance().currentId);

                itineraryTask.start();

                final ConnectingScreen connecting = new ConnectingScreen() {

                    private final ItineraryTask task;

                    {
                        task = itineraryTask;
                    }

                    public final void onAction() {
                        AppState.getInstance().placeList.show();
                        task.stop();
                    }
                };

                connecting.show();

                return;
            }

            // Cached case: addressText already holds this place's address.
            addItineraryInfo();
            addOptions();

            select(0);

            show();

            return;
        }

        // endereço a partir das rotas
        AppState.getInstance().addressText = MapUtils.getAddress(AppState.getInstance().currentId);

        // checa se endereço está vázio
        if (AppState.getInstance().addressText.compareTo("") != 0) {
            addItineraryInfo();
        }

        // adiciona serviços do local
        add(new MenuGroup("Serviços"));
        add(new MenuSeparator());

        String servicesInfo = "";

        MapUtils.getServiceIds(AppState.getInstance().currentId);

        int[] serviceIds = MapUtils.getServiceIds(AppState.getInstance().currentId);

        // Bullet lines joined by newlines with none after the last, e.g. two services give "• A\n•
        // B"; no services give an empty item.
        for(int i2 = 0; i2 < serviceIds.length; i2++) {

            servicesInfo = servicesInfo + "\u2022 " + MapUtils.getServiceName(serviceIds[i2]);

            // adiciona nova linha, caso item não seja o último
            if (i2 < serviceIds.length - 1) { servicesInfo = servicesInfo + "\n"; }
        }

        add(new TextItem(servicesInfo));

        // adiciona opções
        addOptions();

        select(0);

        show();
        
    }
    
    /**
     * Requires a non-empty addressText, because its last char is read. The itinerary header is
     * added only for ids above zero.
     */
    public final void addItineraryInfo() {
    	
    	int itineraryId = MapUtils.getItineraryId(AppState.getInstance().currentId);
    	
        if (itineraryId > 0) {
        	add(new MenuGroup("[itinerário " + MapUtils.formatId(itineraryId) + "]"));
        }

        add(new TextItem(""));

        // endereço como um item de texto
        // verifica se o último caracter é uma nova linha
        final int length = AppState.getInstance().addressText.length();

        // Only the last char is checked, so at most one trailing newline is dropped.
        if (AppState.getInstance().addressText.charAt(length - 1) == '\n') {
            AppState.getInstance().addressText = MapUtils.truncate(AppState.getInstance().addressText, length - 1);
        }

        add(new TextItem(AppState.getInstance().addressText));
    }

    // adiciona as opções de imagem e visualizar no mapa
    public final void addOptions() {

        add(new MenuGroup("Opções"));
        add(new MenuSeparator());

        // comandos
        add(imageCommand);
        add(mapCommand);
    }

    public final void onItemSelected(final int index) {        
        super.onItemSelected(index);
    }

    /**
     * Runs on every show, so returning here always resets pan and the last selection.
     */
    public final void onShow() {
        // centraliza imagem
        AppState.getInstance().panX = 0;
        AppState.getInstance().panY = 0;

        // reseta último índice
        AppState.getInstance().selectedIndex = -1;

        super.onShow();
    }

}//end class
