/*
 * Broadcast receiver for MainTabActivity that acts only on connectivity-change broadcasts. When a
 * network is connected, it records on the activity whether that network is Wi-Fi. When the stored
 * uid is also 0, it triggers a remote config fetch.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.community.app.views.MainTabActivity;

import app.prefs.AppPrefs;

/**
 * Reacts to connectivity changes on behalf of {@link MainTabActivity}.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	public final MainTabActivity activity;

	public NetworkChangeReceiver(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		StringBuilder sb = new StringBuilder();
		sb.append("onReceive:");
		sb.append(action);
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				// Without a connectivity service, the broadcast is ignored.
				return;
			}
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// A missing or disconnected active network leaves the activity's flag unchanged.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				// The flag is true only on Wi-Fi.
				MainTabActivity.setDataLoaded(activity, activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
				// Any nonzero uid skips the remote config fetch.
				if (AppPrefs.getUid() == 0) {
					MainTabActivity.triggerFetchRemoteConfig(activity);
				}
			}
		}
	}
}
