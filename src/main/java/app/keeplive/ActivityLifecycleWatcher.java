/*
 * Tracks how many of the application's activities are started, for a shared KeepAliveManager whose
 * activityStarted flag, startedActivityCount and wakeLock it writes directly. A start that lifts
 * the count from zero or below to positive releases the wake lock if it is held. A stop that
 * brings the count to zero or below hands the application context to onAllActivitiesStopped. The
 * platform delivers the callbacks once the watcher is registered on an Application, and the
 * callbacks not used here are left empty.
 */
package app.keeplive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    public final KeepAliveManager manager;

    public ActivityLifecycleWatcher(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.activityStarted = true;

        // release the wake lock once the first activity becomes visible
        boolean firstStarted = manager.startedActivityCount++ <= 0 && manager.startedActivityCount > 0;
        if (firstStarted) {
            if (manager.wakeLock != null && manager.wakeLock.isHeld()) {
                // Any error from release is swallowed so the start callback never throws.
                try {
                    manager.wakeLock.release();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements without a floor, so a stop with no matching start can push the count below
        // zero.
        manager.startedActivityCount--;

        boolean hasStartedActivity = manager.startedActivityCount > 0 ? true : false;
        if (!hasStartedActivity) {
            System.currentTimeMillis();
            manager.onAllActivitiesStopped(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
