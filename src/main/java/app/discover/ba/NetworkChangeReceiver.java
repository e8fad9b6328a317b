package app.discover.ba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes for the home feed: when the network comes back while the list is still
 * empty, the feed is requested again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public final HomeFeedsFragment fragment;

    public NetworkChangeReceiver(HomeFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || !fragment.isAdded()) {
            return;
        }
        // Only an empty list is reloaded; a list already shown stays as it is.
        if (HomeFeedsFragment.getFeeds(fragment).isEmpty() && !fragment.requesting) {
            fragment.tryRefresh();
        }
    }
}
