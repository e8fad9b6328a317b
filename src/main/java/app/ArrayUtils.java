package app;

/**
 * Array helpers; those of {@link app.bootstrap.AppUtils} under this name.
 */
public class ArrayUtils extends app.bootstrap.AppUtils {

    protected ArrayUtils() {
    }

}
