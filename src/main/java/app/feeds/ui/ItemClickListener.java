/*
 * Opens the link of a board card in the board-list strip, then records a module_item click event
 * carrying the module's uuid, its type and the board id as text.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.util.Logger;
import app.bootstrap.AppUtils;

public class ItemClickListener implements View.OnClickListener {

    public final BaListModuleHolder.ItemHolder itemHolder;

    public ItemClickListener(BaListModuleHolder.ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        // Clicks on a card with no item or an empty link do nothing and log nothing.
        if (this.itemHolder.item == null || TextUtils.isEmpty(this.itemHolder.item.getLink())) {
            return;
        }
        AppUtils.openLink(null, null, this.itemHolder.item.getLink(), false);
        // The event is saved after the link opens; x_id falls back to 0 when the item has no board
        // info.
        Stats.saveEvents(
                new ClickEvent("module_item", this.itemHolder.readSource,
                        "uuid", this.itemHolder.module.getModuleUuid(),
                        "type", itemHolder.module.getType(),
                        "x_id", Logger.concatLong(new StringBuilder(), itemHolder.item.getBaInfo() != null ? itemHolder.item.getBaInfo().getBaId() : 0L, "")
                )
        );
    }
}
