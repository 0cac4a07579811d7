/*
 * Tests the itinerary screen by painting it and sampling pixels: the focused step's route line
 * colour, step changes by UP and DOWN and by taps on the route image, and the scroll bar width.
 * That width is 0 while this screen is shown and 6 after returning to the map. The helpers map
 * image coordinates to canvas ones for a 208-pixel-wide image centred horizontally, 5 pixels below
 * a bold title row, shifted up by the screen's scrollY.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Theme;
import unnamed.UiManager;

/** The itinerary screen's route image, its step keys and taps, and Previous. */
public class ItineraryTest {

    /** Opens the itinerary screen of the region, starting from the regions map. */
    static ItineraryScreen open(int region) throws Exception {
        AppDriver.key('1');
        MapScreen map = AppDriver.waitFor(MapScreen.class);
        RegionMapTest.tapMap(map, RegionMapTest.PINS[region - 1][0], RegionMapTest.PINS[region - 1][1]);
        AppDriver.rightSoftKey();
        return AppDriver.waitFor(ItineraryScreen.class);
    }

    /** Whether the route line colour is drawn around the image point (x, y). */
    static boolean drawnNear(ItineraryScreen screen, int x, int y, int colour) {
        int[] width = new int[1];
        int[] pixels = AppDriver.paint(width);
        // On a 176-wide screen the image starts at (176 - 208) / 2 = -16, so image x 62 maps to
        // canvas x 46.
        int sx = (screen.getScreenWidth() - 208) / 2 + x;
        int sy = UiManager.getTheme().getBoldRowHeight() + 5 + y - screen.scrollY;
        // Checks a 5x5 square around the point so small offsets in the drawn line still match; the
        // alpha byte is masked off before comparing.
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                if ((pixels[(sy + dy) * width[0] + sx + dx] & 0xFFFFFF) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    static void tapImage(ItineraryScreen screen, int x, int y) {
        AppDriver.tap((screen.getScreenWidth() - 208) / 2 + x, UiManager.getTheme().getBoldRowHeight() + 5 + y - screen.scrollY);
    }

    @Test
    public void keysAndTapsChangeTheStepAndItsLine() throws Exception {
        AppDriver.launch(null);
        ItineraryScreen screen = open(1);
        assertEquals(0, Theme.getScrollWidth());
        assertTrue(drawnNear(screen, 62, 30, 0xFF0000));
        AppDriver.key(Canvas.DOWN);
        assertEquals("Itinerary 1.2", AppDriver.title());
        assertTrue(drawnNear(screen, 62, 65, 0x0000FF));
        assertTrue(!drawnNear(screen, 62, 30, 0xFF0000));
        // The tap lands at image y 20 + 35 × 3 + 10 = 135, which the title check expects to select
        // step 1.4.
        tapImage(screen, 146, 20 + 35 * 3 + 10);
        assertEquals("Itinerary 1.4", AppDriver.title());
        // A tap at (5, 5) is expected to leave the step as it was.
        tapImage(screen, 5, 5);
        assertEquals("Itinerary 1.4", AppDriver.title());
        AppDriver.key(Canvas.UP);
        assertEquals("Itinerary 1.2", AppDriver.title());
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MapScreen.class);
        assertEquals(6, Theme.getScrollWidth());
    }

    @Test
    public void theSplitStepOfRoute11DrawsAndTakesTapsOnBothSections() throws Exception {
        AppDriver.launch(null);
        ItineraryScreen screen = open(11);
        AppDriver.key(Canvas.DOWN);
        assertEquals("Itinerary 11.2", AppDriver.title());
        assertTrue(drawnNear(screen, 62, 65, 0x0000FF));
        assertTrue(drawnNear(screen, 146, 70, 0x0000FF));
        AppDriver.key(Canvas.UP);
        assertEquals("Itinerary 11.1", AppDriver.title());
        tapImage(screen, 146, 70);
        assertEquals("Itinerary 11.2", AppDriver.title());
    }
}
