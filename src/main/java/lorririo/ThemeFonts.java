package lorririo;

import javax.microedition.lcdui.Font;

final class ThemeFonts extends ThemeStyle {

    /**
     * Obtém fonte para texto normal.
     */
    public final Font normalFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    /**
     * Obtém fonte para texto a negrito.
     */
    public final Font boldFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Obtém fonte do caption.
     */
    public final Font captionFont() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
}
