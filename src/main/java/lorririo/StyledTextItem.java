package lorririo;

import javax.microedition.lcdui.Font;

/*
 Classe auxiliar para criar um item de texto estilizado (TextItem) nas telas.
 - Usa o texto dado, cor cinza, alinhamento 1 e fonte pequena.
*/
public final class StyledTextItem extends unnamed.TextItem {
	public StyledTextItem(String text) {
		setText(text);
		// 8421504 is 0x808080, a grey with equal RGB channels.
		textColor = 8421504;
		setLayout(1);
		// The arguments are FACE_PROPORTIONAL (64), STYLE_PLAIN (0) and SIZE_SMALL (8).
		setFont(Font.getFont(64, 0, 8));
	}
}
