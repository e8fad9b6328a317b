/*
 * Click handler that opens the system Settings screen from the landing activity.
 */
package app.ad.video.player;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.xb.topnews.ad.views.AdVideoLandingActivity;

public class OpenSettingsListener implements View.OnClickListener {
    public final AdVideoLandingActivity activity;

    public OpenSettingsListener(AdVideoLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK launches Settings as a new task rather than inside the landing activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
