/*
 * Opens the link of the module held by a ModuleAlbumViewHolder when a view is clicked.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;

public class LinkClickListener implements View.OnClickListener {

    public final ModuleAlbumViewHolder holder;

    public LinkClickListener(ModuleAlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The click does nothing when there is no module or the module has an empty link.
        if (ModuleAlbumViewHolder.getModule(holder) == null ||
                TextUtils.isEmpty(ModuleAlbumViewHolder.getModule(holder).getLink())) {
            return;
        }

        AppUtils.openLink(
                null, null, ModuleAlbumViewHolder.getModule(holder).getLink(), false);
    }

}
