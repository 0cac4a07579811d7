/*
 * A focusable check box row: select (key -8) flips checked and repaints the parent screen, and a
 * tap does the same through FormItem.onTap; paint draws a square sized from the row height, filled
 * when checked, with the label to its right.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A check box with a label. Select toggles it.
 */
public final class CheckBoxItem extends FormItem {

    private String label = "";
    private boolean checked;

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFocusable() {
        return true;
    }

    public void handleKey(int key) {
        if (key == -8) {
            checked = !checked;
            parentScreen.refresh();
        }
    }

    public void paint(Graphics g, Theme theme, int width, int height, boolean focused) {
        // getSize makes the row font height + 4 px, so the box is font height - 2 px square; a
        // 14-px font gives a 12-px box with a 9-px fill.
        int box = height - 6;
        g.setColor(focused ? theme.getHighlightColor() : theme.getLineColor());
        g.drawRect(2, 3, box, box);
        g.setColor(theme.getSeparatorColor());
        if (checked) {
            g.fillRect(4, 5, box - 3, box - 3);
        }
        g.setFont(theme.getPlainFont());
        g.drawString(label, box + 6, 2, Graphics.TOP | Graphics.LEFT);
    }

    public int[] getSize(Theme theme, int width, int height) {
        Font f = theme.getPlainFont();
        return new int[] {width, f.getHeight() + 4};
    }
}
