/*
 * Drives the app through AppDriver to the regions map opened by the '1' key. It checks that arrow
 * keys and taps move the selection, which shows in the screen title, and that OK or FIRE opens the
 * chosen region's first itinerary. The tap test uses PINS and tapMap to turn points of the map
 * image into screen points.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.RouteOverlay;
import unnamed.UiManager;

/** The regions map, its neighbour keys, the region hit test, OK and Start menu. */
public class RegionMapTest {

    /**
     * Pin points of regions 1 to 11 in the map image's own coordinates, indexed by region minus
     * one. The keys test expects region 1's cursor at the first point and region 4's cursor y at
     * the fourth point's 167.
     */
    static final int[][] PINS = {{71, 57}, {140, 90}, {130, 113}, {152, 167}, {115, 152}, {67, 158}, {29, 257},
        {67, 257}, {24, 287}, {50, 306}, {123, 300}};

    /** Scrolls the point (x, y) of the displayed regions map into view and taps it. */
    static void tapMap(MapScreen map, int x, int y) {
        // Scrolls so the target point sits about 100 pixels below the top of the map area. Points
        // with y under 100 need no scroll, hence the clamp at zero.
        map.setScrollY(Math.max(0, y - 100));
        // The x offset centres a 208-pixel map on the screen: on a 176-pixel screen it is (176 -
        // 208) / 2 = -16, so pin x 71 is tapped at 55. The y adds the bold title row and subtracts
        // the scroll value the screen holds after setScrollY.
        AppDriver.tap((map.getScreenWidth() - 208) / 2 + x, UiManager.getTheme().getBoldRowHeight() + y - map.scrollY);
    }

    @Test
    public void keysMoveThePinAndOkOpensTheRegionsItineraries() throws Exception {
        AppDriver.launch(null);
        AppDriver.key('1');
        MapScreen map = AppDriver.waitFor(MapScreen.class);
        RouteOverlay overlay = (RouteOverlay) map.getItem(0);
        // The cursor x carries the same centring offset, 55 here, while its y is the pin's raw 57.
        assertEquals((176 - 208) / 2 + 71, overlay.cursorPosition[0]);
        assertEquals(57, overlay.cursorPosition[1]);
        AppDriver.key(Canvas.DOWN);
        assertEquals("Route 2", AppDriver.title());
        AppDriver.key(Canvas.RIGHT);
        assertEquals("Route 4", AppDriver.title());
        assertEquals(167, overlay.cursorPosition[1]);
        AppDriver.key(Canvas.LEFT);
        AppDriver.key(Canvas.DOWN);
        assertEquals("Route 8", AppDriver.title());
        AppDriver.rightSoftKey();
        assertEquals("Itinerary 8.1", AppDriver.waitFor(ItineraryScreen.class).title);
        // mapType holds the region number while regionIndex counts from zero, so region 8 gives 8
        // and 7.
        assertEquals(8, AppState.getInstance().mapType);
        assertEquals(7, AppState.getInstance().regionIndex);
        AppDriver.leftSoftKey();
        assertEquals("Route 8", AppDriver.waitFor(MapScreen.class).title);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
    }

    @Test
    public void aTapSelectsTheRegionWhoseOutlineHoldsIt() throws Exception {
        AppDriver.launch(null);
        AppDriver.key('1');
        MapScreen map = AppDriver.waitFor(MapScreen.class);
        // Going from region 11 down makes every tap change the selection, since the map starts on
        // region 1. Each tap lands 5 pixels right of and above its pin.
        for (int region = 11; region >= 1; region--) {
            tapMap(map, PINS[region - 1][0] + 5, PINS[region - 1][1] - 5);
            assertEquals("Route " + region, AppDriver.title());
        }
        // This point is expected to leave the selection on region 1.
        tapMap(map, 200, 10);
        assertEquals("Route 1", AppDriver.title());
        AppDriver.key(Canvas.FIRE);
        assertEquals("Itinerary 1.1", AppDriver.waitFor(ItineraryScreen.class).title);
        // The itinerary screen opened from the map is the one kept in AppState.regionScreen.
        assertSame(AppDriver.screen(), AppState.getInstance().regionScreen);
    }
}
