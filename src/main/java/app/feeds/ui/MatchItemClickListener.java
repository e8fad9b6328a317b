/*
 * Handles a tap on one match card. It logs a click event with the module's ba id when the card has
 * a module, then opens the card's web link through AppUtils. It relies on holder.data, which is
 * set only when the posted bind runnable has run.
 */
package app.feeds.ui;

import android.app.Activity;
import android.view.View;

import com.community.app.net.bean.FeedsModuleMatch;
import com.community.app.statsevent.ClickEvent;

import app.bootstrap.AppUtils;
import app.stats.Stats;

public class MatchItemClickListener implements View.OnClickListener {
    public final FeedsMatchModuleHolder.MatchItemHolder holder;

    public MatchItemClickListener(FeedsMatchModuleHolder.MatchItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedsModuleMatch match = holder.match;
        if (match != null) {
            Stats.saveEvents(new ClickEvent("click_match_module_item", holder.readSource, "ba_id", match.getBaId()));
        }
        AppUtils.openLink((Activity) null, (String) null, holder.data.getWebLink(), false);
    }
}
