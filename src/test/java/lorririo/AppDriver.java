package lorririo;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import com.sun.net.httpserver.HttpServer;

import replacement.RotasServer;
import unnamed.ActiveScreen;
import unnamed.FormItem;
import unnamed.ListItem;
import unnamed.ListMenu;
import unnamed.MidpCanvas;
import unnamed.UiManager;

/**
 * Starts the real MIDlet under MicroEmulator (headless, memory record store) with the server
 * replacement behind the JVM's proxy setting, and drives it by keys and taps as a user would.
 */
final class AppDriver {

    static final String LARGE = "org/microemu/device/large/device.xml";
    static HttpServer server;

    static synchronized void startServer() throws Exception {
        if (server == null) {
            server = RotasServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** Starts the MIDlet on a fresh AppState, on the default (176x220) or the given device. */
    static void launch(String device) throws Exception {
        launch(device, null);
    }

    /** The same, reusing a record store manager so that settings survive the restart. */
    static void launch(String device, RecordStoreManager records) throws Exception {
        startServer();
        Field instance = AppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppState fresh = new AppState();
        // The emulator destroys the MIDlet that ran before, which closes this store.
        fresh.recordStore = AppState.getInstance().recordStore;
        instance.set(null, fresh);
        RotasServer.REQUESTS.clear();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(new Headless());
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
        params.addAll(Arrays.asList("--device", device != null ? device : "org/microemu/device/default/device.xml"));
        params.add("lorririo.RotasVinho");
        emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        if (records != null) {
            emulator.setRecordStoreManager(records);
        }
        emulator.initMIDlet(true);
        waitFor(MainMenuScreen.class);
    }

    static RecordStoreManager records() {
        return MIDletBridge.getRecordStoreManager();
    }

    static MidpCanvas canvas() {
        Displayable current = UiManager.getDisplay().getCurrent();
        return current instanceof MidpCanvas ? (MidpCanvas) current : null;
    }

    static ActiveScreen screen() {
        MidpCanvas canvas = canvas();
        return canvas == null ? null : MidpCanvas.getScreen(canvas);
    }

    /**
     * Waits until the displayed screen is of the type, and returns it. The display changes
     * through the emulator's event queue, so a screen just asked for is not shown at once.
     */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        Thread.sleep(100);
        for (int i = 0; i < 200; i++) {
            ActiveScreen screen = screen();
            if (type.isInstance(screen)) {
                return type.cast(screen);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected " + type.getSimpleName() + " but the display shows " + screen() + " titled " + title());
    }

    static void waitForTitle(String title) throws InterruptedException {
        Thread.sleep(100);
        for (int i = 0; i < 200 && !title.equals(title()); i++) {
            Thread.sleep(50);
        }
        if (!title.equals(title())) {
            throw new AssertionError("expected the title " + title + " but it is " + title());
        }
    }

    static String title() {
        ActiveScreen screen = screen();
        return screen == null ? null : screen.title;
    }

    /** Presses and releases a key: a Canvas game action (UP, DOWN, FIRE, ...) or a character. */
    static void key(int gameActionOrChar) {
        MidpCanvas canvas = canvas();
        int code = gameActionOrChar > 8 ? gameActionOrChar : canvas.getKeyCode(gameActionOrChar);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    static void leftSoftKey() {
        MidpCanvas canvas = canvas();
        canvas.keyPressed(-6);
        canvas.keyReleased(-6);
    }

    static void rightSoftKey() {
        MidpCanvas canvas = canvas();
        canvas.keyPressed(-7);
        canvas.keyReleased(-7);
    }

    static void tap(int x, int y) {
        MidpCanvas canvas = canvas();
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /** The labels of the screen's rows, "" for a row with no text. */
    static List<String> rows() {
        ListMenu menu = (ListMenu) screen();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            FormItem item = menu.getItem(i);
            rows.add(item instanceof unnamed.TextItem ? ((unnamed.TextItem) item).getText() : "");
        }
        return rows;
    }

    static ListItem focusedRow() {
        ListMenu menu = (ListMenu) screen();
        return (ListItem) menu.getItem(menu.getSelectedIndex());
    }

    static boolean focusedOn(String prefix) {
        ListMenu menu = (ListMenu) screen();
        FormItem item = menu.getItem(menu.getSelectedIndex());
        return item instanceof ListItem && ((ListItem) item).getText().startsWith(prefix);
    }

    /** Moves the focus down until the focused row's text starts with the prefix, then fires. */
    static void choose(String prefix) throws InterruptedException {
        ListMenu menu = (ListMenu) screen();
        for (int i = 0; i < menu.getItemCount() && !focusedOn(prefix); i++) {
            key(Canvas.DOWN);
        }
        if (!focusedOn(prefix)) {
            throw new AssertionError("no row " + prefix + " in " + rows());
        }
        key(Canvas.FIRE);
    }

    /** Paints the displayed canvas into an image and returns its pixels. */
    static int[] paint(int[] size) {
        MidpCanvas canvas = canvas();
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
        image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
        size[0] = canvas.getWidth();
        return pixels;
    }

    /**
     * With a server that takes the connection and never answers, starts a download by the press,
     * cancels its connecting screen and waits for the screen of the type; then the server drops
     * the connection, and after a second that screen must still be shown. Returns it.
     */
    static <T> T cancelWhileTheServerHangs(Runnable press, Class<T> back) throws Exception {
        ServerSocket silent = new ServerSocket(0);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        T shown;
        try {
            press.run();
            waitForTitle("Connecting...");
            leftSoftKey();
            shown = waitFor(back);
        } finally {
            System.setProperty("http.proxyPort", port);
            silent.close();
        }
        Thread.sleep(1000);
        if (screen() != shown) {
            throw new AssertionError("after the cancel the display shows " + screen() + " titled " + title());
        }
        return shown;
    }

    /** Waits until the server replacement was asked a request containing the text. */
    static String requested(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (RotasServer.REQUESTS) {
                for (String request : RotasServer.REQUESTS) {
                    if (request.contains(text)) {
                        return request;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request with " + text + " in " + RotasServer.REQUESTS);
    }
}
