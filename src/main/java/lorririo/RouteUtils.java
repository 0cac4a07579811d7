package lorririo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The app's data and helpers: routes, itineraries, places, services, the settings record store
 * and text fitting. Quintas are read from /quintas.txt by prepareData.
 */
public final class RouteUtils {

    public static final String[] routeNames = {"Route 1", "Route 2", "Route 3", "Route 4", "Route 5", "Route 6",
        "Route 7", "Route 8", "Route 9", "Route 10", "Route 11"};

    /** Steps (itineraries) of each route, in the order of the key tables of ItineraryScreen. */
    private static final int[] STEPS = {8, 3, 2, 3, 3, 3, 3, 4, 3, 6, 3};

    private static final int[] COLORS = {0xFF0000, 0x0000FF, 0x008000, 0xFF8000, 0x800080, 0x008080, 0x804000, 0xFF00FF};

    /** Route 11, step 1 is drawn in two sections: [1][0] the upper one, [1][1] the lower one. */
    public static final int[][][] splitPolylines = {{}, {{20, 55, 104, 75}, {104, 80, 188, 60}}};

    /**
     * Region r's outline is row r - 1, a square around its pin in map-image pixels.
     */
    public static final int[][] regionOutlines = {outline(71, 57), outline(140, 90), outline(130, 113), outline(152, 167),
        outline(115, 152), outline(67, 158), outline(29, 257), outline(67, 257), outline(24, 287), outline(50, 306),
        outline(123, 300)};

    public static final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final String[] SERVICES = {"Wine tasting", "Restaurant", "Accommodation", "Guided tours",
        "Wine shop", "Events", "Museum", "Gardens", "Picnic area", "Disabled access", "Swimming pool"};

    /** Cities (2xxx), monuments (3xxx) and nature (4xxx). */
    private static final int[] PLACE_CODES = {2001, 2002, 2003, 3001, 3002, 3003, 4001, 4002, 4003, 4004, 4005};
    private static final String[] PLACE_NAMES = {"Vila Alta", "Ponte Velha", "Castelo Novo", "Torre do Relogio",
        "Igreja Matriz", "Solar dos Condes", "Serra Verde", "Rio Claro", "Lagoa Azul", "Mata Nacional", "Penedo Grande"};

    /** Each row: an itinerary code, then its places other than quintas. */
    private static final int[][] ITINERARY_PLACES = {{101, 2001, 2002, 3001, 3002, 4001, 4002}, {102, 3003, 4003, 4004},
        {103, 2003}, {1102, 4005}};

    private static int[] quintaCodes = {};
    private static String[] quintaNames;
    private static int[] quintaRoutes;
    private static int[] quintaItineraries;
    private static int[][] quintaServices;
    private static String[] quintaDescriptions;

    private static int[] outline(int x, int y) {
        return new int[] {x + 12, y - 12, x + 12, y + 12, x - 12, y + 12, x - 12, y - 12};
    }

    /** On a wide screen the themes use the medium fonts. */
    public static void setupLayout() {
        AppState state = AppState.getInstance();
        state.blueTheme = new BlueFonts();
        state.brownTheme = new BrownFonts();
        state.purpleTheme = new PurpleFonts();
        state.greenTheme = new GreenFonts();
        state.defaultTheme = new PlainFonts();
        state.altTheme = new ThemeFonts();
    }

    /**
     * Opens the settings record store, creating record 1 (image format, JPG) and record 2 (result
     * type, URL) on the first run and reading them on later runs, then loads the quintas.
     */
    public static void prepareData() {
        AppState state = AppState.getInstance();
        try {
            state.recordStore = RecordStore.openRecordStore("RotasVinho", true);
            if (state.recordStore.getNumRecords() == 0) {
                updateMapSource(1, 1, true);
                updateMapSource(2, 0, true);
            } else {
                state.imageFormat = state.recordStore.getRecord(1)[0];
                state.resultType = state.recordStore.getRecord(2)[0];
            }
        } catch (RecordStoreException e) {
            System.out.println("Não conseguiu abrir o Record Store.");
        }
        state.screenWidth = -1;
        state.screenHeight = -1;
        loadQuintas();
    }

    /**
     * Writes setting record id (1 = image format, 2 = result type) and its AppState field; create
     * adds the record instead of overwriting it.
     */
    public static void updateMapSource(int id, int value, boolean create) {
        if (id == 1) {
            AppState.getInstance().imageFormat = value;
        } else {
            AppState.getInstance().resultType = value;
        }
        byte[] data = {(byte) value};
        try {
            if (create) {
                AppState.getInstance().recordStore.addRecord(data, 0, 1);
            } else {
                AppState.getInstance().recordStore.setRecord(id, data, 0, 1);
            }
        } catch (RecordStoreException e) {
            System.out.println("Não conseguiu gravar a configuração " + id + ".");
        }
    }

    private static void loadQuintas() {
        Vector lines = new Vector();
        try {
            InputStream in = RouteUtils.class.getResourceAsStream("/quintas.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            in.close();
            String text = new String(out.toByteArray(), "UTF-8");
            for (int start = 0, end; start < text.length(); start = end + 1) {
                end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                if (end > start && text.charAt(start) != '#') {
                    lines.addElement(split(text.substring(start, end), '|'));
                }
            }
        } catch (Exception e) {
            System.out.println("Não conseguiu ler as quintas.");
        }
        int n = lines.size();
        quintaCodes = new int[n];
        quintaNames = new String[n];
        quintaRoutes = new int[n];
        quintaItineraries = new int[n];
        quintaServices = new int[n][];
        quintaDescriptions = new String[n];
        for (int i = 0; i < n; i++) {
            String[] fields = (String[]) lines.elementAt(i);
            quintaCodes[i] = Integer.parseInt(fields[0]);
            quintaNames[i] = fields[1];
            quintaRoutes[i] = Integer.parseInt(fields[2]);
            quintaItineraries[i] = Integer.parseInt(fields[3]);
            String[] services = fields[4].length() == 0 ? new String[0] : split(fields[4], ',');
            quintaServices[i] = new int[services.length];
            for (int j = 0; j < services.length; j++) {
                quintaServices[i][j] = Integer.parseInt(services[j]);
            }
            StringBuffer description = new StringBuffer(fields[5]);
            for (int j = description.toString().indexOf("\\n"); j >= 0; j = description.toString().indexOf("\\n", j)) {
                description.delete(j, j + 2).insert(j, '\n');
            }
            quintaDescriptions[i] = description.toString();
        }
    }

    private static String[] split(String line, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end = line.indexOf(separator); end >= 0; end = line.indexOf(separator, start)) {
            parts.addElement(line.substring(start, end));
            start = end + 1;
        }
        parts.addElement(line.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Returns the text unchanged when it fits the width, else its longest start that fits with
     * "..." added.
     */
    public static String wrapText(Font font, int maxWidth, String text) {
        if (font.stringWidth(text) <= maxWidth) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > maxWidth) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    public static int routeIdForRegion(int regionIndex) {
        return regionIndex + 1;
    }

    public static int stepCount(int routeId) {
        return STEPS[routeId - 1];
    }

    /** Step s of route r is itinerary 100 * r + s + 1. */
    public static int itineraryCode(int routeId, int step) {
        return 100 * routeId + step + 1;
    }

    public static String itineraryName(int itineraryCode) {
        return (itineraryCode / 100) + "." + (itineraryCode % 100);
    }

    /** The step's line in the 208-px route image; each step has its own band 35 px high. */
    public static int[] polyline(int routeId, int step) {
        int y = 20 + 35 * step;
        return new int[] {20, y, 104, y + 20, 188, y};
    }

    public static int lineStyle(int routeId, int step) {
        return COLORS[step];
    }

    /**
     * Returns {latitude step, longitude step} in degrees for half the view at the zoom, or no step
     * while the zoom is unknown (-1).
     */
    public static float[] panStep(int zoom, int viewHeight, int viewWidth) {
        if (zoom < 0) {
            return new float[] {0, 0};
        }
        float degreesPerPixel = 360f / (256 << zoom);
        return new float[] {degreesPerPixel * viewHeight / 2 * 0.7716f, degreesPerPixel * viewWidth / 2};
    }

    /** The itinerary's places: quintas, cities, monuments, then nature. */
    private static int[] placesOf(int itineraryCode) {
        Vector places = new Vector();
        for (int i = 0; i < quintaCodes.length; i++) {
            if (quintaItineraries[i] == itineraryCode) {
                places.addElement(new Integer(quintaCodes[i]));
            }
        }
        for (int i = 0; i < ITINERARY_PLACES.length; i++) {
            if (ITINERARY_PLACES[i][0] == itineraryCode) {
                for (int j = 1; j < ITINERARY_PLACES[i].length; j++) {
                    places.addElement(new Integer(ITINERARY_PLACES[i][j]));
                }
            }
        }
        return toIntArray(places);
    }

    public static String[] getPlaceNames(int itineraryCode) {
        int[] places = placesOf(itineraryCode);
        String[] names = new String[places.length];
        for (int i = 0; i < places.length; i++) {
            names[i] = getLocationName(places[i]);
        }
        return names;
    }

    /** {quintas, cities, monuments, nature} of the itinerary. */
    public static int[] getCategoryCounts(int itineraryCode) {
        int[] places = placesOf(itineraryCode);
        int[] counts = new int[4];
        for (int i = 0; i < places.length; i++) {
            counts[places[i] < 2000 ? 0 : places[i] / 1000 - 1]++;
        }
        return counts;
    }

    /** {first place with a downloaded description, number of places}: quintas come first. */
    public static int[] getItineraryRange(int itineraryCode) {
        return new int[] {getCategoryCounts(itineraryCode)[0], placesOf(itineraryCode).length};
    }

    /** The code of the itinerary's place at placeIndex, or -1. */
    public static int findRegionCode(int itineraryCode, int placeIndex) {
        int[] places = placesOf(itineraryCode);
        return placeIndex >= 0 && placeIndex < places.length ? places[placeIndex] : -1;
    }

    private static int quintaIndex(int code) {
        for (int i = 0; i < quintaCodes.length; i++) {
            if (quintaCodes[i] == code) {
                return i;
            }
        }
        return -1;
    }

    public static String getLocationName(int locationCode) {
        int q = quintaIndex(locationCode);
        if (q >= 0) {
            return quintaNames[q];
        }
        for (int i = 0; i < PLACE_CODES.length; i++) {
            if (PLACE_CODES[i] == locationCode) {
                return PLACE_NAMES[i];
            }
        }
        return "";
    }

    /** The itinerary the location lies on, or 0. */
    public static int getItineraryCode(int locationCode) {
        int q = quintaIndex(locationCode);
        if (q >= 0) {
            return quintaItineraries[q];
        }
        for (int i = 0; i < ITINERARY_PLACES.length; i++) {
            for (int j = 1; j < ITINERARY_PLACES[i].length; j++) {
                if (ITINERARY_PLACES[i][j] == locationCode) {
                    return ITINERARY_PLACES[i][0];
                }
            }
        }
        return 0;
    }

    public static String getDescription(int locationCode) {
        int q = quintaIndex(locationCode);
        return q >= 0 ? quintaDescriptions[q] : "";
    }

    public static int[] getLocationServices(int locationCode) {
        int q = quintaIndex(locationCode);
        return q >= 0 ? quintaServices[q] : new int[0];
    }

    public static String getServiceName(int serviceCode) {
        return SERVICES[serviceCode - 1];
    }

    public static int getRoute(int locationCode) {
        int q = quintaIndex(locationCode);
        return q >= 0 ? quintaRoutes[q] : 0;
    }

    public static String truncate(String text, int length) {
        return text.substring(0, length);
    }

    /** The quintas that offer the service. */
    public static int[] getServiceLocations(int serviceCode) {
        Vector codes = new Vector();
        for (int i = 0; i < quintaCodes.length; i++) {
            for (int j = 0; j < quintaServices[i].length; j++) {
                if (quintaServices[i][j] == serviceCode) {
                    codes.addElement(new Integer(quintaCodes[i]));
                }
            }
        }
        return toIntArray(codes);
    }

    public static int[] getAllLocations() {
        int[] codes = new int[quintaCodes.length];
        System.arraycopy(quintaCodes, 0, codes, 0, codes.length);
        return codes;
    }

    /** The codes of the first row found in every row; the rows are left as they are. */
    public static int[] intersect(int[][] rows) {
        Vector common = new Vector();
        for (int i = 0; rows.length > 0 && i < rows[0].length; i++) {
            boolean inAll = true;
            for (int r = 1; r < rows.length && inAll; r++) {
                inAll = false;
                for (int j = 0; j < rows[r].length; j++) {
                    inAll |= rows[r][j] == rows[0][i];
                }
            }
            if (inAll) {
                common.addElement(new Integer(rows[0][i]));
            }
        }
        return toIntArray(common);
    }

    public static int[] toIntArray(Vector integers) {
        int[] values = new int[integers.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Integer) integers.elementAt(i)).intValue();
        }
        return values;
    }

    /** Sorts in place, ascending. */
    public static void sort(int[] values) {
        for (int i = 1; i < values.length; i++) {
            int value = values[i];
            int j = i - 1;
            for (; j >= 0 && values[j] > value; j--) {
                values[j + 1] = values[j];
            }
            values[j + 1] = value;
        }
    }
}
