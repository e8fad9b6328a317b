/*
 * Receives the ad WebView's bridge events and acts only when a page load finishes successfully.
 * Every other callback is empty, and URL overriding is declined for every URL.
 */
package app.discover.ba;

import android.webkit.WebView;

import com.community.app.XApplication;

import app.web.BridgeWebView;

public class AdWebViewListener implements BridgeWebView.ActionListener {

    public final WebFragment ad;

    public AdWebViewListener(WebFragment ad) {
        this.ad = ad;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void onLoadStarted(boolean isSuccess) {
    }

    @Override
    public void onLoadFinished(boolean isSuccess) {
        // After a failed load nothing is resumed or shown. The two checks below are independent:
        // the WebView is resumed if the app is in the foreground, and notified as shown if the
        // fragment is user-visible.
        if (isSuccess) {
            if (XApplication.instance.getActivityCallbacks().isForeground()) {
                WebFragment.webViewOf(ad).resume();
            }
            if (WebFragment.userVisibleOf(ad)) {
                WebFragment.webViewOf(ad).notifyShown();
            }
        }
    }

    @Override
    public void onCommitVisible(boolean focus) {

    }

    @Override
    public void onMessage(String cmd) {

    }

    @Override
    public void onCloseRequested() {

    }

    @Override
    public void onRedirectBlocked() {
    }

    @Override
    public void onReceiveError(boolean isMainFrame, int errorCode, String description, String failingUrl) {
    }

}
