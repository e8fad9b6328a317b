package app.util;

/**
 * Dimension helpers; those of {@link app.util.Logger} under this name.
 */
public class DimensionUtils extends app.util.Logger {

    protected DimensionUtils() {
    }

}
