package app.common;

/**
 * Dialog helpers; those of {@link app.util.Logger} under this name.
 */
public class DialogUtils extends app.util.Logger {

    protected DialogUtils() {
    }

}
