package app.ad.video.player;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.xb.topnews.ad.views.AdVideoLandingActivity;

public class OpenSettingsListener implements View.OnClickListener {
    public final AdVideoLandingActivity activity;

    public OpenSettingsListener(AdVideoLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = activity;
        new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        // Opens the general system settings screen on every SDK level.
        Intent intent = new Intent("android.settings.SETTINGS");
        // Sets FLAG_ACTIVITY_NEW_TASK, so the settings screen opens in its own task.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
