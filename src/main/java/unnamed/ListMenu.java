package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item screen: items laid out top to bottom and scrolled, a focused row moved by up and
 * down, select and taps acting on the focused item, and a screen that the left soft key goes back
 * to. Built with a parent it is the popup list that returns there.
 */
public class ListMenu extends ActiveScreen {

    private final Vector items = new Vector();
    private int selectedIndex = -1;
    private ActiveScreen previousScreen;
    private int horizontalMargin;
    private int verticalMargin;

    public int scrollY;
    public int scrollX;
    public int padding = 2;
    /**
     * The first row that takes the focus.
     */
    public int commandFocusIndex;

    public ListMenu() {
    }

    public ListMenu(String title, ActiveScreen parent) {
        setTitle(title);
        setSoftKeys(Theme.getCancelLabel(), Theme.getOkLabel());
        previousScreen = parent;
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    public void setVerticalMargin(int margin) {
        verticalMargin = margin;
    }

    public void setPreviousScreen(ActiveScreen screen) {
        previousScreen = screen;
    }

    /**
     * The first focusable item appended takes the focus.
     */
    public void append(FormItem item) {
        item.parentScreen = this;
        items.addElement(item);
        if (selectedIndex < 0 && item.isFocusable()) {
            selectedIndex = items.size() - 1;
            item.onShow();
        }
        refresh();
    }

    public void addItem(MenuItem entry) {
        addItem(entry, false, null);
    }

    /**
     * Adds a row for the entry drawn in the theme, or in the screen's theme when null; the row
     * takes the focus when focus is set.
     */
    public void addItem(MenuItem entry, boolean focus, Theme theme) {
        append(new ListItem(entry, theme));
        if (focus) {
            selectIndex(items.size() - 1);
        }
    }

    public void clearItems() {
        items.removeAllElements();
        selectedIndex = -1;
        scrollY = 0;
        refresh();
    }

    public int getItemCount() {
        return items.size();
    }

    public FormItem getItem(int index) {
        return (FormItem) items.elementAt(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectIndex(int index) {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            getItem(selectedIndex).onHide();
        }
        selectedIndex = index;
        if (index >= 0 && index < items.size()) {
            getItem(index).onShow();
            showItem(index);
        }
        refresh();
    }

    /**
     * Back to the first focusable row, scrolled to the top.
     */
    public void reset() {
        selectIndex(commandFocusIndex);
        scrollY = 0;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        refresh();
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
        refresh();
    }

    /**
     * Scrolls so that the row is wholly visible.
     */
    protected void showItem(int index) {
        int top = rowTop(index);
        int bottom = top + rowHeight(index);
        if (top < scrollY) {
            scrollY = top;
        } else if (bottom > scrollY + viewHeight()) {
            scrollY = bottom - viewHeight();
        }
    }

    /**
     * Up and down move the focus to the previous or next focusable row, or scroll when there is
     * none; other keys go to the focused item.
     */
    protected void handleKey(int key) {
        if (key == -1 || key == -6) {
            int step = key == -6 ? 1 : -1;
            for (int i = selectedIndex + step; i >= 0 && i < items.size(); i += step) {
                if (getItem(i).isFocusable()) {
                    selectIndex(i);
                    return;
                }
            }
            int end = Math.max(0, rowTop(items.size()) + verticalMargin - viewHeight());
            scrollY = Math.max(0, Math.min(end, scrollY + step * UiManager.getTheme().getPlainRowHeight() * 2));
            refresh();
        } else if (selectedIndex >= 0 && selectedIndex < items.size()) {
            getItem(selectedIndex).handleKey(key);
        }
    }

    protected void onLeftKey() {
        if (previousScreen != null) {
            previousScreen.show();
        }
    }

    /**
     * The right soft key selects the focused item.
     */
    protected void onRightKey() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            getItem(selectedIndex).handleKey(-8);
        }
    }

    protected void onPointerPressed(int x, int y) {
        y += scrollY;
        for (int i = 0; i < items.size(); i++) {
            int top = rowTop(i);
            if (y >= top && y < top + rowHeight(i)) {
                if (getItem(i).isFocusable()) {
                    selectIndex(i);
                    getItem(i).onTap(x + scrollX, y - top);
                }
                return;
            }
        }
    }

    protected void drawContent(Graphics g) {
        Theme theme = UiManager.getTheme();
        int width = getScreenWidth() - 2 * horizontalMargin;
        int view = viewHeight();
        int y = verticalMargin;
        g.translate(-scrollX, -scrollY);
        for (int i = 0; i < items.size(); i++) {
            int h = rowHeight(i);
            if (y < scrollY + view && y + h > scrollY) {
                FormItem item = getItem(i);
                item.paint(g, theme, this, horizontalMargin, y, width, h, i == selectedIndex && item.isFocusable());
            }
            y += h;
        }
        g.translate(scrollX, scrollY);
        if (y + verticalMargin > view && Theme.getScrollWidth() > 0) {
            theme.drawScrollBarFull(g, 0, 0, getScreenWidth(), view, scrollY, y + verticalMargin);
        }
    }

    private int viewHeight() {
        Theme theme = UiManager.getTheme();
        return getScreenHeight() - (hasTopBar() ? theme.getBoldRowHeight() : 0)
                - (hasSoftKeys() ? theme.getPlainRowHeight() : 0);
    }

    private int rowHeight(int index) {
        FormItem item = getItem(index);
        int width = getScreenWidth() - 2 * horizontalMargin;
        item.setMaxWidth(width - 2 * padding - Theme.getScrollWidth());
        return item.getSize(UiManager.getTheme(), width, viewHeight())[1];
    }

    private int rowTop(int index) {
        int top = verticalMargin;
        for (int i = 0; i < index; i++) {
            top += rowHeight(i);
        }
        return top;
    }
}
