/*
 * Opens the link of one module item when it is tapped, then records a module_item click event with
 * the module uuid, the module type and the item's post id, or "0" when the item has no post meta.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import com.community.app.statsevent.ClickEvent;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

public class ModuleItemClickListener implements View.OnClickListener {
    public final ModuleViewHolder.ModuleItemViewHolder holder;

    public ModuleItemClickListener(ModuleViewHolder.ModuleItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's fields are read at click time, so a reused card reports the item it is
        // currently bound to; without an item or a non-empty link, nothing happens.
        if (holder.item != null && !TextUtils.isEmpty(holder.item.getLink())) {
            AppUtils.openLink(null, null, holder.item.getLink(), false);
            // 打点 click/module_item
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("module_item", holder.source,
                    new Object[]{"uuid", holder.module.getModuleUuid(),
                    "type", holder.module.getType(),
                    "x_id", holder.item.getPostMeta() != null ? holder.item.getPostMeta().getPostId()+"" : "0"})});
        }
    }
}
