package lorririo;

import javax.microedition.lcdui.Image;

// Tela que exibe imagens de mapa. Estende ListMenu.
public final class ImageScreen extends unnamed.ListMenu {
	public Image image;
	private MapLoaderThread loader = null; // referência para a thread que carregará a imagem.
	private String emptyMessage = "There is no available image related to this place."; // Mensagem usada quando não há imagem disponível.
	private boolean zoomedOut; // Se true, a tela mostra o mapa do local; senão, o do itinerário.

	public ImageScreen() {
		// The task is given this screen when it is created.
		new StopWaitTask(this); // tarefa associada a esta tela.
		setSoftKeys("Back", "Zoom out");// Comandos padrão na parte inferior.
	}
	/*
	 setImage:
	 - Recebe a Image carregada e a coloca na tela.
	 - Se image == null mostra o título "Erro" e a mensagem de fallback.
	 - Se a imagem for válida, limpa os itens e adiciona um novo RouteOverlay centrado.
	*/
	public final void setImage(Image image) {
		this.image = image;
		if (this.image == null) {
			setTitle(RouteUtils.wrapText(AppState.getInstance().blueTheme.getBoldFont(), AppState.getInstance().mapMaxWidth, "Erro"));
			append(new unnamed.TextItem(emptyMessage));
		} else {
			unnamed.RouteOverlay imageItem = new unnamed.RouteOverlay();
			imageItem.image = this.image;
			imageItem.setLayout(1);
			setScrollY(0);
			// Items are cleared only when an image is shown. The null branch appends to whatever
			// is already there.
			clearItems();
			append(imageItem);
		}
	}
	// Permite trocar o texto padrão que aparece quando não há imagem disponível.
	public final void setEmptyMessage(String newEmptyMessage) {
		emptyMessage = newEmptyMessage;
	}
	// define se a tela está no modo "mapa do local" ou "mapa do itinerário".
	// Além disso, reconfigura os comandos visíveis (Back / Zoom out e Menu / Zoom out).
	public final void setZoomedOut(boolean isZoomedOut) {
		this.zoomedOut = isZoomedOut;
		if (zoomedOut) {
			setSoftKeys("Back", "Zoom out");
		}
		if (!zoomedOut) {
			setSoftKeys("Menu", "Zoom out");
		}
	}
	// Comportamento do botão voltar na tela de imagem:
	// - Quando zoomedOut==true volta para a tela do local (locationScreen).
	// - Caso contrário volta para a tela do itinerário (itineraryScreen).
	protected final void onLeftKey() {
		if (zoomedOut) {
			AppState.getInstance().locationScreen.show();
		}
		if (!zoomedOut) {
			AppState.getInstance().itineraryScreen.show();
		}
	}
	/*
	 handleKey:
	 - Teclas -6, -1, -2 e -5 deslocam o mapa; -8 aumenta e -22 diminui o zoom (entre 6 e 17).
	 - Prepara uma nova MapLoaderThread para baixar a imagem correspondente usando parâmetros atuais.
	 - Atualiza coordenadas (locationLat/locationLng ou itineraryLat/itineraryLng) com base no zoom atual.
	 - Define o título para "Downloading..." e inicia o loader para baixar a nova imagem.
	*/
	protected final void handleKey(int key) {
		// Only these six keys do anything. Every other key is ignored.
		if (key == -6 || key == -1 || key == -2 || key == -5 || key == -22 || key == -8) {
			loader = new MapLoaderThread(this);
			loader.setLocationMode(zoomedOut);
			// In location mode without mapCoords, the colour and letter come from the item
			// selected on itineraryScreen. That item must be a ListItem, and its text must be
			// non-empty.
			if (zoomedOut && AppState.getInstance().mapCoords == null) {
				unnamed.ListItem item = (unnamed.ListItem) AppState.getInstance().itineraryScreen.getItem(AppState.getInstance().itineraryScreen.getSelectedIndex());
				String color = item.theme.getName();
				loader.setColor(color);
				char letter = item.getText().charAt(0);
				loader.setLetter(letter);
			}
			if (key == -6) {
				if (zoomedOut) {
					// panStep returns {latitude step, longitude step} for the current zoom. Keys
					// -6 and -1 move latitude, and keys -2 and -5 move longitude.
					AppState.getInstance().locationLat -= RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
				}
				else {
					AppState.getInstance().itineraryLat -= RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
				}
			} else if (key == -1) {
				if (zoomedOut) {
					AppState.getInstance().locationLat += RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
				}
				else {
					AppState.getInstance().itineraryLat += RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[0];
				}
			} else if (key == -2) {
				if (zoomedOut) {
					AppState.getInstance().locationLng -= RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
				}
				else {
					AppState.getInstance().itineraryLng -= RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
				}
			} else if (key == -5) {
				if (zoomedOut) {
					AppState.getInstance().locationLng += RouteUtils.panStep(AppState.getInstance().locationZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
				}
				else {
					AppState.getInstance().itineraryLng += RouteUtils.panStep(AppState.getInstance().itineraryZoom, AppState.getInstance().mapMaxHeight, AppState.getInstance().mapMaxWidth)[1];
				}
			} else if (key == -8) {
				if (zoomedOut) {
					// Zoom stays within 6..17, and -1 blocks zooming. A rejected zoom key returns
					// before the header changes, so nothing is downloaded.
					if (AppState.getInstance().locationZoom != -1 && AppState.getInstance().locationZoom < 17) {
						AppState.getInstance().locationZoom = (AppState.getInstance()).locationZoom + 1;
					} else {
						return;
					}
				} else {
					if (AppState.getInstance().itineraryZoom != -1 && AppState.getInstance().itineraryZoom < 17) {
						AppState.getInstance().itineraryZoom = (AppState.getInstance()).itineraryZoom + 1;
					} else {
						return;
					}
				}
			} else if (key == -22) {
				if (zoomedOut) {
					if (AppState.getInstance().locationZoom != -1 && AppState.getInstance().locationZoom > 6) {
						AppState.getInstance().locationZoom = (AppState.getInstance()).locationZoom - 1;
					} else {
						return;
					}
				} else {
					if (AppState.getInstance().itineraryZoom != -1 && AppState.getInstance().itineraryZoom > 6) {
						AppState.getInstance().itineraryZoom = (AppState.getInstance()).itineraryZoom - 1;
					} else {
						return;
					}
				}
			}
			// The header changes only after the key has passed every check.
			setTitle("Downloading...");
			if (loader.running) {
				loader.start();
			}
		}
	}

	// Dá acesso ao carregador atual da tela.
	static MapLoaderThread getLoader(ImageScreen screen) {
		return screen.loader;
	}
}
