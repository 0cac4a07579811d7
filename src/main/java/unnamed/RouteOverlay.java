/*
 * Draws an image placed by the inherited layout value, then an optional cursor image, then up to
 * two routes as 2-pixel-thick polylines shifted by a stored offset. Each route is a flat array of
 * alternating x and y values. setRoute replaces the first route and clears the second, while
 * addRoute fills the first slot if it is empty and otherwise the second. getSize reports the
 * image's dimensions and throws when no image is set, so image must be assigned before sizing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RouteOverlay
        extends FormItem
{

    public Image image;
    public String cursorPath = "";
    public int[] cursorPosition = {0, 0, 0};

    /**
     * Two route slots; paint skips a null slot, and an empty slot draws no segments.
     */
    private int[][] routeLines = {new int[]{}, new int[]{}};

    public int lineColor;

    public int offsetY = 0;
    private int offsetX = 0;

    public final void setCursorPosition(int x, int y, int anchor) {
        this.cursorPosition[0] = x;
        this.cursorPosition[1] = y;
        this.cursorPosition[2] = anchor;
    }
     
    /**
     * Shifts both endpoints back by half the stroke across the line's dominant direction, then
     * draws strokeWidth one-pixel lines side by side. For example, (0,10) to (20,10) with width 2:
     * y becomes 9, then 8 because the line is horizontal, so lines are drawn at y 8 and 9.
     */
    private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int strokeWidth) {
            g.setColor(this.lineColor);
    
            // Center the stroke across the line's main direction
            if (abs(x1 - x2) >= abs(y1 - y2)) {
                    y1 -= strokeWidth / 2;
                    y2 -= strokeWidth / 2;
            } else {
                    x1 -= strokeWidth / 2;
                    x2 -= strokeWidth / 2;
            }
    
            if (x1 == x2) {
                    x1--;
                    x2--;
            }
    
            if (y1 == y2) {
                    y1--;
                    y2--;
            }
    
            // Draw strokeWidth parallel lines
            for (int i = 0; i < strokeWidth; i++) {
                    if (abs(x1 - x2) >= abs(y1 - y2))
                            g.drawLine(x1, y1 + i, x2, y2 + i);
                    else
                            g.drawLine(x1 + i, y1, x2 + i, y2);
            }
    }
     
    private static int abs(int value) {
            if (value >= 0)
                    return value;
            return -1 * value;
    }

    /**
     * Only odd indices, the y values, are checked; starting at 0 means all-negative values give 0.
     */
    public static int maxY(int[] points) {
        int max = 0;

        for (int i = 1; i < points.length; i += 2) {
            if (points[i] > max) {
                max = points[i];
            }
        }
        return max;
    }

    public static int minY(int[] points) {
        // Starts from points[1], so the array needs at least two elements.
        int min = points[1];

        for (int i = 1; i < points.length; i += 2) {
            if (points[i] < min) {
                min = points[i];
            }
        }

        return min;
    }

    public final void setRoute(int[] points) {
        this.routeLines[0] = points;
        this.routeLines[1] = null;
    }

    public final void addRoute(int[] points) {
        if (this.routeLines[0].length == 0) {
            this.routeLines[0] = points;
        } else {
            this.routeLines[1] = points;
        }
    }

    public final void setOffset(int _offsetX, int _offsetY) {
        this.offsetX = _offsetX;
        this.offsetY = _offsetY;
    }

    public final void paint(Graphics graphics, Theme theme, int width, int height, boolean focused) {
            if (this.image == null) {
                    return;
            }

            int scrollX;
            int scrollY = this.offsetY;
            int anchor = layout;

            // LEFT gives x 0, HCENTER gives width/2, and anything else gives width, so with the
            // same anchor the image's left edge, centre or right edge lands there.
            if (anchor == Graphics.LEFT) {
                    scrollX = 0;
            } else if (anchor == Graphics.HCENTER) {
                    scrollX = width / 2;
            } else {
                    scrollX = width;
            }

            // TOP is added so the image's top edge sits at offsetY.
            anchor |= Graphics.TOP;
            graphics.drawImage(this.image, scrollX, scrollY, anchor);
            if (this.cursorPath.compareTo("") != 0) {
                Image cursor = null;
                try {
                    // The cursor image is loaded again from its path on every paint.
                    cursor = Image.createImage(this.cursorPath);
                } catch ( IOException err ) {
                    System.out.println("Não foi possível criar o cursor.");
                }
                
                if (cursor != null)
                graphics.drawImage(cursor, this.cursorPosition[0], this.cursorPosition[1], this.cursorPosition[2]);
            }

            for ( int i = 0; i < this.routeLines.length; ++i ) {
                if ( this.routeLines[i] != null ) {
                    // The j < length-3 bound keeps j+3 in range, so six values give two segments,
                    // at j 0 and 2.
                    for ( int j = 0; j < this.routeLines[i].length - 3; j += 2 ) {
                            this.drawThickLine(graphics, this.routeLines[i][j] + offsetX, this.routeLines[i][j + 1] + this.offsetY,
                                               this.routeLines[i][j + 2] + offsetX, this.routeLines[i][j + 3] + this.offsetY, 2);
                    }
                }
            }
    }

    public final int[] getSize(Theme theme, int availableWidth, int availableHeight) {
            if (this.image == null) {
                    throw new IllegalStateException();
            }

            return new int[] {this.image.getWidth(), this.image.getHeight()};
    }
}
