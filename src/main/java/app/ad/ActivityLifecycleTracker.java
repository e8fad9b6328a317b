/*
 * Registered as application lifecycle callbacks, it keeps AdManager's shared activities list in
 * step with activity creation and destruction, and reacts to no other lifecycle event.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Keeps AdManager.activities: the activities created and not yet destroyed, oldest first.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final AdManager manager;

    public ActivityLifecycleTracker(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The list is made on the first creation, so it stays null until some activity has been
        // created.
        if (manager.activities == null) {
            manager.activities = new ArrayList<>();
        }
        manager.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (manager.activities != null) {
            // remove drops the first matching entry; an activity that was never recorded leaves
            // the list unchanged.
            manager.activities.remove(activity);
        }
    }
}
