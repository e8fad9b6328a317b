/*
 * Opens settings through AppUtils.openSettings with the held WebViewActivity whenever the view it
 * is attached to is clicked.
 */
package app.main;

import android.view.View;

import com.community.app.views.WebViewActivity;

import app.bootstrap.AppUtils;

public class WebActionClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public WebActionClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openSettings(activity);
    }
}
