/*
 * Menu entry contract: getLabel gives the shown text, run performs the selection.
 */
package unnamed;

public interface MenuItem {

    String getLabel();

    void run();
}
