/*
 * Opens a fixed in-app link to the home screen's board tab when the more button is tapped, then
 * logs a click event.
 */
package app.discover.ba;

import android.app.Activity;
import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.home.RecommendBaLayout;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

public class MoreBaClickListener implements View.OnClickListener {

    public MoreBaClickListener(RecommendBaLayout layout) {
    }

    @Override
    public void onClick(View v) {
        // No activity or title is passed, and the layout given to the constructor is not stored,
        // so the link string is the only input.
        AppUtils.openLink((Activity) null, (String) null, "vncommunity://home?tab=ba", false);
        Stats.logEvents(new StatsEvent[]{new ClickEvent("more_ba_btn", StatisticsAPI.ReadSource.LIST)});

    }
}
