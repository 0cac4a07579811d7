package lorririo;

import javax.microedition.lcdui.Font;

/**
 * Waiting screen with a single Cancel command. Subclasses decide what Cancel does by overriding
 * onLeftKey.
 */
class ConnectingScreen extends unnamed.ListMenu
{
    // Constructor
    public ConnectingScreen()
    {
        // Layout data
        setTitle("Connecting...");
        setSoftKeys("Cancel", null);

        // Content
        unnamed.TextItem message = new unnamed.TextItem();
        message.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        append(message);
        message.setText("Establishing connection...");
    }
}
