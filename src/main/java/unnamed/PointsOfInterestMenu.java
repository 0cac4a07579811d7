package unnamed;

public final class PointsOfInterestMenu extends ListMenu {
	
	public boolean menuLoaded = false;
	
	public PointsOfInterestMenu() {
		setTitle("Pontos de interesse:");
		setSoftKeys("Fechar menu", "OK");
		
		String[] list = MapUtils.getPointNames(AppState.getInstance().itineraryId);
		MenuItem[] macros = new MenuItem[list.length];
		
		final int quinta = MapUtils.getPointCounts(AppState.getInstance().itineraryId)[0];
		final int poblacion = MapUtils.getPointCounts(AppState.getInstance().itineraryId)[1];
		final int monumento = MapUtils.getPointCounts(AppState.getInstance().itineraryId)[2];
		final int natureza = MapUtils.getPointCounts(AppState.getInstance().itineraryId)[3];
		
		int s = 0;
		for(int i = 0; i < quinta; i++) {
			char letter = MapUtils.letters.charAt(i);
			list[s] = MapUtils.fitText(AppState.getInstance().theme.getPlainFont(), AppState.getInstance().screenWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < poblacion; i++) {
			char letter = MapUtils.letters.charAt(i);
			list[s] = MapUtils.fitText(AppState.getInstance().theme.getPlainFont(), AppState.getInstance().screenWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < monumento; i++) {
			char letter = MapUtils.letters.charAt(i);
			list[s] = MapUtils.fitText(AppState.getInstance().theme.getPlainFont(), AppState.getInstance().screenWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < natureza; i++) {
			char letter = MapUtils.letters.charAt(i);
			list[s] = MapUtils.fitText(AppState.getInstance().theme.getPlainFont(), AppState.getInstance().screenWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		
		for(int idx = 0; idx < list.length; idx++) {
			final String[] t = list;
			final int i = idx;
			final int q = quinta;
			final int pLimit = quinta + poblacion;
			final int nLimit = quinta + poblacion + monumento;
			final int mLimit = quinta + poblacion + monumento + natureza;
			final int qLimit = quinta;
			macros[idx] = new MenuItem() {
				public final String getLabel() { return t[i]; }
				public final void activate() {
					//Converte a posição no menu (com títulos e separadores) no índice do ponto de interesse
					int selIndex = -1;
					int off = 4;	
					if(q != 0) {
						off += 2;
						if(getSelectedIndex() < qLimit + 6) selIndex = getSelectedIndex() - 6;
					}
					if(poblacion != 0) {
						off += 2;
						if(getSelectedIndex() >= qLimit + off && getSelectedIndex() < pLimit + off) selIndex = getSelectedIndex() - off;
					}
					if(monumento != 0) {
						off += 2;
						if(getSelectedIndex() >= pLimit + off && getSelectedIndex() < nLimit + off) selIndex = getSelectedIndex() - off;
					}
					if(natureza != 0) {
						off += 2;
						if(getSelectedIndex() >= nLimit + off && getSelectedIndex() < mLimit + off) selIndex = getSelectedIndex() - off;
					}
					AppState.getInstance().selectedIndex = selIndex;
					AppState.getInstance().localId = MapUtils.getLocalId(AppState.getInstance().itineraryId, AppState.getInstance().selectedIndex);
					AppState.getInstance().locationScreen = new LocationInfoScreen();
				}
			};
		}
		
		Separator sep = new Separator();
		
		MenuItem backToRegions = new MenuItem() {
			public final String getLabel() {
				return "1. Voltar às regiões";
			}
			public final void activate() {
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().mapView = null;
				AppState.getInstance().locationScreen = null;
				AppState.getInstance().overlay = null;
				AppState.getInstance().mapImage = null;
				AppState.getInstance().itineraryTask = null;
				RegionScreen regionChooser = new RegionScreen();
				regionChooser.show();
			}
		};
		
		MenuItem backToItineraries = new MenuItem() {
			public final String getLabel() {
				return "2. Voltar aos itinerários";
			}
			public final void activate() {
				BlueTheme.setScrollWidth(0);
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().mapView = null;
				AppState.getInstance().locationScreen = null;
				AppState.getInstance().overlay = null;
				AppState.getInstance().mapImage = null;
				AppState.getInstance().itineraryTask = null;
				reset();
				AppState.getInstance().itineraryScreen.show();
			}
		};
		
		this.append(new TitleItem("Opções"));
		this.append(sep);
		this.addItem(backToRegions, false, AppState.getInstance().buttonIcon);
		this.addItem(backToItineraries, false, AppState.getInstance().buttonIcon);
		if(quinta != 0) {
			this.append(new TitleItem("Quintas"));
			this.append(sep);
			for(int idx = 0; idx < quinta; idx++) {
				if(idx < 26) {
					this.addItem(macros[idx], false, AppState.getInstance().theme);
				} else {
					this.addItem(macros[idx], false, AppState.getInstance().quintasIcon);
				}
			}
		}
		if(poblacion != 0) {
			this.append(new TitleItem("Povoações"));
			this.append(sep);
			for(int idx = quinta; idx < quinta + poblacion; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().populationIcon);
		}
		if(monumento != 0) {
			this.append(new TitleItem("Monumentos"));
			this.append(sep);
			for(int idx = quinta + poblacion; idx < quinta + poblacion + monumento; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().monumentIcon);
		}
		if(natureza != 0) {
			this.append(new TitleItem("Natureza"));
			this.append(sep);
			for(int idx = quinta + poblacion + monumento; idx < quinta + poblacion + monumento + natureza; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().natureIcon);
		}
		
		commandFocusIndex = 2;
	}
	
	public final void handleKey(int keyCode) {
		
			boolean toTop = false;
			boolean toBottom = false;
			
			if (keyCode == -6) {
				if (getSelectedIndex() == getItemCount()-1)
				toTop = true;
			} else if (keyCode == -1) {
				if (getSelectedIndex() == commandFocusIndex && getItemCount() > 1) 
				toBottom = true;
			} else if (keyCode == '1') {
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				RegionScreen regionChooser = new RegionScreen();
				regionChooser.show();
			} else if (keyCode == '2') {
				BlueTheme.setScrollWidth(0);
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().itineraryScreen.show();
			}
			
			super.handleKey(keyCode);
			
			if (toTop) {
				setSelectedIndex(commandFocusIndex);
				scrollOffset = 0;
			} else if (toBottom) {
				setSelectedIndex(getItemCount() - 1);
			}	

	}
	
	public final void startMapLoad() {
		
		if (menuLoaded || AppState.getInstance().mapView.image == null) {
			
			final MapImageLoader mapLoader = new MapImageLoader();
			mapLoader.mapMode = false;
			mapLoader.start();
			this.menuLoaded = false;
			
			ConnectingScreen tempConnectingScreen = new ConnectingScreen() {
				private final MapImageLoader loader = mapLoader;
				public final void onCancel() {
					this.show();
					this.loader.stopLoading();
				}
			};
			tempConnectingScreen.show();
		}
		else {
			AppState.getInstance().mapView.show();
		}
		
	}

}
