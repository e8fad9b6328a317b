package app.support.util.display;

/**
 * Display helpers; those of {@link app.util.Logger} under this name.
 */
public class DisplayHelper extends app.util.Logger {

    protected DisplayHelper() {
    }

}
