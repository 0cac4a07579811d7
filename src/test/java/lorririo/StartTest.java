/*
 * Checks the start flow. It covers the main menu's title, rows and soft key labels, and shows that
 * FIRE, the number keys, DOWN with OK, and a tap each open the map or the search. It checks that
 * the left soft key leads back and finally exits. It also checks that the theme classes and map
 * width follow the launch's screen size.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;

import unnamed.UiManager;

/** Splash, the main menu, its keys and Exit; small and wide screen themes. */
public class StartTest {

    @Test
    public void mainMenuOpensBothEntriesAndExitClosesTheRecordStore() throws Exception {
        AppDriver.launch(null);
        assertEquals("Choose an option", AppDriver.title());
        assertEquals(Arrays.asList("1. Browse itineraries", "2. Search quinta"), AppDriver.rows());
        // The left soft key is Exit and the right is OK.
        assertEquals(Arrays.asList("Exit", "OK"), Arrays.asList(AppDriver.screen().leftLabel, AppDriver.screen().rightLabel));
        AppDriver.key(Canvas.FIRE);
        assertEquals("Route 1", AppDriver.waitFor(MapScreen.class).title);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
        AppDriver.key('2');
        assertEquals("Quintas search", AppDriver.waitFor(QuintasSearchForm.class).title);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
        AppDriver.key(Canvas.DOWN);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.leftSoftKey();
        MainMenuScreen menu = AppDriver.waitFor(MainMenuScreen.class);
        // Taps 2 pixels into the second row, below the bold title row and the first item's height.
        AppDriver.tap(20, UiManager.getTheme().getBoldRowHeight() + menu.getItem(0).getHeight() + 2);
        AppDriver.waitFor(QuintasSearchForm.class);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
        AppDriver.key('1');
        AppDriver.waitFor(MapScreen.class);
        AppDriver.leftSoftKey();
        AppDriver.waitFor(MainMenuScreen.class);
        AppDriver.leftSoftKey();
        // After Exit the record store must be closed: getNumRecords then throws
        // RecordStoreNotOpenException, while a normal return reaches the AssertionError.
        try {
            AppState.getInstance().recordStore.getNumRecords();
            throw new AssertionError("the record store is still open");
        } catch (RecordStoreNotOpenException closed) {
        }
    }

    @Test
    public void themesFollowTheScreenWidth() throws Exception {
        AppDriver.launch(null);
        // A default launch gives BlueTheme and a 176-pixel map width. LARGE gives the font-based
        // themes and a width of 240.
        assertEquals(BlueTheme.class, AppState.getInstance().blueTheme.getClass());
        assertEquals(176, AppState.getInstance().mapMaxWidth);
        AppDriver.launch(AppDriver.LARGE);
        assertEquals(BlueFonts.class, AppState.getInstance().blueTheme.getClass());
        assertTrue(AppState.getInstance().altTheme instanceof ThemeFonts);
        assertEquals(240, AppState.getInstance().mapMaxWidth);
    }
}
