/*
 * Handles clicks on a member row: a whole-row click logs a user_detail click event and opens the
 * member's personal info by jacket id, and a click on the option view opens the holder's action
 * menu.
 */
package app.adapter;

import android.view.View;

import com.community.app.statsevent.ClickEvent;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

public class UserCardClickListener implements View.OnClickListener {

    public final BaMemberViewHolder owner;

    public UserCardClickListener(BaMemberViewHolder baMemberViewHolder) {
        this.owner = baMemberViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Both actions need the bound member, so clicks before a member is set do nothing.
        if (BaMemberViewHolder.getMember(owner) == null) return;

        if (v == owner.itemView) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", 0)});
            AppUtils.openPersonalInfo(v.getContext(),
                    BaMemberViewHolder.getMember(owner).getJacketId());

        } else if (v == BaMemberViewHolder.getOptionView(owner)) {
            BaMemberViewHolder.showActionMenu(owner,
                    BaMemberViewHolder.getMember(owner));
        }
    }

}
