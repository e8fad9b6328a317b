package app.util;

/**
 * The outlined code sequences under their compiled name; {@link Logger} holds them under the names
 * most callers use. The one-letter members here are the ones called by that name.
 */
public class GeneratedOutlineSupport extends Logger {

    protected GeneratedOutlineSupport() {
    }

    /** A new StringBuilder holding {@code text}. */
    public static StringBuilder a(String text) {
        return builder(text);
    }

    /** {@code a} followed by {@code b}, as a String. */
    public static String c(String a, Object b) {
        return concat(a, b);
    }
}
