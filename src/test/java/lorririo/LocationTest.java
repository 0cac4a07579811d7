/*
 * Tests the location info screen reached from a points-of-interest row. It covers which
 * description is downloaded, the error alert when the connection drops, and See image with its
 * repeat view, its no-image case and a broken transfer. It also covers See map with its zoom and
 * back navigation. Failures come from pointing the http.proxyPort property at a local ServerSocket
 * that accepts and then misbehaves; each such block restores the saved port in a finally so later
 * tests reach the server replacement again.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import replacement.RotasServer;
import unnamed.RouteOverlay;

/** A place's location info, its image and its map. */
public class LocationTest {

    static final String VILA_ALTA = "A hilltop town of narrow streets and old wine cellars.\nThe main square looks over the vineyards.";

    /**
     * choose matches by text prefix, so "A. Vila" picks the first focused row starting with it.
     */
    static LocationInfoForm openPlace(String row) throws Exception {
        AppDriver.choose(row);
        LocationInfoForm form = AppDriver.waitFor(LocationInfoForm.class);
        AppDriver.waitForTitle("Location info:");
        return form;
    }

    @Test
    public void descriptionsAreDownloadedOrLocalAndNotMixedUp() throws Exception {
        AppDriver.launch(AppDriver.LARGE);
        PlacesTest.openMenu(1, 0);
        openPlace("A. Vila");
        AppDriver.requested("getDescricaoLocal.php?codLocal=2001&codIdioma=2");
        // Vila Alta's description is fetched by place code 2001 with codIdioma=2. The list holds
        // the name, the itinerary tag, a separator, the text, then the Options heading and its
        // links.
        assertEquals(Arrays.asList("Vila Alta", "[itinerary 1.1]", "", VILA_ALTA, "Options", "", "See image", "See map"),
                AppDriver.rows());
        assertEquals(Arrays.asList("Previous", "OK"), Arrays.asList(AppDriver.screen().leftLabel, AppDriver.screen().rightLabel));
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        // choose only moves the focus down, so three UPs first move it above the quinta's row.
        AppDriver.key(Canvas.UP);
        AppDriver.key(Canvas.UP);
        AppDriver.key(Canvas.UP);
        openPlace("A. Quinta");
        // The quinta's screen lists Services rows instead of a description paragraph.
        assertEquals(Arrays.asList("Quinta do Ameal Alto", "[itinerary 1.1]", "", "Rua da Quinta 1, Vila Alta\nTel. 259 000 001",
                "Services", "", "\u2022 Wine tasting\n\u2022 Restaurant", "Options", "", "See image", "See map"), AppDriver.rows());
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        openPlace("A. Vila");
        assertTrue(AppDriver.rows().contains(VILA_ALTA));
    }

    @Test
    public void aServerFailureShowsTheErrorAlert() throws Exception {
        AppDriver.launch(null);
        PlacesTest.openMenu(1, 0);
        final ServerSocket failing = new ServerSocket(0);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(failing.getLocalPort()));
        // The server takes the connection and drops it a moment later.
        new Thread() {
            public void run() {
                try {
                    Socket socket = failing.accept();
                    Thread.sleep(300);
                    socket.close();
                    failing.close();
                } catch (Exception e) {
                }
            }
        }.start();
        try {
            AppDriver.choose("B. Ponte");
            AppDriver.waitFor(ErrorAlert.class);
            // The alert is a list whose only row is the error message; the left soft key returns
            // to the menu.
            assertEquals(Arrays.asList("Error downloading location's description."), AppDriver.rows());
            AppDriver.leftSoftKey();
            AppDriver.waitFor(PointsOfInterestMenu.class);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void seeImageDownloadsOnceAndTellsWhenThereIsNone() throws Exception {
        AppDriver.launch(null);
        PlacesTest.openMenu(1, 0);
        openPlace("A. Vila");
        AppDriver.choose("See image");
        ImageResultScreen photo = AppDriver.waitFor(ImageResultScreen.class);
        assertEquals("Vila Alta", photo.title);
        assertNotNull(((RouteOverlay) photo.getItem(0)).image);
        AppDriver.requested("getImagemLocal.php?codLocal=2001&maxlargura=176&maxaltura=176&formato=jpg&qualidade=90");
        AppDriver.leftSoftKey();
        AppDriver.waitFor(LocationInfoForm.class);
        RotasServer.REQUESTS.clear();
        // FIRE on the form shows the photo again, and the empty request log shows no new download
        // was made.
        AppDriver.key(Canvas.FIRE);
        photo = AppDriver.waitFor(ImageResultScreen.class);
        assertNotNull(((RouteOverlay) photo.getItem(0)).image);
        assertEquals(0, RotasServer.REQUESTS.size());

        // A second launch resets AppState, then reaches Penedo through itinerary 11.2; the server
        // replacement has no image for that place.
        AppDriver.launch(null);
        ItineraryTest.open(11);
        AppDriver.key(Canvas.DOWN);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitForTitle("Route 11 | Itinerary 11.2");
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        openPlace("A. Penedo");
        AppDriver.choose("See image");
        AppDriver.waitFor(ImageResultScreen.class);
        assertEquals(Arrays.asList("There is no available image related to this place or an error ocurred during connection establishment."),
                AppDriver.rows());
        AppDriver.leftSoftKey();
        AppDriver.waitFor(LocationInfoForm.class);
        // Cancelling the connecting screen of a new image request must return to the form and stay
        // there.
        AppDriver.cancelWhileTheServerHangs(() -> AppDriver.key(Canvas.FIRE), LocationInfoForm.class);

        // A photo whose connection breaks midway, then whose PNG retry finds no server, ends on
        // the image screen too.
        final ServerSocket breaking = new ServerSocket(0);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(breaking.getLocalPort()));
        // The fake server promises 5000 bytes, sends only 100 and then resets the connection
        // (linger 0). It stops listening right after accepting, so the retry finds nothing
        // listening.
        new Thread() {
            public void run() {
                try {
                    Socket socket = breaking.accept();
                    breaking.close();
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes());
                    socket.getOutputStream().write(new byte[100]);
                    socket.getOutputStream().flush();
                    Thread.sleep(300);
                    socket.setSoLinger(true, 0);
                    socket.close();
                } catch (Exception e) {
                }
            }
        }.start();
        try {
            AppDriver.key(Canvas.FIRE);
            AppDriver.waitFor(ImageResultScreen.class);
            assertEquals(Arrays.asList("There is no available image related to this place or an error ocurred during connection establishment."),
                    AppDriver.rows());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void seeMapShowsThePlaceInItsLetterAndColourAndZooms() throws Exception {
        AppDriver.launch(null);
        PlacesTest.openMenu(1, 0);
        openPlace("B. Ponte");
        AppDriver.choose("See map");
        ImageScreen map = AppDriver.waitFor(ImageScreen.class);
        AppDriver.waitForTitle("Ponte Velha (map)");
        // The place map request carries the row letter B and the colour red, with zero pan and
        // zoom -1.
        AppDriver.requested("getMapaLocal.php?codLocal=2002&maxlargura=176&maxaltura=192&letra=B&cor=red&dlat=0.0&dlng=0.0&zoom=-1");
        assertNotNull(map.image);
        assertEquals("Back", map.leftLabel);
        RotasServer.REQUESTS.clear();
        // FIRE is expected to send a request with zoom 13, keeping the letter and colour.
        AppDriver.key(Canvas.FIRE);
        AppDriver.requested("letra=B&cor=red&dlat=0.0&dlng=0.0&zoom=13");
        AppDriver.waitForTitle("Ponte Velha (map)");
        AppDriver.leftSoftKey();
        AppDriver.waitFor(LocationInfoForm.class);
        // The menu reloads the itinerary's map on Close menu; Cancel goes back to the menu.
        AppDriver.leftSoftKey();
        AppDriver.waitFor(PointsOfInterestMenu.class);
        // Here the left soft key on the menu starts the itinerary map reload, which is the
        // download being cancelled.
        AppDriver.cancelWhileTheServerHangs(() -> AppDriver.leftSoftKey(), PointsOfInterestMenu.class);
    }
}
