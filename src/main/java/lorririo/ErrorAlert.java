/*
 * Full-screen error message with a Back soft key. It plays the platform error sound each time it
 * is shown, and Back returns to the given screen.
 */
package lorririo;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class ErrorAlert extends unnamed.ListMenu
{
    // Permanent data fields
    private unnamed.ActiveScreen returnScreen;
    private unnamed.TextItem messageField;


    // Constructor
    public ErrorAlert(
            String title,
            String message,
            unnamed.ActiveScreen returnScreen)
    {
        this.messageField = new unnamed.TextItem();

        // Layout data
        setTitle(title);
        messageField.setLayout(1);

        // Content
        messageField.setText(message);

        // Controls housing
        append(messageField);

        setSoftKeys("Back", null);

        this.returnScreen = returnScreen;
    }

    // Back pressed
    public final void onLeftKey()
    {
        // With a null return screen, Back does nothing and the alert stays shown.
        if (returnScreen != null)
            returnScreen.show();
    }

    public final void onShow()
    {
        Display display = unnamed.UiManager.getDisplay();

        // Played before the superclass's show handling runs.
        AlertType.ERROR.playSound(display);

        super.onShow();
    }
}
