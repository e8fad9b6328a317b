/*
 * Hands WebView download requests to another app through an ACTION_VIEW intent started from the
 * host's activity.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.util.Logger;

public class AppDownloadListener implements DownloadListener {
    public final BridgeWebView host;

    public AppDownloadListener(BridgeWebView host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Logger.message("onDownloadStart: ", url);
        Activity activity = null;
        // The activity reference may be absent or already cleared; either way the download is
        // dropped, as it also is once the host is destroyed.
        if (BridgeWebView.getActivityRef(host) != null) {
            activity = (Activity) BridgeWebView.getActivityRef(host).get();
        }
        if (activity == null) {
            return;
        }
        if (!BridgeWebView.isDestroyed(host)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // no activity can handle the download url
            }
        }
    }
}
