/*
 * Takes the option index chosen in OptionsDialog and sends the id of the menu at that position to
 * the activity's web view. The menus array must follow the dialog's option order.
 */
package app.main;

import com.community.app.views.AppWebView;
import com.community.app.views.WebViewActivity;

import app.post.ui.OptionsDialog;

public class WebMenuClickListener implements OptionsDialog.OnOptionSelectedListener {

    public final WebViewActivity activity;
    public final AppWebView.Menu[] menus;

    public WebMenuClickListener(WebViewActivity activity, AppWebView.Menu[] menus) {
        this.activity = activity;
        this.menus = menus;
    }

    @Override
    public void onOptionSelected(int index) {
        WebViewActivity.getWebView(activity).sendMenuClick(menus[index].getId());
    }
}
