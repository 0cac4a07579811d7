/*
 * A focusable form field drawn as a label line over an outlined box holding the current text. Key
 * code -8 replaces the display with a TextBox seeded with the label and text. The item listens for
 * that box's OK and Cancel commands, and only OK stores the typed string.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A label over a box with the typed text. Select edits the text in a MIDP TextBox.
 */
public final class TextFieldItem extends FormItem implements CommandListener {

    private String label = "";
    private String text = "";
    private final Command okCommand = new Command(Theme.getOkLabel(), Command.OK, 1);
    private final Command cancelCommand = new Command(Theme.getCancelLabel(), Command.CANCEL, 1);

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns null while nothing is typed.
     */
    public String getText() {
        // The initial empty string counts as nothing typed, so callers get null rather than "".
        return text.length() == 0 ? null : text;
    }

    public boolean isFocusable() {
        return true;
    }

    public void handleKey(int key) {
        if (key == -8) {
            // The TextBox caps input at 64 characters and accepts any text.
            TextBox box = new TextBox(label, text, 64, TextField.ANY);
            box.addCommand(okCommand);
            box.addCommand(cancelCommand);
            box.setCommandListener(this);
            UiManager.getDisplay().setCurrent(box);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            text = ((TextBox) d).getString();
        }
        // The TextBox replaced the canvas, so this call is what brings the form back after either
        // command.
        parentScreen.show();
    }

    public void paint(Graphics g, Theme theme, int width, int height, boolean focused) {
        Font f = theme.getPlainFont();
        g.setFont(f);
        g.setColor(theme.getSeparatorColor());
        g.drawString(label, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, 5, f.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(focused ? theme.getHighlightColor() : theme.getLineColor());
        g.drawRect(2, f.getHeight(), width - Theme.getScrollWidth() - 5, height - f.getHeight() - 1);
    }

    public int[] getSize(Theme theme, int width, int height) {
        // Two font lines (label and text) plus 4 pixels of padding. For example, a 14-pixel font
        // gives a height of 32.
        return new int[] {width, theme.getPlainFont().getHeight() * 2 + 4};
    }
}
