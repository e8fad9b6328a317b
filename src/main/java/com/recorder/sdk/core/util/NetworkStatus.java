/*
 * Reports whether the active network uses the Wi-Fi transport, going through the app context from
 * ContextExtractor. A missing context, a missing ConnectivityManager or null capabilities for the
 * active network each give false.
 */
package com.recorder.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.image.ContextExtractor;

/** Connection state for the recording upload (videos go over Wi-Fi unless mobile data is allowed). */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    public static boolean isWifiConnected() {
        Context context = ContextExtractor.appContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
