package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The row of a menu entry, drawn in its own theme. Select runs the entry.
 */
public final class ListItem extends TextItem {

    private final MenuItem entry;
    public final Theme theme;

    ListItem(MenuItem entry, Theme theme) {
        super(entry.getLabel());
        this.entry = entry;
        this.theme = theme;
    }

    public boolean isFocusable() {
        return true;
    }

    public void handleKey(int key) {
        if (key == -8) {
            entry.run();
        }
    }

    /**
     * Unfocused, the label is drawn in the separator colour. Focused, the row is filled with the
     * line colour, framed in the highlight colour and the label drawn in the selection colour.
     */
    public void paint(Graphics g, Theme screenTheme, int width, int height, boolean focused) {
        Theme t = theme != null ? theme : screenTheme;
        int rowWidth = width - Theme.getScrollWidth();
        if (focused) {
            g.setColor(t.getLineColor());
            g.fillRect(0, 0, rowWidth, height);
            g.setColor(t.getHighlightColor());
            g.drawRect(0, 0, rowWidth - 1, height - 1);
            g.setColor(t.getSelectionColor());
        } else {
            g.setColor(t.getSeparatorColor());
        }
        g.setFont(t.getAltFont());
        g.drawString(text, Math.max(0, (rowWidth - lineWidth(width)) / 2), 2, Graphics.TOP | Graphics.LEFT);
    }

    public int[] getSize(Theme screenTheme, int width, int height) {
        Font f = (theme != null ? theme : screenTheme).getAltFont();
        return new int[] {width, f.getHeight() + 4};
    }
}
