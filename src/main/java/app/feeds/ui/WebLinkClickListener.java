/*
 * Opens the link of the module held by a FeedsModuleViewHolder when tapped, passing a null
 * activity and title to AppUtils.openLink. It does nothing when there is no module or the module's
 * link is null or empty.
 */
package app.feeds.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;

public class WebLinkClickListener implements View.OnClickListener {
    public final FeedsModuleViewHolder banner;

    public WebLinkClickListener(FeedsModuleViewHolder banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        if (FeedsModuleViewHolder.getModule(banner) == null || TextUtils.isEmpty(FeedsModuleViewHolder.getModule(banner).getLink())) {
            return;
        }
        AppUtils.openLink((Activity) null, (String) null, FeedsModuleViewHolder.getModule(banner).getLink(), false);
    }
}
