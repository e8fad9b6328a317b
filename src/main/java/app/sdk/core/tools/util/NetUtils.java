package app.sdk.core.tools.util;

/**
 * Network helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class NetUtils extends app.util2.AppUtils {

    protected NetUtils() {
    }

}
