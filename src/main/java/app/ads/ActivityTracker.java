/*
 * Lifecycle callbacks that track an app's activities. They count created and started activities,
 * keep a list of live ones, and hold a weak reference to the resumed one. The references are set
 * on resume and cleared on pause. Creation time is stored so the next start can log how long it
 * took.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import app.util.Logger;

/**
 * Counts created and started activities and keeps a weak reference to the resumed one.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Raised on create and lowered on destroy, so it equals the number of activities not yet
     * destroyed.
     */
    public int createdCount = 0;
    public int startedCount = 0;

    public WeakReference<Activity> resumedActivity;
    /**
     * The same reference as resumedActivity, under the name util2.AppUtils reads.
     */
    public WeakReference<Activity> currentActivity;

    /**
     * Strong references in creation order, removed again on destroy.
     */
    public List<Activity> activities = new LinkedList<>();
    public long activityStartTime;

    public ActivityTracker(Context context) {
        context.getApplicationContext();
    }

    public Activity getResumedActivity() {
        return resumedActivity != null ? resumedActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.builder("onActivityCreated: ").append(activity.getClass().getName()).toString();
        activityStartTime = System.currentTimeMillis();
        this.createdCount++;
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        this.createdCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivity.clear();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
        // Both fields point to the same WeakReference, so clearing one on pause clears the other.
        currentActivity = resumedActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Time since the most recent onActivityCreated, logged only.
        long elapsedTime = System.currentTimeMillis() - activityStartTime;
        Logger.builder("onActivityStarted: ").append(activity.getClass().getName()).append(", used: ").append(elapsedTime).append("ms").toString();

        this.startedCount++;
        long start = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.builder("onActivityStopped: ").append(activity.getClass().getName()).toString();

        long start = System.currentTimeMillis();
        this.startedCount--;
        // Moving between activities keeps this positive, because the new activity starts before
        // the old one stops; it reaches 0 only when the last visible one stops.
        boolean foreground = this.startedCount > 0;

        if (!foreground) {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
