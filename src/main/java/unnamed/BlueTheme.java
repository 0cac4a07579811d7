/*
 * Variant of Theme that keeps the base highlight, separator and selection colors but draws lines
 * gray and replaces the device default font with small proportional fonts: plain for plain and alt
 * text, bold for bold.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class BlueTheme extends Theme {
	
	/*
	 * Tema azul
	 */
	
	public final String getName() {
		return "blue";
	}
	
	public static Font getSmallFont() {
		return Font.getFont(
				Font.FACE_PROPORTIONAL,
				Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
	}
	
	public final int getHighlightColor() {
		return 0x000080ff;
	}
	
	public final int getLineColor() {
		return 0x00c0c0c0;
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
