/*
 * Listens to the fragment's web view. Only a failed page load has any effect, and every other
 * callback does nothing; shouldOverrideUrl returns false for every URL.
 */
package app.ba.feed;

import android.webkit.WebView;

import app.web.BridgeWebView;

import com.community.app.XApplication;

public class WebViewListener implements BridgeWebView.ActionListener {
    public final WebFragment fragment;

    public WebViewListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(final String param) {

    }

    @Override
    public void onLoadStarted(final boolean error) {

    }

    @Override
    public void onCommitVisible(final boolean childCount) {

    }

    @Override
    public void onLoadFinished(final boolean failed) {
        // After a failed load, the web view is told again that the app is in the foreground if it
        // is, and that it has appeared if the fragment is visible, so its state matches the
        // fragment's current state.
        if (failed) {
            if (XApplication.instance.getActivityCallbacks().isForeground()) {
                WebFragment.getWebView(fragment).onForeground();
            }

            if (WebFragment.isVisible(fragment)) {
                WebFragment.getWebView(fragment).notifyAppear();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrl(final WebView view, final String url) {
        return false;
    }

    @Override
    public void onRedirectBlocked() {

    }

    @Override
    public void onReceiveError(final boolean errorCode, final int description, final String failingUrl, final String frameReceiver) {

    }

    @Override
    public void onCloseRequested() {

    }
}
