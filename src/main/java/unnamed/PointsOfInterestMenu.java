/*
 * Builds the points-of-interest menu for the current itinerary and turns a chosen row back into
 * AppState. The constructor letters and wraps each place name, then appends an Opções group and
 * one group per non-empty category, each a header, a separator and its items. A place item, when
 * run, subtracts those header and separator rows from its menu position to recover the place
 * index. handleKey wraps the selection between the first option and the last row, and onLeftKey
 * opens the itinerary map, loading it again when needed.
 */
package unnamed;
import lorririo.AppState;
import lorririo.MapLoaderThread;
import lorririo.MapScreen;
import lorririo.RouteUtils;

public final class PointsOfInterestMenu extends ListMenu {
	
	/**
	 * When true, onLeftKey starts a new map load instead of showing the existing mapScreen;
	 * onLeftKey clears it once that load starts.
	 */
	public boolean menuLoaded = false;
	
	public PointsOfInterestMenu() {
		setTitle("Pontos de interesse:");
		setSoftKeys("Fechar menu", "OK");
		
		String[] list = RouteUtils.getPlaceNames(AppState.getInstance().itineraryCode);
		MenuItem[] macros = new MenuItem[list.length];
		
		// Counts are read in the order quintas, povoações, monumentos, natureza, and the names
		// list is taken to be grouped the same way, so the four loops walk it with one running
		// index s.
		final int quinta = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[0];
		final int poblacion = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[1];
		final int monumento = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[2];
		final int natureza = RouteUtils.getCategoryCounts(AppState.getInstance().itineraryCode)[3];
		
		int s = 0;
		for(int i = 0; i < quinta; i++) {
			// Letters restart in each category: the first quinta and the first povoação both get
			// the first character of RouteUtils.letters.
			char letter = RouteUtils.letters.charAt(i);
			list[s] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < poblacion; i++) {
			char letter = RouteUtils.letters.charAt(i);
			list[s] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < monumento; i++) {
			char letter = RouteUtils.letters.charAt(i);
			list[s] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
			s++;
		}
		for(int i = 0; i < natureza; i++) {
			char letter = RouteUtils.letters.charAt(i);
			list[s] = RouteUtils.wrapText(AppState.getInstance().blueTheme.getPlainFont(), AppState.getInstance().mapMaxWidth-Theme.getScrollWidth(), letter + ". " + list[s]);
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
				public final void run() {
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
					AppState.getInstance().regionCode = RouteUtils.findRegionCode(AppState.getInstance().itineraryCode, AppState.getInstance().selectedIndex);
					AppState.getInstance().locationScreen = new lorririo.LocationInfoForm();
				}
			};
		}
		
		MenuSeparator sep = new MenuSeparator();
		
		// The "1." and "2." prefixes match the digit keys in handleKey. Both options clear the
		// itinerary position (zoom -1) and the cached map, location and itinerary screens and
		// images before switching screen.
		MenuItem backToRegions = new MenuItem() {
			public final String getLabel() {
				return "1. Voltar às regiões";
			}
			public final void run() {
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().mapScreen = null;
				AppState.getInstance().locationScreen = null;
				AppState.getInstance().loadedImage = null;
				AppState.getInstance().mapImage = null;
				AppState.getInstance().itineraryScreen = null;
				MapScreen regionChooser = new MapScreen();
				regionChooser.show();
			}
		};
		
		MenuItem backToItineraries = new MenuItem() {
			public final String getLabel() {
				return "2. Voltar aos itinerários";
			}
			public final void run() {
				// Setting the shared scroll width to 0 affects every theme; the menu is also reset
				// before regionScreen is shown.
				BlueTheme.setScrollWidth(0);
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().mapScreen = null;
				AppState.getInstance().locationScreen = null;
				AppState.getInstance().loadedImage = null;
				AppState.getInstance().mapImage = null;
				AppState.getInstance().itineraryScreen = null;
				reset();
				AppState.getInstance().regionScreen.show();
			}
		};
		
		this.append(new MenuGroup("Opções"));
		this.append(sep);
		this.addItem(backToRegions, false, AppState.getInstance().altTheme);
		this.addItem(backToItineraries, false, AppState.getInstance().altTheme);
		if(quinta != 0) {
			this.append(new MenuGroup("Quintas"));
			this.append(sep);
			for(int idx = 0; idx < quinta; idx++) {
				if(idx < 26) {
					this.addItem(macros[idx], false, AppState.getInstance().blueTheme);
				} else {
					this.addItem(macros[idx], false, AppState.getInstance().purpleTheme);
				}
			}
		}
		if(poblacion != 0) {
			this.append(new MenuGroup("Povoações"));
			this.append(sep);
			for(int idx = quinta; idx < quinta + poblacion; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().defaultTheme);
		}
		if(monumento != 0) {
			this.append(new MenuGroup("Monumentos"));
			this.append(sep);
			for(int idx = quinta + poblacion; idx < quinta + poblacion + monumento; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().brownTheme);
		}
		if(natureza != 0) {
			this.append(new MenuGroup("Natureza"));
			this.append(sep);
			for(int idx = quinta + poblacion + monumento; idx < quinta + poblacion + monumento + natureza; idx++)
				this.addItem(macros[idx], false, AppState.getInstance().greenTheme);
		}
		
		// Row 2 is backToRegions, the first selectable row after the Opções header and separator.
		commandFocusIndex = 2;
	}
	
	public final void handleKey(int keyCode) {
		
			// The wrap flags are decided from the selection before super.handleKey runs and
			// applied after it, overriding its move: key code -6 on the last row jumps to
			// commandFocusIndex with scroll reset, and -1 on commandFocusIndex jumps to the last
			// row if there is more than one.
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
				MapScreen regionChooser = new MapScreen();
				regionChooser.show();
			} else if (keyCode == '2') {
				BlueTheme.setScrollWidth(0);
				AppState.getInstance().itineraryLat = 0f;
				AppState.getInstance().itineraryLng = 0f;
				AppState.getInstance().itineraryZoom = -1;
				AppState.getInstance().regionScreen.show();
			}
			
			super.handleKey(keyCode);
			
			if (toTop) {
				selectIndex(commandFocusIndex);
				scrollY = 0;
			} else if (toBottom) {
				selectIndex(getItemCount() - 1);
			}	

	}
	
	public final void onLeftKey() {
		
		// A new non-location MapLoaderThread starts, and a ConnectingScreen is shown whose left
		// key returns to this menu and sets the loader's running flag; otherwise the existing
		// mapScreen is shown again.
		if (menuLoaded || AppState.getInstance().mapScreen.image == null) {
			
			final MapLoaderThread mapLoader = new MapLoaderThread();
			mapLoader.setLocationMode(false);
			mapLoader.start();
			this.menuLoaded = false;
			
			ConnectingScreen tempConnectingScreen = new ConnectingScreen() {
				private final MapLoaderThread loader = mapLoader;
				public final void onLeftKey() {
					PointsOfInterestMenu.this.show();
					this.loader.running = true;
				}
			};
			tempConnectingScreen.show();
		}
		else {
			AppState.getInstance().mapScreen.show();
		}
		
	}

}
