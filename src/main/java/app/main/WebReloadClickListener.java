package app.main;

import android.view.View;

import com.community.app.views.WebViewActivity;

import app.util2.AppUtils;

/**
 * Reloads the activity's web view on click, but only when AppUtils.isNetworkAvailable reports a
 * connection; otherwise the click does nothing.
 */
public class WebReloadClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public WebReloadClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            WebViewActivity.getWebView(activity).reload();
        }
    }
}
