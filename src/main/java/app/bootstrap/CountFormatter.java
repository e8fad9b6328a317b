package app.bootstrap;

/**
 * Formats counts; the helpers of {@link app.bootstrap.AppUtils} under this name.
 */
public class CountFormatter extends app.bootstrap.AppUtils {

    protected CountFormatter() {
    }

    public static String format(int count) {
        return formatCount(count);
    }
}
