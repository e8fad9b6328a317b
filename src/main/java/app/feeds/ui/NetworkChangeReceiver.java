package app.feeds.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes for an autoplaying video: when the connection falls back from Wi-Fi to
 * mobile data and playing on mobile data was neither confirmed nor allowed, the video stops and
 * the mobile-data prompt is shown.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public final VideoAutoplayView view;

    public NetworkChangeReceiver(VideoAutoplayView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected() || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return;
        }
        if (view.playConfirmed || view.postMedia == null || !view.postMedia.isVideo()) {
            return;
        }
        if (!app.prefs.TempConfigStore.getInstance(context.getApplicationContext()).isPlayVideoMobile()) {
            view.release();
            view.showPrompt();
        }
    }
}
