package lorririo;

// Comando mostrado como "< Previous" para voltar à página anterior da lista.
// Ele implementa a interface unnamed.MenuCommand.
final class PreviousCommand implements unnamed.MenuItem {
	PreviousCommand(ResultsPage screen) {
	}
	// Retorna o texto exibido no botão de voltar.
	public final String getLabel() {
		return "< Previous";
	}
	/*
	 Executa a ação ao pressionar "Anterior":
	 - Reduz 'pageCount' em 400, movendo a lista uma página para trás.
	 - Recria e exibe novamente a ResultsPage para mostrar a página anterior.
	*/
	public final void run() {
		// The step of 400 matches NextCommand, so one Next followed by one Previous returns to the
		// same page.
		AppState.getInstance().pageCount = AppState.getInstance().pageCount - 400;
		ResultsPage tela = new ResultsPage();
		tela.show();
	}
}
