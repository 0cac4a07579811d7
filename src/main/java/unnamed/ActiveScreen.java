package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen hosted by its own MidpCanvas. It keeps the title and the soft key labels, which the
 * canvas draws with the current theme, and the hooks the canvas calls for keys and taps.
 */
public abstract class ActiveScreen {

    public String title;
    public String leftLabel;
    public String rightLabel;
    public boolean fullScreen;

    private final MidpCanvas canvas = new MidpCanvas(this);

    public void setTitle(String title) {
        this.title = title;
        canvas.setTitle(title);
        refresh();
    }

    public void setSoftKeys(String left, String right) {
        leftLabel = left;
        rightLabel = right;
        canvas.setSoftKeys(left, right);
        refresh();
    }

    /**
     * Puts this screen on the display, then runs onShow.
     */
    public void show() {
        UiManager.getDisplay().setCurrent(canvas);
        onShow();
        refresh();
    }

    public void refresh() {
        canvas.repaint();
    }

    public int getScreenWidth() {
        return canvas.getWidth();
    }

    public int getScreenHeight() {
        return canvas.getHeight();
    }

    protected void onShow() {
    }

    protected void handleKey(int key) {
    }

    protected void onLeftKey() {
    }

    protected void onRightKey() {
    }

    protected void onPointerPressed(int x, int y) {
    }

    protected void onPointerDragged(int x, int y) {
    }

    protected void onPointerReleased(int x, int y) {
    }

    protected void releaseKey(int key) {
    }

    protected boolean isRepeatable() {
        return false;
    }

    protected void repeatKey(int key) {
        handleKey(key);
    }

    protected boolean hasSoftKeys() {
        return !fullScreen;
    }

    protected boolean hasTopBar() {
        return !fullScreen;
    }

    /**
     * Draws the content area, whose origin is below the top bar.
     */
    protected abstract void drawContent(Graphics g);

    static boolean hasVisibleArea(Graphics g, int x, int y, int w, int h) {
        return g.getClipX() < x + w && g.getClipX() + g.getClipWidth() > x
                && g.getClipY() < y + h && g.getClipY() + g.getClipHeight() > y;
    }

    static void paintBackground(Graphics g) {
        UiManager.getTheme().fillBackground(g);
    }

    static void drawTitle(Graphics g, String title, int w, int h) {
        UiManager.getTheme().drawTitleBar(g, title == null ? "" : title, w, h);
    }

    static void drawSoftKeys(Graphics g, String left, boolean leftHeld, String right, boolean rightHeld, int w, int h) {
        UiManager.getTheme().drawTwoLabels(g, left, leftHeld, right, rightHeld, w, h);
    }
}
