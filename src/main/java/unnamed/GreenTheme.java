/*
 * Variant of Theme with highlight and separator color 0x33773a, a separate selection color
 * 0x00a700, gray lines, and small proportional fonts for plain, alt and bold text instead of the
 * device default face and size.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class GreenTheme extends Theme {
	
	/*
	 * Tema verde
	 */
	
	public final int getLineColor() {
		return 0x00c0c0c0;
	}
	
	public final String getName() {
		return "green";
	}
	
	public final int getHighlightColor() {
		return 0x0033773a;
	}
	
	public final int getSeparatorColor() {
		return 0x0033773a;
	}
	
	public final int getSelectionColor() {
		return 0x0000a700;
	}
	
	public Font getPlainFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	
	public Font getAltFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	
	public Font getBoldFont() {
		return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}
	
}
