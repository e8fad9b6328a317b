/*
 * Opens the ad link attached to a tapped live-reply row in a custom tab, then records a click_ad
 * stats event carrying that ad's id and show position.
 */
package app.postdetail.listener;

import android.view.View;
import android.widget.AdapterView;

import f.m.c.customtabs.CustomTabsManager;
import app.stats.Stats;
import app.stats.StatsEvent;
import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.ReplyPost;
import com.community.app.statsevent.ClickEvent;

public class AdItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveVideoFragment fragment;

    public AdItemClickListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside the fragment's reply list are ignored, so an out-of-range index cannot
        // throw. Rows whose reply carries no ad item do nothing.
        if (position >= 0 && position < LiveVideoFragment.getReplies(fragment).size()) {
            ReplyPost post = LiveVideoFragment.getReplies(fragment).get(position);
            LiveAdInfo.LiveAd ad = post.getAdItem();
            if (null != ad) {
                CustomTabsManager.getInstance(fragment.getContext()).launchUrl(fragment.getContext(), ad.getLink());
                // Event attributes are passed as a flat key-value array: id, then show_pos.
                StatsEvent event = new ClickEvent("click_ad", null, new Object[]{
                        "id", ad.getId(),
                        "show_pos", ad.getShowPos()
                });
                Stats.saveEvents(event);
            }
        }
    }
}
