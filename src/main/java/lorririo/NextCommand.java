package lorririo;

// Comando para avançar para a próxima página da lista.
// Ele incrementa o contador de páginas e reexibe a PageListScreen.
final class NextCommand implements unnamed.MenuCommand {
	// Construtor: recebe a referência da PageListScreen (não usada aqui).
	NextCommand(PageListScreen screen) {
	}
	// Retorna o rótulo do comando que será mostrado no botão/opção na interface.
	public final String getLabel() {
		return "Next >";
	}
	/*
	 Quando executado:
	 - Incrementa o contador de página (pageCount) em 400 para indicar que a próxima página será carregada.
	 - Cria uma nova PageListScreen (que usará esse novo pageCount)
	   e a exibe ao usuário.
	*/
	public final void execute() {
		// The list offset moves by 400. The new PageListScreen is built after pageCount has been
		// updated.
		AppState.getInstance().pageCount = AppState.getInstance().pageCount + 400;
		PageListScreen pageScreen = new PageListScreen();
		pageScreen.show();
	}
}
