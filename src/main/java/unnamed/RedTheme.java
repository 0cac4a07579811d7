/*
 * Red theme: light grey lines, pure red for separators and highlights, a lighter red for
 * selection, and small proportional fonts throughout.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Red theme. Plain and alt fonts are the same small proportional font; only bold differs.
 */
public class RedTheme extends Theme {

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

    public final int getSeparatorColor() {
        return 0xFF0000;
    }

    public final int getHighlightColor() {
        return 0xFF0000;
    }

    /**
     * ListItem draws a focused row's label in this colour over a fill of the grey line colour,
     * framed in the red highlight colour.
     */
    public final int getSelectionColor() {
        return 0xFF5050;
    }

    public final String getName() {
        return "red";
    }

}
