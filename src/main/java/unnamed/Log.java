/*
 * Static logger: info and error print "[level] message" to System.err, plus the throwable's stack
 * trace, and keep the text with the throwable appended in a 25-slot ring buffer. A message is
 * dropped unless its level value is at least that of the static level, WARN at start.
 */
package unnamed;

public final class Log {
	
	/*
	 * Classe de Logging.
	 */
	
    private static final int MAX_BUFF = 25;
    private static LogEntry[] entries;
    private static int head;
    private static int tail;
    private static LogLevel level = LogLevel.WARN; //configura o nível de logging
	
    static {
        initBuffer();
    }

    public static void info(String msg) {
        if (level.value <= LogLevel.INFO.value) {
            log(msg, LogLevel.INFO, null);
        }
    }

    public static void error(String msg, Throwable error) {
        if (level.value <= LogLevel.ERROR.value) {
            log(msg, LogLevel.ERROR, error);
        }
    }

    public static boolean isInfoEnabled() {
        return (level.value <= LogLevel.INFO.value);
    }

    private static synchronized void log(String msg, LogLevel type, Throwable error) {
        if (msg == null) msg = "";
        String text = msg;
        if (error != null) text = text + "\n" + error.toString() ;
        System.err.print("[");
        System.err.print(type);
        System.err.print("] ");
        System.err.println(msg);
		if (error != null) error.printStackTrace();
		// When the buffer is full after 25 entries, tail is 24 and head is 0, so the 26th entry
		// moves tail to 0, overwrites that oldest entry and pushes head to 1.
		tail = (tail + 1) % MAX_BUFF;
		if (tail == head) {
			entries[tail].set(type, text);
			head = (head + 1) % MAX_BUFF;			
		} else {
			entries[tail] = new LogEntry(type, text);
			if (head < 0) {
				head = 0;
			}
		}
    }

    private static synchronized void initBuffer() {
        head = -1;
        tail = -1;
        entries = new LogEntry[MAX_BUFF];
    }

}
