package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A focusable item that shows the selected choice in a radio marker with a down arrow, optionally
 * below a text field. Select (-8) or any tap opens a list of all choices.
 */
public final class RadioButtonGroup extends FormItem {

    /**
     * A static or dynamic text field item included in the radio button group.
     */
    private TextItem textField;

    private Vector choices = new Vector();

    /**
     * The currently selected index.
     */
    public int selectedIndex;

    private RadioMarker radioMarker = new RadioMarker();

    private String getValue() {
        return textField == null ? null : textField.text;
    }

    /**
     * The value is hard-coded if not null.
     * @param inValue the new value, or null to remove unit.
     */
    public void setValue(final String inValue) {
        // get rid of it if set to null
        if (inValue == null) {
            textField = null;
            return;
        }

        // create the field if needed
        if (textField == null) {
            textField = new TextItem();
        }

        textField.setText(inValue);
    }

    private int getChoiceCount() {
        return choices.size();
    }

    private String getChoice(int index) {
        return (String) choices.elementAt(index);
    }

    public int appendChoice(String inChoice) {
        if (inChoice == null) {
            throw new IllegalArgumentException("Cannot append null choice");
        }

        choices.addElement(inChoice);
        // The returned index is the one setSelectedIndex and selectedIndex use for this choice.
        return choices.size() - 1;
    }

    private String getSelectedChoice() {
        return getChoice(selectedIndex);    
    }

    public void setSelectedIndex(int elementNum) {
        if (elementNum >= 0 && elementNum < choices.size()) {
            selectedIndex = elementNum;
        } else {
            throw new IndexOutOfBoundsException("elementNum not a possible choice");
        }
    }

    /**
     * Overridden to pass on the focus change to the field and popup radio marker
     * too.
     */
    public void onShow() {
        if (textField != null) {
            textField.setFocused(true);
        }

        radioMarker.setFocused(true);
        super.onShow();
    }

    /**
     * Overridden to pass on the focus change to the field and popup radio marker
     * too.
     */
    public void onHide() {
        if (textField != null) {
            textField.setFocused(false);
        }

        radioMarker.setFocused(false);
        super.onHide();
    }

    public void paint(Graphics graphics, Theme theme, int width, int height, boolean focused) {
        // at least one choice is required
        if (getChoiceCount() == 0) {
            // Painting needs a selected choice for the marker label.
            throw new IllegalStateException("RadioButton has no values");
        }
        
        int fieldOffset = 0;

        // paint the textfield
        if (textField != null) {
            textField.setMaxWidth(maxWidth); // set to same width as parent
            textField.paint(graphics, theme, parentScreen, 0, 0, width, height, focused);

            int fieldHeight;
            // The field takes the top; marker and arrow share the height that remains below it.
            fieldOffset = fieldHeight = textField.getHeight();
            height -= fieldHeight;
        }

        // paint the radio marker with the selected label below the field
        final String currentLabel = getSelectedChoice();
        radioMarker.label = currentLabel;
        radioMarker.paint(graphics, theme, parentScreen, 0, fieldOffset, width, height, focused);
        
        // Height 20 gives arrowWidth 10, made 9, then arrowHeight 4, with the arrow top 8 below
        // the field.
        int arrowWidth = height / 2;
        // make the width of the arrow an odd number so it looks even on center
        if (arrowWidth % 2 == 0) {
            arrowWidth--;
        }
        
        int arrowHeight = arrowWidth / 2;
        int arrowX = width - RadioMarker.getWidth() - 4 - arrowWidth; // the "4" just so that things don't show up cramped up against
                                                // the edges
        int arrowY = fieldOffset + ((height - arrowHeight) / 2); // place in center
        // Clears the marker under the arrow before the triangle is drawn over it.
        graphics.setColor(Theme.getBackgroundColor()); // cover up the rectangle from the radiomarker
        graphics.fillRect(arrowX, arrowY, arrowWidth, arrowHeight);
        graphics.setColor(theme.getSelectionColor());
        // Downward triangle whose tip sits at arrowX + arrowWidth/2 + 1, e.g. 5 for width 9.
        graphics.fillTriangle(arrowX, arrowY, arrowX + arrowWidth, arrowY, arrowX + (arrowWidth / 2) + 1, arrowY + arrowHeight);
    }

    public int[] getSize(final Theme theme, final int width, final int height) {
        // Width comes from the marker alone; the field only adds height.
        int[] size = radioMarker.getSize(theme, width, height);
        
        if (textField != null) {
            int[] textFieldSize = textField.getSize(theme, width, height);
            size[1] += textFieldSize[1];
        }

        return size;
    }

    public boolean isFocusable() {
        return true;
    }

    public void handleKey(int key) {
        // up (-1) and down (-6) keep the default behavior, select (-8) opens the choice list
        if (key != -1 && key != -6) {
            if (key == -8) {
                openChoiceList();
            }
            return;
        }

        super.handleKey(key);
    }

    /**
     * Any tap opens the choice list.
     */
    public void onTap(int x, int y) {
        openChoiceList();
    }

    private void openChoiceList() {
        // The menu title is the field text, or null when there is no field.
        ListMenu optionMenu = new ListMenu(getValue(), parentScreen);

        Enumeration e = choices.elements();
        int position = 0;
        while (e.hasMoreElements()) {
            final String choice = (String) e.nextElement();
            // variable needed to hold values so that we can reference
            // them in an anonymous object
            final int slot = position;
            optionMenu.addItem(new MenuItem() {
                public final String getLabel() {
                    return choice;
                }

                // Refresh after show so the parent repaints with the new label.
                public final void run() {
                    setSelectedIndex(slot);
                    ActiveScreen parentScreen = RadioButtonGroup.this.parentScreen;
                    parentScreen.show();
                    parentScreen.refresh();
                }
            });

            position++;
        }

        // Opens with the current choice highlighted.
        optionMenu.selectIndex(selectedIndex);
        optionMenu.show();
    }
}
