/*
 * Three fixed levels ranked by value (INFO 0, WARN 1, ERROR 2); the private constructor keeps them
 * the only instances, and toString gives the name.
 */
package unnamed;

/**
 * Logging level; a higher value is more severe.
 */
public final class LogLevel {

    public static final LogLevel INFO = new LogLevel(0, "INFO");
    public static final LogLevel WARN = new LogLevel(1, "WARN");
    public static final LogLevel ERROR = new LogLevel(2, "ERROR");

    public final int value;
    private final String name;

    private LogLevel(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
