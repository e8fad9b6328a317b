/*
 * Opens the tag homepage for the item stored on a clicked tag slot, then records a module_item
 * click event with the owning holder's read source, the module uuid and type, and the tag id. It
 * reads the holder's module and readSource at click time, so ModuleHolder must have set both
 * through a bind before the first click.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.tag.TagHomepageActivity;

import app.stats.StatsEvent;
import app.stats.Stats;

public class TagItemClickListener implements View.OnClickListener {
    public final ModuleHolder.TagItemHolder holder;

    public TagItemClickListener(ModuleHolder.TagItemHolder tagItemHolder) {
        this.holder = tagItemHolder;
    }

    @Override
    public void onClick(View v) {
        // A view without an item, an item without a tag, or a null intent ends the click early,
        // and none of these cases records an event.
        if (!(v.getTag() instanceof FeedsModuleTag.Item)) {
            return;
        }
        FeedsModuleTag.Item item = (FeedsModuleTag.Item) v.getTag();
        if (item.getTag() == null) {
            return;
        }
        Intent intent = TagHomepageActivity.createIntent(v.getContext(), item.getTag().getTagId(), item.getTag().getTagType());
        if (intent == null) {
            return;
        }
        v.getContext().startActivity(intent);
        // 统计点击
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("module_item", holder.readSource,
                new Object[]{"uuid", holder.module.getModuleUuid(),
                "type", holder.module.getType(),
                "x_id", "" + (item.getTag() != null ? item.getTag().getTagId() : 0)})});
    }
}
