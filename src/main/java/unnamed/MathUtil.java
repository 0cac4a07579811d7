package unnamed;

/**
 * Maths that CLDC lacks.
 */
public final class MathUtil {

    /**
     * Rounds half up, as Math.round does on Java SE.
     */
    public static long round(double value) {
        return (long) Math.floor(value + 0.5);
    }
}
