package app.bootstrap;

/**
 * Network state helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class NetworkUtils extends app.util2.AppUtils {

    protected NetworkUtils() {
    }

}
