package app.bootstrap;

/**
 * Package helpers; those of {@link app.bootstrap.AppUtils} under this name.
 */
public class PackageUtils extends app.bootstrap.AppUtils {

    protected PackageUtils() {
    }

}
