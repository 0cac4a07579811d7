package lorririo;

import javax.microedition.lcdui.Font;

/**
 * Base theme with colours as 0xRRGGBB. All fonts are small and proportional, and the label font is
 * the same as the normal text font.
 */
public class ThemeStyle extends unnamed.Theme
{
    /**
     * Returns the application wide background color.
     */
    public final int getLineColor() 
    {
        return 0xC0C0C0;
    }

    // Normal text font
    public Font getPlainFont()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    // Bold text font
    public Font getBoldFont()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }
    
    // Label font
    public Font getAltFont()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Returns the highlight color.
     */
    public final int getSeparatorColor()
    {
        return 0x263747;
    }
    
    // Text color
    public final int getHighlightColor()
    {
        return 0x808080;
    }

    // Border color
    public final int getSelectionColor()
    {
        return 0x3E5973;
    }
}
