package app.community.core;

/**
 * Formats times for display; the helpers of {@link app.util2.AppUtils} under this name.
 */
public class TimeFormatter extends app.util2.AppUtils {

    protected TimeFormatter() {
    }

}
