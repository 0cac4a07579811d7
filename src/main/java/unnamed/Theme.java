/*
 * Base theme: fonts from the device default face and size, overridable color getters, and drawing
 * routines for title bars, soft-key bars and scroll bars whose backgrounds come from drawGradient.
 * The drawing code reads colors through final alias getters, so overriding getSeparatorColor or
 * getLineColor also changes borders or thumbs. The static scroll bar, thumb and background colors
 * stay the same for every theme.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Theme {
	
	/*
	 * Esta classe representa o tema por defeito (azul).
	 * Para muitos dos elementos do menu, as operações de desenhar na
	 * super classe são válidas, tendo embora de cada subclasse sobrepor
	 * os métodos get*Font() e get*Color().
	 */
	
	private static int scrollWidth = 6;
	
	/**
	 * Built once per instance from the device default font, keeping its face and size; plain and
	 * alt are the same plain font, and bold differs only in style.
	 */
	private final Font plainFont, altFont, boldFont;
	
	public Theme() {
		Font f = Font.getDefaultFont();
		int fFace = f.getFace();
		int fSize = f.getSize();
		this.plainFont = Font.getFont(fFace, Font.STYLE_PLAIN, fSize);
		this.altFont = Font.getFont(fFace, Font.STYLE_PLAIN, fSize);
		this.boldFont = Font.getFont(fFace, Font.STYLE_BOLD, fSize);
	}
	
	/**
	 * scrollWidth is static, so a new value applies at once to every theme, to drawScrollBarFull
	 * and to text widths that subtract it.
	 */
	public static void setScrollWidth(int scrollWidth) {
		Theme.scrollWidth = scrollWidth;
	}
	
	public static int getScrollWidth() {
		return scrollWidth;
	}
	
	public Font getPlainFont() {
		return this.plainFont;
	}
	
	public Font getAltFont() {
		return this.altFont;
	}
	
	public Font getBoldFont() {
		return this.boldFont;
	}
	
	public int getSeparatorColor() {
		return 0x00000080;
	}

	public static int getWhiteColor() {
		return 0x00ffffff;
	}
	
	public static int getGrayColor() {
		return 0x00c0c0c0;
	}
	
	public final int getLightTextColor() {
		return getWhiteColor();
	}
	
	public int getLineColor() {
		return 0x00000080;
	}
	
	public String getName() {
		return "blue";
	}
	
	public int getHighlightColor() {
		return 0x000080ff;
	}
	
	public static int getBackgroundColor() {
		return getWhiteColor();
	}
	
	public int getSelectionColor() {
		return 0x000080ff;
	}
	
	public static int getScrollBarColor() {
		return 0x00000080;
	}
	
	public static int getScrollThumbColor() {
		return 0x000080ff;
	}
	
	/**
	 * Row heights are the font height plus 2 pixels; plain rows measure the alt font.
	 */
	public final int getBoldRowHeight() {
		return getBoldFont().getHeight() + 2;
	}
	
	public final int getPlainRowHeight() {
		return getAltFont().getHeight() + 2;
	}

    public final int getBorderColor() {
        return getSeparatorLineColor();
	}

    /**
     * getScrollBarColor and getScrollThumbColor are static, so this and the other scroll aliases
     * yield Theme's values whatever the subclass.
     */
    public final int getScrollColor() {
        return getScrollBarColor();
	}
    
    public final int getScrollTrackColor() {
        return getScrollThumbColor();
	}

    public final int getSeparatorLineColor() {
        return getSeparatorColor();
	}
    
    public final int getScrollLineColor() {
        return getLineColor();
	}
    
    public final int getScrollBarDarkColor() {
        return getScrollBarColor();
	}
    
    public final int getScrollBarGray() {
        return getGrayColor();
	}
    
    public final int getScrollThumbAltColor() {
    	return getScrollThumbColor();
	}
    
    public static int getScrollBarWidth() {
    	return scrollWidth;
    }
    
    public static String getOkLabel() {
        return "OK";
    }
    
    public static String getCancelLabel() {
        return "Cancelar";
    }
    
    //Pinta a área de recorte com a cor de fundo
    public final void fillBackground(Graphics g) {
    	int color = getBackgroundColor();
    	int clipX = g.getClipX();
    	int clipY = g.getClipY();
    	int clipWidth = g.getClipWidth();
    	int clipHeight = g.getClipHeight();
    	g.setColor(color);
    	g.fillRect(clipX, clipY, clipWidth, clipHeight);
    }
	
	public static void drawGradient(Graphics g, int x, int y, int w, int h, 
            boolean vertical, int fromColor, int toColor, double midFraction) {
        
        // Retrieve red, green, and blue values
        int fromRed = (fromColor & 0x00ff0000) >> 16;
        int fromGreen = (fromColor & 0x0000ff00) >> 8;
        int fromBlue = (fromColor & 0x000000ff);
        
        int toRed = (toColor & 0x00ff0000) >> 16;
        int toGreen = (toColor & 0x0000ff00) >> 8;
        int toBlue = (toColor & 0x000000ff);
        
        // One line per pixel row when vertical, each drawn from x to x+w, otherwise one per pixel
        // column; an n of 0 draws nothing.
        int n = vertical ? h : w;
        
        for (int i = 0; i < n; i++) {
            // A cor de origem pesa mais quanto mais longe estiver de midFraction
            double mRatio = Math.abs(midFraction - ((double)i) / n);
            double toRatio = 1.0 - mRatio;
            
            g.setColor((int) (fromRed * mRatio + toRed * toRatio),
            		(int) (fromGreen * mRatio + toGreen * toRatio),
            		(int) (fromBlue * mRatio + toBlue * toRatio));
            
            if (vertical) {
                g.drawLine(x, y + i, x + w, y + i);
            }
            else {
                g.drawLine(x + i, y, x + i, y + h);
            }
        }
    }
	
	/**
	 * The gradient frame goes first, then a border-colored line on the bottom pixel row, then the
	 * title in bold light text centered 1 pixel below the top.
	 */
	public final void drawTitleBar(Graphics g, String s, int w, int h) {
		drawFrame(g, w, h);
		int b = getBorderColor();
		g.setColor(b);
		g.drawLine(0, h-1, w, h-1);
		g.setFont(getBoldFont());
		g.setColor(getLightTextColor());
		int x = w / 2;
		g.drawString(s, x, 1, Graphics.TOP | Graphics.HCENTER);
	}
	
	public final void drawFrame(Graphics g, int w, int h) {	

        int fromColor = getScrollColor();
        int toColor = getScrollTrackColor();
        
        // A midFraction of 0.6 makes the frame pure track color 60% of the way down, shading
        // toward the scroll color at top and bottom.
        drawGradient(g, 0, 0, w, h, true, fromColor, toColor, .6);
		
	}
	
	//Desenhar duas labels com o mesmo tamanho e espessura
	public final void drawTwoLabels(Graphics g, String label0, boolean focus0, String label1, boolean focus1, int w, int h) {
		
		this.drawScrollBar(g, 0, 0, w, h);
		g.setColor(this.getSeparatorLineColor());
		g.drawLine(0, 0, w, 0);
		
		int textColorRegular = Theme.getWhiteColor();
		int textColorFocus = Theme.getGrayColor();
		
		Font f = this.getAltFont();
		g.setFont(f);
		
		// Both labels rest on the bottom edge, inset by half a space width: label0 is
		// left-anchored, and label1 is right-anchored at w minus that inset.
		int x0 = f.charWidth(' ') / 2;
		int y = h;
		int flags = Graphics.BOTTOM | Graphics.LEFT;
		
		if(focus0) {
			g.setColor(textColorFocus);
		} else {
			g.setColor(textColorRegular);
		}
		
		g.drawString(label0, x0, y, flags);
		
		int x1 = w - x0;
		flags = Graphics.BOTTOM | Graphics.RIGHT;
		
		if(focus1)
			g.setColor(textColorFocus);
		else
			g.setColor(textColorRegular);
		
		g.drawString(label1, x1, y, flags);

	}
	
	public final void drawScrollBar(Graphics g, int x, int y, int w, int h) {
		boolean vertical = true;
        double mean = 0.1;
        int fromColor = getScrollBarColor();
        int toColor = getScrollThumbColor();
        drawGradient(g, x, y, w, h, vertical, fromColor, toColor, mean);
	}
	
	/**
	 * The bar takes the rightmost scrollWidth pixels. Thumb length is h*h/numberOfLines but at
	 * least twice the bar width, and its centre moves from y plus half a thumb to y+h minus half a
	 * thumb as itemIndex goes from 0 to numberOfLines-h. Example: with h 100, numberOfLines 400,
	 * itemIndex 150 and width 6, the length is 25, half is 12, the centre is y+12+0.5*76 = y+50,
	 * and the thumb is drawn from y+38.
	 */
	public final void drawScrollBarFull(Graphics g, int x, int y, int w, int h, int itemIndex, int numberOfLines) {
		int scrollWidth = getScrollBarWidth();
		x = x + w - scrollWidth;
		drawScrollTrack(g, x, y, scrollWidth, h);
		g.setColor(this.getLineColor());
		g.drawLine(x, y, x, y + h);
		double scrollableHeight = numberOfLines - h;
		int thumbLength = (int) MathUtil.round(h * ((double)h / numberOfLines));
		int oneThirdLength = scrollWidth * 2;
		if (thumbLength < oneThirdLength) {
			thumbLength = oneThirdLength;
		}
		int halfLength = thumbLength / 2;
		int thumbTop = y + halfLength + (int) MathUtil.round(
				((double) itemIndex / scrollableHeight) * (h - halfLength * 2));
		drawScrollThumb(g, x, thumbTop - halfLength, scrollWidth, thumbLength);
	}
	
	/**
	 * With vertical false the lines run top to bottom, so the blend runs across the bar's width
	 * and is pure gray at 80% of it.
	 */
	public final void drawScrollTrack(Graphics g, int x, int y, int w, int h) {
		
		boolean vertical = false;
        double midPos = 0.8;        
        int fromColor = this.getScrollBarDarkColor();
        int toColor = this.getScrollBarGray();
        drawGradient(g, x, y, w, h, vertical, fromColor, toColor, midPos);
		
	}
	
	/**
	 * Uses the same horizontal blend as the track, reaching pure line color at 80% of the width.
	 */
	public final void drawScrollThumb(Graphics g, int x, int y, int w, int h) {
		boolean vertical = false;
        double midPos = 0.8;
        int fromColor = this.getScrollThumbAltColor();
        int toColor = this.getScrollLineColor();
        drawGradient(g, x, y, w, h, vertical, fromColor, toColor, midPos);
	}
	
}
