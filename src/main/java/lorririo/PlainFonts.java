package lorririo;

import javax.microedition.lcdui.Font;

/**
 * Fontes relativamente ao Tema Vermelho
 */
final class PlainFonts extends RedTheme {

    /**
     * Obtém fonte para texto normal.
     */
    public final Font getPlainFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    /**
     * Obtém fonte para texto a negrito.
     */
    public final Font getBoldFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Obtém fonte do caption.
     */
    public final Font getAltFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
}
