/*
 * Opens the advertised link when a row of the live post's reply list that carries a live ad is
 * tapped, and records a click_ad stats event with the ad's id and show position. Rows without an
 * ad item do nothing.
 */
package app.postdetail.listener;

import android.view.View;
import android.widget.AdapterView;

import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.ReplyPost;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostLiveActivity;

import f.m.c.customtabs.CustomTabsManager;
import app.stats.Stats;
import app.stats.StatsEvent;

public class LiveAdClickListener implements AdapterView.OnItemClickListener {

    public final PostLiveActivity activity;

    public LiveAdClickListener(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps get from throwing; for example, a tap reported at position 3 on a list of 2
        // replies returns here.
        if (position < 0 || position >= PostLiveActivity.getReplies(activity).size()) {
            return;
        }
        ReplyPost post = (ReplyPost) PostLiveActivity.getReplies(activity).get(position);
        LiveAdInfo.LiveAd liveAd = post.getAdItem();
        if (liveAd != null) {
            CustomTabsManager.getInstance(activity).launchUrl(activity, liveAd.getLink());
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_ad", null,
                    new Object[]{"id", liveAd.getId(), "show_pos", liveAd.getShowPos()})});
        }
    }
}
