package lorririo;

import javax.microedition.lcdui.Font;

import unnamed.Theme;

/**
 * Cores do tema.
 */
public class GreenTheme extends Theme {

    /**
     * Obtém cor de fundo.
     */
    public final int backgroundColor() {
        return 0xC0C0C0;
    }

    /**
     * Obtém fonte para texto normal.
     */
    public Font normalFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Obtém fonte para texto a negrito.
     */
    public Font boldFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Obtém fonte do caption.
     */
    public Font captionFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Obtém cor de realce.
     */
    public final int highlightColor() {
        return 0x33773A;
    }

    /**
     * Obtém cor de contorno.
     */
    public final int borderColor() {
        return 0x33773A;
    }

    /**
     * Obtém Cor do texto a negrito.
     */
    public final int textColor() {
        return 0xA700;
    }

    /**
     * Obtém o nome do tema.
     */
    public final String getName() {
        return "green";
    }
}
