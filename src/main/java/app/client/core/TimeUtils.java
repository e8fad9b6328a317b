package app.client.core;

/**
 * Time helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class TimeUtils extends app.util2.AppUtils {

    protected TimeUtils() {
    }

}
