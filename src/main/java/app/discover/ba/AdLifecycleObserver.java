/*
 * Pauses and resumes the ad fragment's WebView as the whole app moves between background and
 * foreground. It relies on the started-activity count kept by the application's activity
 * callbacks, and only the start and stop callbacks act.
 */
package app.discover.ba;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.community.app.XApplication;

/**
 * 广告lifecycle监听
 */
public class AdLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public final WebFragment ad;

    public AdLifecycleObserver(WebFragment ad) {
        this.ad = ad;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of exactly 1 on start marks the app returning to the foreground; later activity
        // starts with a higher count do nothing here.
        boolean isFront = XApplication.instance.getActivityCallbacks().startedCount == 1;
        if (isFront && ad.isAdded() && WebFragment.webViewOf(ad) != null) {
            WebFragment.webViewOf(ad).resume();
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
        // While any started activity is left, the WebView keeps running; it is paused only once
        // the count has fallen to zero.
        boolean isFront = XApplication.instance.getActivityCallbacks().startedCount > 0;
        if (!isFront && ad.isAdded() && WebFragment.webViewOf(ad) != null) {
            WebFragment.webViewOf(ad).pause();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
