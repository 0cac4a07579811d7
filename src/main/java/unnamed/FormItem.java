package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of a ListMenu. The layout follows Graphics: 1 (HCENTER) centred, 4 (LEFT) left, anything
 * else right. Focus comes and goes through onShow and onHide.
 */
public abstract class FormItem {

    public int layout = Graphics.LEFT;
    protected ActiveScreen parentScreen;
    protected int maxWidth;
    protected boolean focused;
    private int height;

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * The width text wraps to.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFocusable() {
        return false;
    }

    public void handleKey(int key) {
    }

    /**
     * A tap acts like the select key.
     */
    public void onTap(int x, int y) {
        handleKey(-8);
    }

    public void onShow() {
        setFocused(true);
    }

    public void onHide() {
        setFocused(false);
    }

    /**
     * Paints the item at (x, y) with its own height, which getHeight returns afterwards.
     */
    public final void paint(Graphics g, Theme theme, ActiveScreen screen, int x, int y, int w, int h, boolean focused) {
        parentScreen = screen;
        height = getSize(theme, w, h)[1];
        g.translate(x, y);
        paint(g, theme, w, height, focused);
        g.translate(-x, -y);
    }

    public abstract void paint(Graphics g, Theme theme, int width, int height, boolean focused);

    /**
     * Returns {width, height} of the item for the space available.
     */
    public abstract int[] getSize(Theme theme, int width, int height);
}
