/*
 * Handles a tap on one item card inside a feeds module by opening the item's link and then
 * recording a click statistic. It reads the item, its module and the read source from the card's
 * holder at tap time, so it always acts on whatever the holder was last bound to.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

import com.community.app.statsevent.ClickEvent;

public class FeedsModuleItemClickListener implements View.OnClickListener {

    public final FeedsModuleViewHolder.ModuleItemViewHolder holder;

    public FeedsModuleItemClickListener(FeedsModuleViewHolder.ModuleItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A card without a bound item or with an empty link does nothing and records no statistic.
        if(holder.item == null || TextUtils.isEmpty(holder.item.getLink())) {
            return;
        }

        AppUtils.openLink(null, null, holder.item.getLink(), false);

        // The event carries the module's uuid and type, plus the item's post id, falling back to
        // "0" when the item has no post meta.
        Stats.saveEvents(new StatsEvent[]{
                new ClickEvent("module_item", holder.readSource, new Object[]{
                        "uuid", holder.module.getModuleUuid(),
                        "type", holder.module.getType(),
                        "x_id", holder.item.getPostMeta() != null ? holder.item.getPostMeta().getPostId() + "" : "0"})
        });
    }
}
