package app.module.common.base.util;

/**
 * System helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class SystemUtils extends app.util2.AppUtils {

    protected SystemUtils() {
    }

}
