/*
 * Builds a list screen titled "connecting" with only a left "Cancel" soft key and one small-font
 * status line.
 */
package unnamed;

public class ConnectingScreen extends ListMenu {

    public ConnectingScreen() {
        setTitle("A ligar...");
        setSoftKeys("Cancelar", null);

        TextItem textItem = new TextItem();
        textItem.setFont(BlueTheme.getSmallFont());
        append(textItem);

        textItem.setText("A estabelecer ligação à internet...");
    }
}
