package lorririo;

// Tela principal do menu.
public final class MainMenuScreen extends unnamed.ListMenu {
	private unnamed.MenuItem browseItinerariesItem = new BrowseItinerariesItem(this);
	private unnamed.MenuItem searchQuintaItem = new SearchQuintaItem(this);

	 /* Construtor: monta a tela principal.
	 - Define o título ("Choose an option").
	 - Adiciona os comandos (opções) do menu.
	 - Define os comandos "Exit" e "OK".
	 */
	public MainMenuScreen() {
		setTitle("Choose an option");
		addItem(browseItinerariesItem);
		addItem(searchQuintaItem);
		setSoftKeys("Exit", "OK");
	}

	// Encerra a aplicação.
	public final void onLeftKey() {
		AppState.getInstance().midlet.exitMIDlet();
	}

	// Teclas '1' e '2' abrem as opções correspondentes; as demais seguem o tratamento padrão.
	protected final void handleKey(int key) {
		// 49 and 50 are the character codes of '1' and '2'. The return keeps the base handler from
		// also handling the key.
		if (key == 49) {
			MapScreen tela = new MapScreen();
			tela.show();
			return;
		}
		if (key == 50) {
			QuintasSearchForm tela = new QuintasSearchForm();
			tela.show();
			return;
		}
		// All other keys, including the soft keys, use the base handling.
		super.handleKey(key);
	}
}
