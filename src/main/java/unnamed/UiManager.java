package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the MIDlet's Display and the theme every screen is drawn with.
 */
public final class UiManager {

    private static Display display;
    private static Theme theme;

    public static void init(MIDlet midlet) {
        display = Display.getDisplay(midlet);
        theme = new Theme();
    }

    public static Display getDisplay() {
        return display;
    }

    public static void setTheme(Theme newTheme) {
        theme = newTheme;
    }

    public static Theme getTheme() {
        return theme;
    }
}
