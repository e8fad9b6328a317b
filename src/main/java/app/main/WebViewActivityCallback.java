/*
 * Applies AppWebView page events to a WebViewActivity. Unless the activity pins the close button,
 * the button shows only while the web view can go back. The loading progress hides on finish,
 * first visible commit or error, and a close request becomes a back press. A page message sets the
 * title only when the activity has no title text.
 */
package app.main;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.community.app.views.AppWebView;
import com.community.app.views.WebViewActivity;

public class WebViewActivityCallback extends AppWebView.OnActionListener {

    public final WebViewActivity activity;

    public WebViewActivityCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returning false leaves every URL to the web view's other handling.
        return false;
    }

    @Override
    public void onLoadStarted(boolean newPage) {
        if (!WebViewActivity.isPinClose(activity)) {
            // Checked on both start and finish because canGoBack can change once the new page
            // enters history; on the first page it is false, so the button hides.
            boolean isNavigate = !WebViewActivity.getWebView(activity).canGoBack();
            WebViewActivity.getCloseButton(activity).setVisibility(isNavigate ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished(boolean newPage) {
        if (!WebViewActivity.isPinClose(activity)) {
            boolean isNavigate = !WebViewActivity.getWebView(activity).canGoBack();
            WebViewActivity.getCloseButton(activity).setVisibility(isNavigate ? View.GONE : View.VISIBLE);
        }

        WebViewActivity.getLoadingProgress(activity).setVisibility(View.GONE);
    }

    @Override
    public void onCommitVisible(boolean newPage) {
        WebViewActivity.getLoadingProgress(activity).setVisibility(View.GONE);
    }

    @Override
    public void onRedirectBlocked() {
    }

    @Override
    public void onReceiveError(boolean newPage, int errorCode, String description, String failingUrl) {
        WebViewActivity.getLoadingProgress(activity).setVisibility(View.GONE);
    }

    @Override
    public void onCloseRequested() {
        WebViewActivity.invokeSuperOnBackPressed(activity);
    }

    @Override
    public void onMessage(String message) {
        if (TextUtils.isEmpty(WebViewActivity.getTitleText(activity))) {
            // A null or empty message sets an empty title.
            activity.setTitle(TextUtils.isEmpty(message) ? "" : message);
        }
    }
}
