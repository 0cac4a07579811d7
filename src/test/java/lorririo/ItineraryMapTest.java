/*
 * Tests the itinerary map screen against the local server replacement. It checks the requests sent
 * for the map image and how arrow keys, FIRE and the right soft key change the pan and zoom
 * parameters. It also covers cancelling while the server never answers, and a server error text
 * shown in place of the map. Each test launches a fresh app and reaches the map through
 * ItineraryTest.open.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import replacement.RotasServer;

/** The itinerary map download, its cancel, and pan and zoom. */
public class ItineraryMapTest {

    /** Fires on the first step of the region's itinerary screen and waits for the map. */
    static ImageScreen openMap(int region) throws Exception {
        ItineraryTest.open(region);
        AppDriver.key(Canvas.FIRE);
        ImageScreen map = AppDriver.waitFor(ImageScreen.class);
        // The screen appears before its image arrives, so this polls for up to 5 seconds (100 × 50
        // ms).
        for (int i = 0; i < 100 && map.image == null; i++) {
            Thread.sleep(50);
        }
        return map;
    }

    @Test
    public void theMapArrivesAsAUrlThenAnImageAndPansAndZooms() throws Exception {
        AppDriver.launch(null);
        ImageScreen map = openMap(1);
        assertNotNull(map.image);
        assertEquals("Route 1 | Itinerary 1.1", map.title);
        assertEquals("Menu", map.leftLabel);
        // The first request asks for a 176x192 map with zoom -1 and no pan offset. Once the map
        // has arrived the stored zoom is 12.
        AppDriver.requested("getMapaItinerario.php?codItinerario=101&maxlargura=176&maxaltura=192&dlat=0.0&dlng=0.0&zoom=-1&resultado=0&formato=jpg");
        AppDriver.requested("mapa.php?tipo=itinerario&cod=101");
        assertEquals(12, AppState.getInstance().itineraryZoom);

        // A LEFT key pans the map, so a request with a negative dlng is expected before the title
        // comes back.
        AppDriver.key(Canvas.LEFT);
        AppDriver.requested("dlng=-");
        AppDriver.waitForTitle("Route 1 | Itinerary 1.1");
        // Clearing the log makes the next requested() check see only the request caused by the
        // following key.
        RotasServer.REQUESTS.clear();
        AppDriver.key(Canvas.FIRE);
        AppDriver.requested("zoom=13&resultado");
        AppDriver.waitForTitle("Route 1 | Itinerary 1.1");
        RotasServer.REQUESTS.clear();
        AppDriver.rightSoftKey();
        AppDriver.requested("zoom=12&resultado");
        AppDriver.waitForTitle("Route 1 | Itinerary 1.1");
        assertEquals(12, AppState.getInstance().itineraryZoom);
        // With the zoom set to 17 directly, FIRE is expected to send no request and leave the
        // title unchanged.
        AppState.getInstance().itineraryZoom = 17;
        int asked = RotasServer.REQUESTS.size();
        AppDriver.key(Canvas.FIRE);
        Thread.sleep(300);
        assertEquals(asked, RotasServer.REQUESTS.size());
        assertEquals("Route 1 | Itinerary 1.1", AppDriver.title());
    }

    @Test
    public void cancelGoesBackToTheItineraryWhileTheServerHangs() throws Exception {
        AppDriver.launch(null);
        ItineraryScreen itinerary = ItineraryTest.open(2);
        assertTrue(AppDriver.cancelWhileTheServerHangs(() -> AppDriver.key(Canvas.FIRE), ItineraryScreen.class) == itinerary);
    }

    @Test
    public void aServerErrorTextIsShownInsteadOfTheMap() throws Exception {
        AppDriver.launch(null);
        AppDriver.key('1');
        MapScreen map = AppDriver.waitFor(MapScreen.class);
        // Taps a pin on the regions map at fixed image coordinates, then moves two steps down to
        // the itinerary whose map the server answers with an error text.
        RegionMapTest.tapMap(map, 67, 257);
        AppDriver.rightSoftKey();
        AppDriver.waitFor(ItineraryScreen.class);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.DOWN);
        assertEquals("Itinerary 8.3", AppDriver.title());
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(ImageScreen.class);
        for (int i = 0; i < 100 && !AppDriver.rows().contains("Erro: mapa do itinerario 803 indisponivel"); i++) {
            Thread.sleep(50);
        }
        assertTrue(AppDriver.rows().contains("Erro: mapa do itinerario 803 indisponivel"));
        // The failure is expected to be followed by a request in PNG format.
        AppDriver.requested("formato=png");
    }
}
