package app.util2;

/**
 * Activity helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class ActivityUtils extends app.util2.AppUtils {

    protected ActivityUtils() {
    }

}
