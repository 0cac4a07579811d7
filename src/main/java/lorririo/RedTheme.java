/*
 * Theme returning fixed values: light grey lines, red highlight and separator, a lighter red
 * selection, small proportional fonts and the name "red". The plain and alt fonts are the same
 * small plain face; only the bold font differs.
 */
package lorririo;

import javax.microedition.lcdui.Font;

import unnamed.Theme;

/**
 * Theme with red highlight colours.
 */
public class RedTheme extends Theme {

	public RedTheme() {}

	public final int getLineColor() {
       return 0xc0c0c0;
    }

    public Font getPlainFont() {
    	return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public Font getBoldFont() {
    	return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public Font getAltFont() {
    	return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final int getHighlightColor() {
       return 0xff0000;
    }

    public final int getSeparatorColor() {
       return 0xff0000;
    }

    public final int getSelectionColor() {
       return 0xff5050;
    }

    public final String getName() {
    	return "red";
    }
}
