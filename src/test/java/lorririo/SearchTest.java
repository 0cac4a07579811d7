/*
 * Exercises the quintas search form reached by the '2' key. typeName fills the form's name field
 * through the system TextBox, the route and services choices narrow the search, and the right soft
 * key runs it. Results appear on ResultsPage screens titled with their range and count. They are
 * grouped under route headers, each followed by an empty row, and paged 400 at a time with "Next
 * >" and "< Previous" rows. A search with no match shows an ErrorAlert. Selecting a result opens
 * its LocationInfoForm, and the left soft key steps back one screen at a time.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.ListItem;
import unnamed.UiManager;

/** The quintas search, its filters, grouped results, paging and the no-results alert. */
public class SearchTest {

    /** Types the text into the search form's name field through its TextBox. */
    static void typeName(QuintasSearchForm form, String text) throws Exception {
        // Row 0 of the form is the name field, and FIRE on it opens the TextBox.
        form.selectIndex(0);
        AppDriver.key(Canvas.FIRE);
        // Polls at most 100 times with 20 ms pauses, about two seconds. If no TextBox is current
        // by then, the code below fails the test.
        for (int i = 0; i < 100 && !(UiManager.getDisplay().getCurrent() instanceof TextBox); i++) {
            Thread.sleep(20);
        }
        TextBox box = (TextBox) UiManager.getDisplay().getCurrent();
        box.setString(text);
        // MIDP offers no public getter for a Displayable's commands, so its non-public getCommands
        // is called by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(box)) {
            // Each OK command found goes straight to the name field item, cast to CommandListener,
            // with the box as source, as a real OK press would deliver it.
            if (((Command) command).getCommandType() == Command.OK) {
                ((CommandListener) form.getItem(0)).commandAction((Command) command, box);
            }
        }
        // The form becomes current again once the field has taken the text.
        AppDriver.waitFor(QuintasSearchForm.class);
    }

    /** The labels of the result rows, in order. */
    static List<String> results() {
        List<String> rows = AppDriver.rows();
        // Drops the first two rows, which on a results page are the first route header and its
        // empty row. With fewer than two rows, subList throws.
        return rows.subList(2, rows.size());
    }

    @Test
    public void searchFiltersByNameRouteAndServicesAndGroupsByRoute() throws Exception {
        // The expected counts and rows in this test are those of a LARGE launch.
        AppDriver.launch(AppDriver.LARGE);
        AppDriver.key('2');
        QuintasSearchForm form = AppDriver.waitFor(QuintasSearchForm.class);
        // The name "AMEAL B" plus route 11 leaves one result under a single route header.
        typeName(form, "AMEAL B");
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitForTitle("Route:");
        AppDriver.choose("Route 11");
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(ResultsPage.class);
        assertEquals("Results 1-1 of 1", AppDriver.title());
        assertEquals(Arrays.asList("Route 11", "", "Quinta do Ameal Branco"), AppDriver.rows());

        AppDriver.leftSoftKey();
        form = AppDriver.waitFor(QuintasSearchForm.class);
        // Clears the name so that only the route and services choices filter the next search.
        typeName(form, "");
        form.selectIndex(1);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitForTitle("Route:");
        // Moves the chooser's focus eleven rows up from the chosen route before confirming. The
        // later results show that the route no longer limits the search to route 11.
        for (int i = 0; i < 11; i++) {
            AppDriver.key(Canvas.UP);
        }
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        assertEquals("Services", AppDriver.waitFor(FlagToggleScreen.class).title);
        // FIRE flips the focused flag, so the first and second service flags are flipped, and the
        // right soft key confirms them.
        AppDriver.key(Canvas.FIRE);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(ResultsPage.class);
        assertEquals("Results 1-2 of 2", AppDriver.title());
        // Two results under two route headers, each header followed by an empty row, in route
        // order.
        assertEquals(Arrays.asList("Route 1", "", "Quinta do Ameal Alto", "Route 11", "", "Quinta do Ameal Branco"), AppDriver.rows());
        AppDriver.choose("Quinta do Ameal Branco");
        AppDriver.waitFor(LocationInfoForm.class);
        // The info form lists the name, its itinerary link, the description, the services as
        // bullet lines, and the image and map options.
        assertEquals(Arrays.asList("Quinta do Ameal Branco", "[itinerary 11.2]", "", "Caminho do Rio, Lagoa Azul\nVisits by appointment.",
                "Services", "", "\u2022 Wine tasting\n\u2022 Restaurant\n\u2022 Accommodation", "Options", "", "See image", "See map"),
                AppDriver.rows());
        AppDriver.leftSoftKey();
        AppDriver.waitFor(ResultsPage.class);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(QuintasSearchForm.class);

        // Back on the form, the focus is still on the services row, so FIRE reopens the flags
        // screen.
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(FlagToggleScreen.class);
        // Flips the first, second and fifth flags, a combination no place matches.
        AppDriver.key(Canvas.FIRE);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.rightSoftKey();
        // An empty result shows an ErrorAlert instead of a results page, and its left soft key
        // goes back to the form.
        assertEquals("Results", AppDriver.waitFor(ErrorAlert.class).title);
        assertEquals(Arrays.asList("No results were found."), AppDriver.rows());
        AppDriver.leftSoftKey();
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
    }

    @Test
    public void moreThan400ResultsArePagedAndEachRowOpensItsOwnResult() throws Exception {
        AppDriver.launch(AppDriver.LARGE);
        AppDriver.key('2');
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.rightSoftKey();
        ResultsPage first = AppDriver.waitFor(ResultsPage.class);
        // With no filter set, 420 places match, and one page holds 400 of them.
        assertEquals("Results 1-400 of 420", first.title);
        List<String> rows = AppDriver.rows();
        // A page ends with the Options header, its empty row and the paging row.
        assertEquals(Arrays.asList("Options", "", "Next >"), rows.subList(rows.size() - 3, rows.size()));
        // The single UP press is expected to put the focus on "Next >".
        AppDriver.key(Canvas.UP);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitForTitle("Results 401-420 of 420");
        ResultsPage second = (ResultsPage) AppDriver.screen();
        rows = AppDriver.rows();
        int results = 0;
        String header = null;
        // Skips the three footer rows. ListItems are result rows, and other non-empty rows are
        // route headers for the rows after them.
        for (int i = 0; i < second.getItemCount() - 3; i++) {
            if (second.getItem(i) instanceof ListItem) {
                results++;
                // mapCoords lists result codes in display order across pages, so the k-th result
                // on the second page is entry 400 + k - 1; the first one is entry 400.
                int code = AppState.getInstance().mapCoords[400 + results - 1];
                // Labels may be cut with "...", so only the uncut part is compared.
                assertTrue(RouteUtils.getLocationName(code).startsWith(rows.get(i).replace("...", "")));
                assertEquals(header, RouteUtils.routeNames[RouteUtils.getRoute(code) - 1]);
            } else if (!rows.get(i).equals("")) {
                header = rows.get(i);
            }
        }
        // 420 - 400 leaves 20 results on the second page.
        assertEquals(20, results);
        assertEquals("< Previous", rows.get(rows.size() - 1));
        // Row 6 must be a result row, because the cast below requires a ListItem. Its label is
        // read before FIRE so that the opened place, held in regionCode, can be matched to it.
        second.selectIndex(6);
        String label = ((ListItem) second.getItem(6)).getText();
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(LocationInfoForm.class);
        assertTrue(RouteUtils.getLocationName(AppState.getInstance().regionCode).startsWith(label.replace("...", "")));
        AppDriver.leftSoftKey();
        AppDriver.waitForTitle("Results 401-420 of 420");
        // Going back keeps the page range, and "< Previous" returns to the first page.
        AppDriver.choose("< Previous");
        AppDriver.waitForTitle("Results 1-400 of 420");
        assertTrue(AppDriver.rows().contains("Next >"));
    }
}
