package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuSeparator extends FormItem {
    private double scale = 0.9D;

    public MenuSeparator() {
        setLayout(1);
    }

    public final void paint(Graphics g, Theme theme, int width, int height, boolean highlighted) {
        int lineWidth = (int) ((double) width * this.scale);
        int x = 0;
        // Layout 1 centres the line, 4 puts it at the left and any other value aligns it right.
        // For example, width 200 gives a 180-pixel line starting at 10 when centred or at 20 when
        // right-aligned.
        switch (layout) {
            default: {
                x = width - lineWidth;
                break;
            }


            // centered
            case 1: {
                x = (width - lineWidth) / 2;
                break;
            }

            // left aligned
            case 4: {
                x = 0;
            }
        }

        g.setColor(theme.getLineColor());
        g.drawLine(x, 0, x + lineWidth, 0);
    }

    public final int[] getSize(Theme theme, int width, int height) {
        return new int[]{width, 1};
    }
}
