/*
 * Checks that the app adapts when the server answers with something other than what it asked for,
 * and that what it learns is stored. faultyServer takes the HTTP proxy port for the test's
 * duration. An itinerary map requested with resultado=0 gets text back and is requested again with
 * resultado=1, raising resultType from 0 to 1. A JPG photo that comes back as text is requested
 * again as PNG, raising imageFormat from 1 to 2. After relaunching on the same record stores, both
 * values are read back, and the next itinerary map is requested with both straight away.
 */
package lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.RecordStoreManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import replacement.RotasServer;
import unnamed.RouteOverlay;

/**
 * The settings and the download fallbacks: a photo that is no JPG is fetched again as PNG, a map
 * answer that is no URL is asked again as an image, and both settings survive a restart.
 */
public class SettingsTest {

    /** A server that answers JPG requests with text and map requests with no URL. */
    static HttpServer faultyServer() throws Exception {
        // A blank 20 by 20 PNG, encoded once and served as every image answer.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] picture = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String uri = exchange.getRequestURI().toString();
                // Puts these requests in the same list RotasServer keeps.
                RotasServer.REQUESTS.add(uri);
                // Any JPG request or resultado=0 request gets plain text instead of an image.
                // Description requests get a short text in any case.
                byte[] body = uri.contains("formato=jpg") || uri.contains("resultado=0") ? "not an image".getBytes() : picture;
                if (uri.contains("Descricao")) {
                    body = "A place.".getBytes();
                }
                // Every answer carries a Zoom header of 12.
                exchange.getResponseHeaders().set("Zoom", "12");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void formatAndResultFallbacksAreKeptAcrossARestart() throws Exception {
        AppDriver.launch(null);
        assertEquals(1, AppState.getInstance().imageFormat);
        assertEquals(0, AppState.getInstance().resultType);
        HttpServer faulty = faultyServer();
        String port = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at this server routes the app's requests to it. The finally
        // block restores the old port and stops the server even when an assertion fails.
        System.setProperty("http.proxyPort", String.valueOf(faulty.getAddress().getPort()));
        try {
            PlacesTest.openMenu(1, 0);
            // The map request that succeeds already carries resultado=1, the fallback after the
            // text answer.
            AppDriver.requested("getMapaItinerario.php?codItinerario=101&maxlargura=176&maxaltura=192&dlat=0.0&dlng=0.0&zoom=12&resultado=1&codIdioma=2");
            assertNotNull(AppState.getInstance().mapScreen.image);
            assertEquals(1, AppState.getInstance().resultType);
            LocationTest.openPlace("A. Vila");
            AppDriver.choose("See image");
            ImageResultScreen photo = AppDriver.waitFor(ImageResultScreen.class);
            // The photo is requested again with formato=png after the JPG answer turned out to be
            // text.
            AppDriver.requested("codLocal=2001&maxlargura=176&maxaltura=176&formato=png");
            assertNotNull(((RouteOverlay) photo.getItem(0)).image);
            assertEquals(2, AppState.getInstance().imageFormat);
            // The place's map answer is no URL either: the place's map is asked again as an image.
            AppDriver.leftSoftKey();
            AppDriver.waitFor(LocationInfoForm.class);
            // Cleared so that the check below sees only the requests of the place's map.
            RotasServer.REQUESTS.clear();
            AppDriver.choose("See map");
            AppDriver.waitForTitle("Vila Alta (map)");
            // The request matched here must be the map of place 2001, asked for as an image.
            assertTrue(AppDriver.requested("&resultado=1&codIdioma=2").contains("getMapaLocal.php?codLocal=2001"));
            assertNotNull(((ImageScreen) AppDriver.screen()).image);
        } finally {
            System.setProperty("http.proxyPort", port);
            faulty.stop(0);
        }
        RecordStoreManager records = AppDriver.records();
        // Relaunches on the same record stores, so the saved settings are read back.
        AppDriver.launch(null, records);
        assertEquals(2, AppState.getInstance().imageFormat);
        assertEquals(1, AppState.getInstance().resultType);
        ItineraryTest.open(3);
        AppDriver.key(Canvas.FIRE);
        AppDriver.waitFor(ImageScreen.class);
        // Both learnt settings are sent on the first try: resultado=1 and formato=png.
        AppDriver.requested("getMapaItinerario.php?codItinerario=301&maxlargura=176&maxaltura=192&dlat=0.0&dlng=0.0&zoom=-1&resultado=1&formato=png");
    }
}
