package app;

import app.bootstrap.AppUtils;

/**
 * Navigation helpers (settings screen, ...) under the name the ad views use; they are
 * app.bootstrap.AppUtils'.
 */
public class AppNavigator extends AppUtils {
}
