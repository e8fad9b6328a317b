/*
 * Relays web view events from a BridgeWebView to the landing activity. Commit, finish and error
 * events go to the activity's landing-page helper when one exists, and each of them hides the
 * progress bar. Load start and load finish set the close button from the web view's back history
 * unless it is pinned. Page messages become the activity title, a blocked redirect closes the
 * activity without animation, and a close request navigates back. All activity state is reached
 * through AdVideoLandingActivity's static accessors.
 */
package app.ad.video.player;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.web.BridgeWebView;

import com.xb.topnews.ad.views.AdVideoLandingActivity;

public class LandingWebListener implements BridgeWebView.ActionListener {
    public final AdVideoLandingActivity activity;

    public LandingWebListener(AdVideoLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommitVisible(boolean isForMainFrame) {
        // Only main-frame commits reach the helper; subframe commits still hide the progress bar
        // below.
        if (isForMainFrame && AdVideoLandingActivity.getLandingPageHelper(activity) != null) {
            AdVideoLandingActivity.getLandingPageHelper(activity).onPageCommitVisible();
        }
        // The bar is hidden on commit, on finish and on error alike.
        AdVideoLandingActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(boolean isForMainFrame) {
        // Unless pinned, the close button is shown only when the web view has back history;
        // otherwise it is GONE.
        if (!AdVideoLandingActivity.isPinClose(activity)) {
            boolean noBackHistory = !AdVideoLandingActivity.getWebView(activity).canGoBack();
            AdVideoLandingActivity.getCloseButton(activity).setVisibility(noBackHistory ? View.GONE : View.VISIBLE);
        }
        if (isForMainFrame && AdVideoLandingActivity.getLandingPageHelper(activity) != null) {
            AdVideoLandingActivity.getLandingPageHelper(activity).onPageFinished();
        }
        AdVideoLandingActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(boolean isForMainFrame) {
        // While the close button is pinned, page starts leave its visibility alone.
        if (!AdVideoLandingActivity.isPinClose(activity)) {
            boolean noBackHistory = !AdVideoLandingActivity.getWebView(activity).canGoBack();
            AdVideoLandingActivity.getCloseButton(activity).setVisibility(noBackHistory ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onMessage(String message) {
        // A null or empty message sets an empty title instead of passing null on.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        activity.setTitle(message);
    }

    @Override
    public void onReceiveError(boolean isForMainFrame, int errorCode, String description, String failingUrl) {
        // Errors are forwarded whatever isForMainFrame is, unlike commit and finish.
        if (AdVideoLandingActivity.getLandingPageHelper(activity) != null) {
            AdVideoLandingActivity.getLandingPageHelper(activity).onPageError(errorCode, description, failingUrl);
        }
        AdVideoLandingActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public void onRedirectBlocked() {
        activity.finish();
        // Zero animation resources make the finish happen with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCloseRequested() {
        AdVideoLandingActivity.invokeNavigateBack(activity);
    }
}
