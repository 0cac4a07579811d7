package lorririo;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Message screen with one Back command returning to returnScreen. With a null returnScreen, Back
 * does nothing.
 */
public final class ErrorAlert extends unnamed.m
{
    // Permanent data fields
    private unnamed.s returnScreen;
    private unnamed.h messageField;


    // Constructor
    public ErrorAlert(
            String title,
            String message,
            unnamed.s returnScreen)
    {
        this.messageField = new unnamed.h();

        // Layout data
        b(title);
        messageField.c(1);

        // Content
        messageField.a(message);

        // Controls housing
        a(messageField);

        a("Back", null);

        this.returnScreen = returnScreen;
    }

    // Back pressed
    public final void a_3()
    {
        if (returnScreen != null)
            returnScreen.h();
    }

    /**
     * The platform error sound plays before the superclass handling runs.
     */
    public final void c_3()
    {
        Display display = unnamed.v.a_3();

        AlertType.ERROR.playSound(display);

        super.c_3();
    }
}
