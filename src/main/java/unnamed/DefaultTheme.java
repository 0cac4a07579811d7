/*
 * Supplies theme fonts and colors: the plain, bold and alternate fonts are all small proportional
 * faces, and each color getter returns a fixed 0xRRGGBB constant.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A default, bland theme.
 */ 
public class DefaultTheme extends Theme {

    public final int getLineColor() {
        return 0xc0c0c0;
    }

    public Font getPlainFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    public Font getBoldFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Same face, style and size as the plain font, so alternate text renders identically to plain
     * text.
     */
    public Font getAltFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    public final int getSeparatorColor() {
        return 0x263747;
    }
    
    public final int getHighlightColor() {
        return 0x808080;
    }
    
    public final int getSelectionColor() {
        return 0x3e5973;
    }
}
