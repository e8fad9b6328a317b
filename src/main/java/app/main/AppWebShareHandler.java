/*
 * Records the request code, target platform and content of a share started from a web view in the
 * ShareSession fields. When the hosting activity is an ActivityResultHost, it also registers the
 * web view to receive the activity result for that request code; otherwise only the fields are
 * set.
 */
package app.main;

import android.app.Activity;

import com.community.app.views.AppWebView;
import com.xb.topnews.share.ShareContent;

import app.share.ShareSession;
import app.share.SharePlatform;
import app.ui.ActivityResultHost;

public class AppWebShareHandler extends ShareSession {

    public final AppWebView webView;

    public AppWebShareHandler(AppWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void setShareParams(int requestCode, SharePlatform target, ShareContent content) {
        String message = "registerShare: " + requestCode + ", " + target;
        this.requestCode = requestCode;
        shareTarget      = target;
        shareContent     = content;

        Activity activity = webView.getActivity();
        if (activity instanceof ActivityResultHost) {
            ((ActivityResultHost) activity).expectActivityResult(requestCode, webView);
        }
    }
}
