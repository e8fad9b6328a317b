/*
 * Opens the hashtag posts screen for a hashtag item's id, then records a module_item click event
 * carrying the module's uuid and type and the hashtag id as text.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.hashtag.HashtagPostsActivity;

import app.stats.Stats;
import app.util.Logger;

public class HashtagItemClickListener implements View.OnClickListener {

    public final ModuleHashtagHolder.HashtagItemHolder holder;

    public HashtagItemClickListener(ModuleHashtagHolder.HashtagItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the holder has an item with a hashtag, so clicks on an unbound row
        // are ignored.
        if (this.holder.item == null || this.holder.item.getHashtag() == null) {
            return;
        }
        Intent intent = HashtagPostsActivity.createIntent(v.getContext(), this.holder.item.getHashtag().getHashtagId());
        v.getContext().startActivity(intent);
        // The event is saved after the activity starts; x_id is the hashtag id turned into text by
        // Logger.concatInt.
        Stats.saveEvents(
                new ClickEvent("module_item", this.holder.readSource,
                        "uuid", holder.module.getModuleUuid(),
                        "type", this.holder.module.getType(),
                        "x_id", Logger.concatInt(new StringBuilder(), this.holder.item.getHashtag() != null ? this.holder.item.getHashtag().getHashtagId() : 0, "")
                )
        );
    }
}
