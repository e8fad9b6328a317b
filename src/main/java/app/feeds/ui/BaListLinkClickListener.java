/*
 * Opens the link of the bound module when the "more" view of a BaListModuleHolder is clicked.
 * Clicks do nothing until a module with a non-empty link has been bound.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;

public class BaListLinkClickListener implements View.OnClickListener {

    public final BaListModuleHolder holder;

    public BaListLinkClickListener(BaListModuleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.module == null || TextUtils.isEmpty(this.holder.module.getLink())) {
            return;
        }
        AppUtils.openLink(null, null, this.holder.module.getLink(), false);
    }
}
