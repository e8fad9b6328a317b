/*
 * Handles a tap on one album card of an album module row. When the card's holder has an album with
 * a positive id, it opens that album's homepage and then records a module_item click event
 * carrying the module uuid, the module type and the album id.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.net.bean.FeedsModuleAlbum;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.album.AlbumHomepageActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class AlbumItemClickListener implements View.OnClickListener {

    public final ModuleAlbumViewHolder.AlbumItemViewHolder holder;

    public AlbumItemClickListener(ModuleAlbumViewHolder.AlbumItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedsModuleAlbum.Item album = holder.item;
        // A null item or an id of zero or less does nothing: no navigation and no event.
        if (null != album && album.getAlbumId() > 0) {
            v.getContext().startActivity(AlbumHomepageActivity.newIntent(
                    v.getContext(), holder.item.getAlbumId()));

            // Save statistics event
            Stats.saveEvents(new StatsEvent[]{
                    new ClickEvent("module_item", holder.readSource,
                            new Object[]{"uuid", holder.module.getModuleUuid(),
                                    "type", holder.module.getType(),
                                    "x_id", "" + holder.item.getAlbumId()})
            });
        }
    }
}
