package app.support;

/**
 * Request helpers; those of {@link app.util.Logger} under this name.
 */
public class RequestHelper extends app.util.Logger {

    protected RequestHelper() {
    }

}
