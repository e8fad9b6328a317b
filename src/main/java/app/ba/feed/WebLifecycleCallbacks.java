/*
 * Relays app-wide activity start and stop events to the fragment's web view as foreground and
 * background signals, using XApplication's count of started activities. Only the start and stop
 * callbacks do anything.
 */
package app.ba.feed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.community.app.XApplication;

public class WebLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final WebFragment fragment;

    public WebLifecycleCallbacks(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of exactly 1 on start is taken as the app entering the foreground, and a count
        // of 0 on stop as the app going to the background. Both cases also need the fragment to be
        // added and a web view to exist.
        boolean active = XApplication.instance.getActivityCallbacks().startedCount == 1;
        if ((active) && fragment.isAdded() && WebFragment.getWebView(fragment) != null) {
            WebFragment.getWebView(fragment).onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean active = XApplication.instance.getActivityCallbacks().startedCount > 0;
        if ((!active) && fragment.isAdded() && WebFragment.getWebView(fragment) != null) {
            WebFragment.getWebView(fragment).onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
