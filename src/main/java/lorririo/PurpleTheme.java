package lorririo;

import javax.microedition.lcdui.Font;

import unnamed.Theme;

/**
 * Cores do tema.
 */
public class PurpleTheme extends Theme {

    /**
     * Obtém cor de fundo.
     */
    public final int getLineColor() {
        return 0xC0C0C0;
    }

    /**
     * Obtém fonte para texto normal.
     */
    public Font getPlainFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Obtém fonte para texto a negrito.
     */
    public Font getBoldFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Obtém fonte do caption.
     */
    public Font getAltFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Obtém cor de realce.
     */
    public final int getSeparatorColor() {
        return 0x8A2BE2;
    }

    /**
     * Obtém cor de contorno.
     */
    public final int getHighlightColor() {
        return 0x8A2BE2;
    }

    /**
     * Obtém Cor do texto a negrito.
     */
    public final int getSelectionColor() {
        return 0x8A2BE2;
    }

    /**
     * Obtém o nome do tema.
     */
    public final String getName() {
        return "purple";
    }
}
