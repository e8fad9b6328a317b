/*
 * Click handler that, on a tap, has the landing activity run its back-press path through the
 * static AdVideoLandingActivity.callSuperOnBackPressed helper.
 */
package app.ad.video.player;

import android.view.View;

import com.xb.topnews.ad.views.AdVideoLandingActivity;

public class LandingCloseListener implements View.OnClickListener {
    public final AdVideoLandingActivity activity;

    public LandingCloseListener(AdVideoLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdVideoLandingActivity.callSuperOnBackPressed(activity);
    }
}
