package core.mobile.common.app.util;

/**
 * app.util2.AppUtils (setStatusBarDarkMode, ...) under the package the trend topics screen writes out
 * in full.
 */
public class AppUtils extends app.util2.AppUtils {
}
