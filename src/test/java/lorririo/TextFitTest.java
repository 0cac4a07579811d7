/*
 * Searches for "sobreiro s" and checks each result label against the width of a list row. The test
 * takes that width as the map width minus the scroll bar and the page's padding on both sides.
 * Exactly one label, from the long name, must be cut to a prefix plus "...", and the others must
 * fit whole.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import unnamed.ListItem;
import unnamed.Theme;

/** Text fitting as the results page uses it: a label is kept when it fits, else cut with "...". */
public class TextFitTest {

    @Test
    public void aResultLabelTooWideForTheListIsCut() throws Exception {
        AppDriver.launch(null);
        AppDriver.key('2');
        SearchTest.typeName(AppDriver.waitFor(QuintasSearchForm.class), "sobreiro s");
        AppDriver.rightSoftKey();
        ResultsPage page = AppDriver.waitFor(ResultsPage.class);
        Font font = AppState.getInstance().blueTheme.getPlainFont();
        int width = AppState.getInstance().mapMaxWidth - Theme.getScrollWidth() - 2 * page.padding;
        String longName = "Quinta do Sobreiro Santo da Ribeira de Cima";
        int cut = 0;
        for (int row = 0; row < page.getItemCount(); row++) {
            if (page.getItem(row) instanceof ListItem) {
                String label = ((ListItem) page.getItem(row)).getText();
                if (label.endsWith("...")) {
                    assertTrue(longName.startsWith(label.substring(0, label.length() - 3)));
                    assertTrue(font.stringWidth(label) <= width);
                    // Adding back one more character of the name before "..." must overflow, so
                    // the cut keeps the longest prefix that fits.
                    assertTrue(font.stringWidth(longName.substring(0, label.length() - 2) + "...") > width);
                    cut++;
                } else {
                    assertTrue(label.startsWith("Quinta do Sobreiro S") && font.stringWidth(label) <= width);
                }
            }
        }
        assertEquals(1, cut);
        // A width of 0 gives only "...".
        assertEquals("...", RouteUtils.wrapText(font, 0, longName));
    }
}
