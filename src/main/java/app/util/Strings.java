package app.util;

/**
 * String helpers; those of {@link app.util.Logger} under this name.
 */
public class Strings extends app.util.Logger {

    protected Strings() {
    }

    public static StringBuilder builderOf(String a, Object b) {
        return builder(a, b);
    }
}
