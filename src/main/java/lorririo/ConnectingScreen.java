package lorririo;

import javax.microedition.lcdui.Font;

/**
 * Waiting screen with a single Cancel command. Subclasses decide what Cancel does by overriding
 * a_3.
 */
class ConnectingScreen extends unnamed.m
{
    // Constructor
    public ConnectingScreen()
    {
        // Layout data
        b("Connecting...");
        a("Cancel", null);

        // Content
        unnamed.h message = new unnamed.h();
        message.a(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        a(message);
        message.a("Establishing connection...");
    }
}
