package app.util;

/**
 * View and request helpers; those of {@link app.util.Logger} under this name.
 */
public class Helpers extends app.util.Logger {

    protected Helpers() {
    }

}
