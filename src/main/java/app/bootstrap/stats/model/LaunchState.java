package app.bootstrap.stats.model;

import android.app.Activity;

import com.community.app.XApplication;
import com.community.app.views.MainTabActivity;

/**
 * Whether the app has started, i.e. its main screen is up: a link opened from a push then opens at
 * once over it; before that it is parked in AppConstants.pendingUrl for MainTabActivity to open.
 */
public final class LaunchState {

    private LaunchState() {
    }

    public static boolean isLaunched() {
        XApplication app = XApplication.instance;
        if (app == null || app.getActivityTracker() == null) {
            return false;
        }
        for (Activity activity : app.getActivityTracker().getActivities()) {
            if (activity instanceof MainTabActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
