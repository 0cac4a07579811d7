package lorririo;

// Comando executado quando o usuário seleciona uma opção na lista.
// Ele converte o item selecionado em um índice real em mapCoords e então
// prepara o estado global e a LocationInfoForm para a região selecionada.
final class SelectItemCommand implements unnamed.MenuItem {
	// owner: a ResultsPage que cria e usa esse comando.
	private final ResultsPage owner;
	// labels: vetor de rótulos mostrados na lista.
	private final String[] labels;
	// index: índice do rótulo deste comando em labels.
	private final int index;
	// offset: deslocamento usado para mapear (dependendo da página atual).
	private final int offset;

	// Construtor: recebe a referência da tela, o vetor de labels, o índice do item e o offset.
	SelectItemCommand(ResultsPage screen, String[] labels, int index, int offset) {
		this.owner = screen;
		this.labels = labels;
		this.index = index;
		this.offset = offset;
	}

	// Retorna o label (texto) do comando (usado para mostrar na interface).
	public final String getLabel() {
		return labels[index];
	}

	/*
	 Quando o usuário seleciona um item:
	 - percorre os 11 grupos de AppState.getInstance().mapGrid para descontar as linhas extras
	   (2 por grupo não vazio) que aparecem antes do item selecionado.
	 - pos acumula o tamanho dos grupos já percorridos; counter, as linhas a descontar.
	 - guarda em regionCode o código correspondente em mapCoords.
	 - cria a LocationInfoForm e a guarda como locationScreen.
	*/
	public final void run() {
		// Each group with entries on this page before the selection adds 2 non-item rows. Example
		// with group sizes 3, 2, 0…: selecting row 8 gives counter 4, so the item is mapCoords[8 +
		// offset - 4].
		int counter = 2;
		int pos = 0;
		int start = 0;
		int i = 0, j;
		for (j = 0; j < 11; j++, pos += i) {
			// i is the number of the group's entries on this page, whose entries are mapCoords
			// offset to offset+labels.length-1.
			i = Math.max(0, Math.min(start + AppState.getInstance().mapGrid[j].length, offset + labels.length) - Math.max(start, offset));
			start += AppState.getInstance().mapGrid[j].length;
			// pos holds the page entries of the earlier groups, because the loop adds i only after
			// this test. Groups with no entries on the page add no rows.
			if (owner.getSelectedIndex() > i + counter + pos && i > 0) {
				counter += 2;
			}
		}
		j = owner.getSelectedIndex() + offset - counter;
		AppState.getInstance().regionCode = AppState.getInstance().mapCoords[j];
		AppState.getInstance().locationScreen = new LocationInfoForm();
	}
}
