/*
 * Tests the points-of-interest menu reached from an itinerary map. It checks its rows grouped
 * under category headings and the theme each focused row carries, confirmed by its colour in the
 * painted canvas. It also checks how UP and DOWN move the focus and where the Options links lead.
 * openMenu brings every test there after a fresh launch.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Theme;

/** The points-of-interest menu, its themes, wrap-around focus and Options. */
public class PlacesTest {

    /** Opens the itinerary map of the region's step, then its points-of-interest menu. */
    static PointsOfInterestMenu openMenu(int region, int step) throws Exception {
        ItineraryTest.open(region);
        // Each DOWN moves to the next step, so step is zero-based and the expected title ends in
        // step + 1.
        for (int i = 0; i < step; i++) {
            AppDriver.key(Canvas.DOWN);
        }
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(ImageScreen.class);
        // For region 1, step 0 the title is "Route 1 | Itinerary 1.1".
        AppDriver.waitForTitle(RouteUtils.routeNames[region - 1] + " | Itinerary " + region + "." + (step + 1));
        AppDriver.leftSoftKey();
        return AppDriver.waitFor(PointsOfInterestMenu.class);
    }

    static boolean painted(int colour) {
        int[] width = new int[1];
        for (int pixel : AppDriver.paint(width)) {
            if ((pixel & 0xFFFFFF) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMenuListsThePlacesByCategoryInTheirThemes() throws Exception {
        AppDriver.launch(AppDriver.LARGE);
        PointsOfInterestMenu menu = openMenu(1, 0);
        assertEquals("Points of interest:", menu.title);
        // Each category heading is followed by an empty row and then its places lettered A and B.
        assertEquals(Arrays.asList("Options", "", "1. Back to the regions", "2. Back to the itineraries",
                "Quintas", "", "A. Quinta do Ameal Alto", "B. Quinta do Ameal Azul", "Cities", "", "A. Vila Alta",
                "B. Ponte Velha", "Monuments", "", "A. Torre do Relogio", "B. Igreja Matriz", "Nature", "",
                "A. Serra Verde", "B. Rio Claro"), AppDriver.rows());
        // Focus starts on a row drawn with the app's alternate theme; UP then lands on a
        // green-themed row and DOWN on the first Back link.
        assertSame(AppState.getInstance().altTheme, AppDriver.focusedRow().theme);
        AppDriver.key(Canvas.UP);
        assertEquals("green", AppDriver.focusedRow().theme.getName());
        assertTrue(painted(0x33773A));
        AppDriver.key(Canvas.DOWN);
        assertEquals("1. Back to the regions", AppDriver.focusedRow().getText());
        AppDriver.choose("A. Vila");
        // the city's location screen opens; back in the menu the city is focused
        AppDriver.waitFor(LocationInfoForm.class);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        // Coming back from a place keeps that place focused, shown by its red theme.
        assertEquals("red", AppDriver.focusedRow().theme.getName());
        assertTrue(painted(0xFF0000));
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.DOWN);
        assertEquals("brown", AppDriver.focusedRow().theme.getName());
        assertTrue(painted(0x804000));
        AppDriver.leftSoftKey();
        // The left soft key on the menu returns the very ImageScreen kept in AppState, not a new
        // one.
        assertSame(AppState.getInstance().mapScreen, AppDriver.waitFor(ImageScreen.class));
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        // Key '2' leads to the itinerary screen, which again runs with no scroll bar width.
        AppDriver.key('2');
        AppDriver.waitFor(ItineraryScreen.class);
        assertEquals(0, Theme.getScrollWidth());
    }

    @Test
    public void quintasFromThe27thAreDrawnPurple() throws Exception {
        AppDriver.launch(null);
        openMenu(2, 0);
        AppDriver.key(Canvas.UP);
        assertTrue(AppDriver.focusedRow().getText().startsWith("A. "));
        assertEquals("purple", AppDriver.focusedRow().theme.getName());
        assertTrue(painted(0x8A2BE2));
        AppDriver.key(Canvas.UP);
        assertEquals("blue", AppDriver.focusedRow().theme.getName());
        AppDriver.choose("1. Back to the regions");
        AppDriver.waitFor(MapScreen.class);
        // Going back to the regions clears the stored itinerary screen.
        assertNull(AppState.getInstance().itineraryScreen);
    }

    @Test
    public void aPlaceRowOpensItsOwnPlacePastEmptyCategories() throws Exception {
        AppDriver.launch(null);
        openMenu(1, 1);
        // Step 1.2 has no Cities rows, so place rows after the skipped category must still open
        // their own places.
        assertEquals(Arrays.asList("Options", "", "1. Back to the regions", "2. Back to the itineraries",
                "Quintas", "", "A. Quinta do Ameal Baixo", "Monuments", "", "A. Solar dos Condes", "Nature", "",
                "A. Lagoa Azul", "B. Mata Nacional"), AppDriver.rows());
        AppDriver.choose("B. Mata");
        AppDriver.waitFor(LocationInfoForm.class);
        // The stored code identifies the opened place: B. Mata gives 4004 and the row two UPs
        // above gives 3003.
        assertEquals(4004, AppState.getInstance().regionCode);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        AppDriver.key(Canvas.UP);
        AppDriver.key(Canvas.UP);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(LocationInfoForm.class);
        assertEquals(3003, AppState.getInstance().regionCode);
    }
}
