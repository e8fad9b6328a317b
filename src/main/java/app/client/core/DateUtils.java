package app.client.core;

/**
 * Date helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class DateUtils extends app.util2.AppUtils {

    protected DateUtils() {
    }

}
