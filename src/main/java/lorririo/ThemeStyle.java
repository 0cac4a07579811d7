package lorririo;

import javax.microedition.lcdui.Font;

/**
 * Base theme with colours as 0xRRGGBB. All fonts are small and proportional, and the label font is
 * the same as the normal text font.
 */
public class ThemeStyle extends unnamed.u
{
    /**
     * Returns the application wide background color.
     */
    public final int a_3() 
    {
        return 0xC0C0C0;
    }

    // Normal text font
    public Font a_2()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    // Bold text font
    public Font b_2()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }
    
    // Label font
    public Font c_2()
    { 
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Returns the highlight color.
     */
    public final int b_3()
    {
        return 0x263747;
    }
    
    // Text color
    public final int c_3()
    {
        return 0x808080;
    }

    // Border color
    public final int d()
    {
        return 0x3E5973;
    }
}
