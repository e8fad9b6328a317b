/*
 * Click handler that, on any tap of the view it is attached to, passes its stored install activity
 * to AdVideoInstallActivity.installFromActivity.
 */
package app.ad.video.player;

import android.view.View;

import com.xb.topnews.ad.views.AdVideoInstallActivity;

public class InstallClickListener implements View.OnClickListener {
    public final AdVideoInstallActivity activity;

    public InstallClickListener(AdVideoInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdVideoInstallActivity.installFromActivity(activity);
    }
}
