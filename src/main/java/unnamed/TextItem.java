/*
 * Draws a block of text wrapped to a line width capped by maxWidth and aligned by the inherited
 * layout value. The font and colour fall back to the theme's when unset. getSize and paint run the
 * same wrap, so the height reported for layout equals the wrapped line count times the font
 * height. Changing the text asks the parent screen, when one is attached, to refresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the item's width, in its own font and colour or the theme's.
 */
public class TextItem extends FormItem {

    String text = "";
    /**
     * A negative value means no colour of its own, and the theme's separator colour is used
     * instead.
     */
    protected int textColor = -1;
    private Font font;

    public TextItem() {
    }

    public TextItem(String text) {
        setText(text);
    }

    public void setText(String text) {
        // null is stored as the empty string, which wraps to a single empty line, so the item
        // still takes one font height.
        this.text = text == null ? "" : text;
        if (parentScreen != null) {
            parentScreen.refresh();
        }
    }

    public String getText() {
        return text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    protected Font getFont(Theme theme) {
        return font != null ? font : theme.getPlainFont();
    }

    public void paint(Graphics g, Theme theme, int width, int height, boolean focused) {
        Font f = getFont(theme);
        int lineWidth = lineWidth(width);
        // The text block sits inside the part of the row the scroll bar leaves free.
        int left = Math.max(0, (width - Theme.getScrollWidth() - lineWidth) / 2);
        g.setFont(f);
        g.setColor(textColor < 0 ? theme.getSeparatorColor() : textColor);
        Vector lines = wrap(f, lineWidth);
        for (int i = 0; i < lines.size(); i++) {
            int y = i * f.getHeight();
            // Only HCENTER and LEFT are matched exactly; any other layout value right-aligns.
            if (layout == Graphics.HCENTER) {
                g.drawString((String) lines.elementAt(i), left + lineWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else if (layout == Graphics.LEFT) {
                g.drawString((String) lines.elementAt(i), left, y, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString((String) lines.elementAt(i), left + lineWidth, y, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    public int[] getSize(Theme theme, int width, int height) {
        Font f = getFont(theme);
        return new int[] {width, wrap(f, lineWidth(width)).size() * f.getHeight()};
    }

    int lineWidth(int width) {
        // A maxWidth of zero or less, or one not below the width, leaves the full width.
        return maxWidth > 0 && maxWidth < width ? maxWidth : width;
    }

    /**
     * Breaks the text at newlines and between words; a word wider than a line is broken between
     * characters. Every line takes at least one character, so this always ends.
     */
    private Vector wrap(Font f, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            String paragraph = end < 0 ? text.substring(start) : text.substring(start, end);
            while (f.stringWidth(paragraph) > width && paragraph.length() > 1) {
                int cut = paragraph.length() - 1;
                // Shrinks the cut until the prefix fits, stopping at 1 so at least one character
                // goes on each line.
                while (cut > 1 && f.substringWidth(paragraph, 0, cut) > width) {
                    cut--;
                }
                int space = paragraph.lastIndexOf(' ', cut);
                // A space at index 0 is ignored so no empty line is produced. Otherwise the space
                // itself is dropped: with "ab cd" and a width fitting 3 characters, cut is 3, the
                // space is found at 2, the line is "ab" and the rest is "cd".
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(space > 0 ? cut + 1 : cut);
            }
            lines.addElement(paragraph);
            if (end < 0) {
                return lines;
            }
            start = end + 1;
        }
    }
}
