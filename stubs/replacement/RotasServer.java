/*
 * RotasServer: the replacement of the app's server.
 *
 * A stand-in for the real map/photo/description server of "Rotas do Vinho",
 * which cannot be had here. It is used by the start command (the app's JVM runs
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so every request of
 * the app arrives here as a proxy request with an absolute URI) and by the tests,
 * which start it in-process and inspect REQUESTS.
 *
 * Plain JDK only: com.sun.net.httpserver, javax.imageio and java.awt (headless).
 * Run: java stubs/replacement/RotasServer.java 8765
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class RotasServer {

    /** Full URI (absolute form, as received) of every request, in arrival order. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    static final String BASE = "/apsMoveis/ServidorRotasVinho/";

    /** A place: name, description (ASCII), whether it has a photo. */
    static final class Place {
        final String name, description;
        final boolean photo;
        Place(String name, String description, boolean photo) {
            this.name = name; this.description = description; this.photo = photo;
        }
    }

    static final Map<Integer, Place> PLACES = new HashMap<Integer, Place>();
    /** Itineraries the server has no map for. */
    static final List<Integer> NO_MAP = Collections.singletonList(803);

    static {
        System.setProperty("java.awt.headless", "true");
        place(2001, "Vila Alta", "A hilltop town of narrow streets and old wine cellars.\nThe main square looks over the vineyards.", true);
        place(2002, "Ponte Velha", "A riverside town named after its medieval stone bridge.", true);
        place(2003, "Castelo Novo", "A walled village around a small castle. Its market sells local wine and cheese.", true);
        place(3001, "Torre do Relogio", "A clock tower from the 17th century.\nThe bell still rings every hour.", true);
        place(3002, "Igreja Matriz", "The parish church, with a carved granite doorway and a gilded altar.", true);
        place(3003, "Solar dos Condes", "A manor house of the old counts, now a wine museum. Its gardens are open to visitors.", true);
        place(4001, "Serra Verde", "A green mountain range with walking trails and wide views over the valley.", true);
        place(4002, "Rio Claro", "A clear river lined with terraced vineyards.\nBoat trips leave from the old quay.", true);
        place(4003, "Lagoa Azul", "A quiet blue lagoon, good for birdwatching at dawn.", true);
        place(4004, "Mata Nacional", "A national forest of oak and pine, with picnic areas and shaded paths.", true);
        place(4005, "Penedo Grande", "A huge granite boulder on the ridge, a landmark seen from far away.", false);
    }

    static void place(int code, String name, String description, boolean photo) {
        PLACES.put(code, new Place(name, description, photo));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "getDescricaoLocal.php", wrap(RotasServer::description));
        server.createContext(BASE + "getImagemLocal.php", wrap(RotasServer::photo));
        server.createContext(BASE + "getMapaItinerario.php", wrap(ex -> mapRequest(ex, "itinerario")));
        server.createContext(BASE + "getMapaLocal.php", wrap(ex -> mapRequest(ex, "local")));
        server.createContext(BASE + "mapa.php", wrap(RotasServer::mapImage));
        server.createContext("/", wrap(ex -> send(ex, 404, "text/plain", ascii("Not found: " + ex.getRequestURI().getPath()))));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "RotasServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("RotasServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Logs the request, runs the handler, answers 500 on any error, always closes the exchange. */
    static HttpHandler wrap(final HttpHandler handler) {
        return ex -> {
            String uri = ex.getRequestURI().toString();
            REQUESTS.add(uri);
            System.out.println(ex.getRequestMethod() + " " + uri);
            try {
                handler.handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    send(ex, 500, "text/plain", ascii("Erro: " + t));
                } catch (Throwable ignored) {
                    // headers already sent: nothing more to do
                }
            } finally {
                ex.close();
            }
        };
    }

    // ---- endpoints ----

    static void description(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        int code = intParam(q, "codLocal", -1);
        Place p = PLACES.get(code);
        String text = p != null ? p.description : "Erro: local " + code + " desconhecido";
        send(ex, 200, "text/plain; charset=US-ASCII", ascii(text));
    }

    static void photo(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        int code = intParam(q, "codLocal", -1);
        Place p = PLACES.get(code);
        if (p != null && !p.photo) {
            send(ex, 200, "image/jpeg", new byte[0]);
            return;
        }
        int w = Math.max(1, Math.min(intParam(q, "maxlargura", 200), 200));
        int h = Math.max(1, Math.min(intParam(q, "maxaltura", 150), 150));
        String format = format(q.get("formato"), "jpg");
        BufferedImage img = newImage(w, h, format);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(code * 37, 360) / 360f, 0.5f, 0.7f)); // colour from the code
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        int kind = code / 1000;
        if (kind == 2) {          // city: a house
            g.fillRect(w / 3, h / 2, w / 3, h / 3);
            g.fillPolygon(new int[] {w / 4, w / 2, 3 * w / 4}, new int[] {h / 2, h / 5, h / 2}, 3);
        } else if (kind == 3) {   // monument: a tower
            g.fillRect(2 * w / 5, h / 5, w / 5, 3 * h / 5);
        } else {                  // nature and unknown: a hill
            g.fillOval(w / 6, h / 3, 2 * w / 3, h);
        }
        drawCentred(g, p != null ? p.name : "Local " + code, w / 2, h / 6 + 10, Color.BLACK);
        g.dispose();
        send(ex, 200, mime(format), encode(img, format));
    }

    /** getMapaItinerario.php / getMapaLocal.php: the map's URL, or (itinerary, resultado=1) the image. */
    static void mapRequest(HttpExchange ex, String kind) throws IOException {
        Map<String, String> q = query(ex);
        int zoom = intParam(q, "zoom", -1);
        if (zoom == -1) zoom = 12;
        ex.getResponseHeaders().set("Zoom", Integer.toString(zoom));
        boolean itinerary = kind.equals("itinerario");
        int code = intParam(q, itinerary ? "codItinerario" : "codLocal", -1);
        int w = clamp(intParam(q, "maxlargura", 176)), h = clamp(intParam(q, "maxaltura", 160));
        float dlat = floatParam(q, "dlat"), dlng = floatParam(q, "dlng");
        if (itinerary && intParam(q, "resultado", 0) == 1) {
            String format = format(q.get("formato"), "png");
            sendMap(ex, kind, code, w, h, zoom, dlat, dlng, format, null, null);
            return;
        }
        StringBuilder url = new StringBuilder("http://").append(host(ex)).append(BASE).append("mapa.php")
            .append("?tipo=").append(enc(kind)).append("&cod=").append(code)
            .append("&w=").append(w).append("&h=").append(h).append("&zoom=").append(zoom)
            .append("&dlat=").append(enc(Float.toString(dlat))).append("&dlng=").append(enc(Float.toString(dlng)))
            .append("&formato=").append(enc(format(q.get("formato"), "jpg")));
        if (!itinerary && q.get("letra") != null) url.append("&letra=").append(enc(q.get("letra")));
        if (!itinerary && q.get("cor") != null) url.append("&cor=").append(enc(q.get("cor")));
        send(ex, 200, "text/plain; charset=US-ASCII", ascii(url.toString()));
    }

    /** mapa.php: the map image handed out by mapRequest. */
    static void mapImage(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        int zoom = intParam(q, "zoom", 12);
        ex.getResponseHeaders().set("Zoom", Integer.toString(zoom));
        String kind = "local".equals(q.get("tipo")) ? "local" : "itinerario";
        sendMap(ex, kind, intParam(q, "cod", -1), clamp(intParam(q, "w", 176)), clamp(intParam(q, "h", 160)),
            zoom, floatParam(q, "dlat"), floatParam(q, "dlng"), format(q.get("formato"), "png"), q.get("letra"), q.get("cor"));
    }

    static void sendMap(HttpExchange ex, String kind, int code, int w, int h, int zoom, float dlat, float dlng,
                        String format, String letter, String colour) throws IOException {
        if (kind.equals("itinerario") && NO_MAP.contains(code)) {
            send(ex, 200, "text/plain; charset=US-ASCII", ascii("Erro: mapa do itinerario " + code + " indisponivel"));
            return;
        }
        BufferedImage img = newImage(w, h, format);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EEDC));
        g.fillRect(0, 0, w, h);
        // Grid: spacing grows with zoom, position shifts with the pan (dlat/dlng in degrees).
        int z = Math.max(0, Math.min(zoom, 20));
        int spacing = 8 + 2 * z;
        double pixelsPerDegree = 256.0 * Math.pow(2, z) / 360.0;
        int offX = Math.floorMod((int) Math.round(-dlng * pixelsPerDegree), spacing);
        int offY = Math.floorMod((int) Math.round(dlat * pixelsPerDegree), spacing);
        g.setColor(new Color(0xB0C4DE));
        for (int x = offX; x < w; x += spacing) g.drawLine(x, 0, x, h);
        for (int y = offY; y < h; y += spacing) g.drawLine(0, y, w, y);
        // A "road" through the itinerary's origin, which moves with the pan.
        int ox = w / 2 - (int) Math.round(dlng * pixelsPerDegree), oy = h / 2 + (int) Math.round(dlat * pixelsPerDegree);
        g.setColor(new Color(0xC04040));
        g.setStroke(new BasicStroke(3));
        g.drawLine(ox - w, oy + h / 2, ox + w, oy - h / 2);
        g.setStroke(new BasicStroke(1));
        drawText(g, "zoom " + zoom, 4, 14, Color.BLACK);
        drawText(g, (kind.equals("local") ? "local " : "itinerario ") + code, 4, h - 6, Color.BLACK);
        if (kind.equals("local")) {
            int r = Math.max(4, Math.min(w, h) / 12);
            g.setColor(new Color(markerColour(colour)));
            g.fillOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
            if (letter != null && !letter.isEmpty()) drawCentred(g, letter.substring(0, 1), w / 2, h / 2 + 5, Color.WHITE);
        }
        g.dispose();
        send(ex, 200, mime(format), encode(img, format));
    }

    static int markerColour(String name) {
        if ("blue".equals(name)) return 0x0080FF;
        if ("purple".equals(name)) return 0x8A2BE2;
        if ("red".equals(name)) return 0xFF0000;
        if ("brown".equals(name)) return 0x804000;
        if ("green".equals(name)) return 0x33773A;
        return 0x808080;
    }

    // ---- helpers ----

    /** Sends a body with an exact Content-Length (an empty body gives "Content-Length: 0"). */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Host (with port, if any) of the absolute request URI, else the Host header. */
    static String host(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        if (uri.getRawAuthority() != null) return uri.getRawAuthority();
        String header = ex.getRequestHeaders().getFirst("Host");
        return header != null ? header : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }

    static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static float floatParam(Map<String, String> q, String name) {
        try {
            float f = Float.parseFloat(q.get(name).trim());
            return Float.isNaN(f) || Float.isInfinite(f) ? 0f : f;
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    static int clamp(int size) {
        return Math.max(1, Math.min(size, 1000));
    }

    static String format(String asked, String fallback) {
        if (asked == null) return fallback;
        String f = asked.trim().toLowerCase();
        return f.equals("jpg") || f.equals("jpeg") ? "jpg" : f.equals("png") ? "png" : fallback;
    }

    static String mime(String format) {
        return format.equals("jpg") ? "image/jpeg" : "image/png";
    }

    static BufferedImage newImage(int w, int h, String format) {
        return new BufferedImage(w, h, format.equals("jpg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
    }

    static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, format.equals("jpg") ? "jpeg" : "png", out)) throw new IOException("no writer for " + format);
        return out.toByteArray();
    }

    static void drawText(Graphics2D g, String text, int x, int y, Color colour) {
        g.setColor(colour);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
        g.drawString(text, x, y);
    }

    static void drawCentred(Graphics2D g, String text, int cx, int baseline, Color colour) {
        g.setColor(colour);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, cx - fm.stringWidth(text) / 2, baseline);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
