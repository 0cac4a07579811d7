/*
 * Text item preset to gray, a small plain proportional font and layout 1, with its text given at
 * construction.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class MenuGroup extends TextItem {
    public MenuGroup(String text) {
        this.setText(text);
        textColor = 0x808080;
        setLayout(1);
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setFont(font);
    }
}
