/*
 * Handles a tap on a match module's link. It returns early when there is no match or the match has
 * no items. Otherwise it saves a click_match_module_link event with the match's ba_id and then
 * opens the match's link through AppUtils.openLink, passing null for the activity and string
 * arguments.
 */
package app.feeds.ui;

import android.app.Activity;
import android.view.View;

import com.community.app.statsevent.ClickEvent;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

public class ModuleLinkClickListener implements View.OnClickListener {
    public final FeedsMatchModuleHolder module;

    public ModuleLinkClickListener(FeedsMatchModuleHolder module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (FeedsMatchModuleHolder.getMatch(module) == null
                || FeedsMatchModuleHolder.getMatch(module).getItems() == null
                || FeedsMatchModuleHolder.getMatch(module).getItems().length == 0) {
            return;
        }

        StatsEvent evt = new ClickEvent("click_match_module_link",
                FeedsMatchModuleHolder.getReadSource(module),
                new Object[]{"ba_id", FeedsMatchModuleHolder.getMatch(module).getBaId()});
        // The event is saved before the link opens, so the click is recorded even if opening the
        // link goes elsewhere.
        Stats.saveEvents(new StatsEvent[] { evt });

        AppUtils.openLink(
                (Activity) null,
                (String) null,
                FeedsMatchModuleHolder.getMatch(module).getLink(),
                false);
    }
}
