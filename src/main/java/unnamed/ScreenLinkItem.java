/*
 * A form row that shows a linked screen's title followed by " >" inside a box, outlined in the
 * highlight colour when focused, and that shows that screen on key code -8. Whether focus may land
 * on the row is fixed at construction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A row with a screen's title that opens the screen on select.
 */
public final class ScreenLinkItem extends FormItem {

    private final ActiveScreen screen;
    private final boolean focusable;

    public ScreenLinkItem(ActiveScreen screen, boolean focusable) {
        this.screen = screen;
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void handleKey(int key) {
        if (key == -8) {
            screen.show();
        }
    }

    public void paint(Graphics g, Theme theme, int width, int height, boolean focused) {
        // The outline's right edge stops 4 pixels short of the scroll bar's strip.
        int right = width - Theme.getScrollWidth() - 4;
        g.setColor(focused ? theme.getHighlightColor() : theme.getLineColor());
        g.drawRect(2, 1, right - 2, height - 3);
        g.setColor(theme.getSeparatorColor());
        g.setFont(theme.getPlainFont());
        g.drawString(screen.title + " >", 5, 2, Graphics.TOP | Graphics.LEFT);
    }

    public int[] getSize(Theme theme, int width, int height) {
        Font f = theme.getPlainFont();
        return new int[] {width, f.getHeight() + 4};
    }
}
