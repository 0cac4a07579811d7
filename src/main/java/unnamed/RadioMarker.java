package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed box with a label inside, framed in the highlight colour while focused.
 */
public final class RadioMarker extends FormItem {

    public String label = "";

    /**
     * The space between the frame and the label.
     */
    public static int getWidth() {
        return 3;
    }

    public void paint(Graphics g, Theme theme, int width, int height, boolean focused) {
        g.setColor(this.focused || focused ? theme.getHighlightColor() : theme.getLineColor());
        g.drawRect(0, 0, width - Theme.getScrollWidth() - 1, height - 1);
        g.setColor(theme.getSeparatorColor());
        g.setFont(theme.getPlainFont());
        g.drawString(label == null ? "" : label, getWidth(), getWidth(), Graphics.TOP | Graphics.LEFT);
    }

    public int[] getSize(Theme theme, int width, int height) {
        Font f = theme.getPlainFont();
        return new int[] {width, f.getHeight() + 2 * getWidth()};
    }
}
