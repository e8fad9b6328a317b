/*
 * Click handler for the landing page's reload control: a tap reloads the activity's web view, but
 * only when AppUtils reports an available network.
 */
package app.ad.video.player;

import android.view.View;

import app.util2.AppUtils;

import com.xb.topnews.ad.views.AdVideoLandingActivity;

public class LandingReloadListener implements View.OnClickListener {
    public final AdVideoLandingActivity activity;

    public LandingReloadListener(AdVideoLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Offline taps are dropped without any message or retry.
        if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdVideoLandingActivity.getWebView(activity).reload();
        }
    }
}
