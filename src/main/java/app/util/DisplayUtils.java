package app.util;

/**
 * Display helpers; those of {@link app.util.Logger} under this name.
 */
public class DisplayUtils extends app.util.Logger {

    protected DisplayUtils() {
    }

}
