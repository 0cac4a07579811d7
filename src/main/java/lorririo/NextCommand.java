package lorririo;

// Comando para avançar para a próxima página da lista.
// Ele incrementa o contador de páginas e reexibe a ResultsPage.
final class NextCommand implements unnamed.MenuItem {
	// Construtor: recebe a referência da ResultsPage (não usada aqui).
	NextCommand(ResultsPage screen) {
	}
	// Retorna o rótulo do comando que será mostrado no botão/opção na interface.
	public final String getLabel() {
		return "Next >";
	}
	/*
	 Quando executado:
	 - Incrementa o contador de página (pageCount) em 400 para indicar que a próxima página será carregada.
	 - Cria uma nova ResultsPage (que usará esse novo pageCount)
	   e a exibe ao usuário.
	*/
	public final void run() {
		// The list offset moves by 400. The new ResultsPage is built after pageCount has been
		// updated.
		AppState.getInstance().pageCount = AppState.getInstance().pageCount + 400;
		ResultsPage pageScreen = new ResultsPage();
		pageScreen.show();
	}
}
