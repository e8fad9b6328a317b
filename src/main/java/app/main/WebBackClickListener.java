/*
 * Routes a click on the attached view to WebViewActivity.invokeSuperBackPressed for the held
 * activity.
 */
package app.main;

import android.view.View;

import com.community.app.views.WebViewActivity;

public class WebBackClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public WebBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.invokeSuperBackPressed(activity);
    }
}
