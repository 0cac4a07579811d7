package unnamed;

/**
 * One message in the log's ring buffer.
 */
final class LogEntry {

    LogLevel level;
    String text;

    LogEntry(LogLevel level, String text) {
        set(level, text);
    }

    void set(LogLevel level, String text) {
        this.level = level;
        this.text = text;
    }
}
