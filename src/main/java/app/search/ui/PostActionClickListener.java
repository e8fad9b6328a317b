/*
 * Handles clicks on a post's dismiss and share buttons in the trend topic fragment, reading the
 * post from the clicked view's tag. Dismiss records a dislike click event and opens the fragment's
 * post menu for that feed. Share creates a LinkShareProvider as the fragment's result delegate on
 * first use, then shares the post through that delegate.
 */
package app.search.ui;

import android.view.View;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.ShareUtils;

public class PostActionClickListener implements View.OnClickListener {

    public final TrendTopicFragment adapter;

    public PostActionClickListener(TrendTopicFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dismiss) {
            Object tag = v.getTag();
            if (!(tag instanceof Feed)) {
                // A dismiss view without a Feed tag is ignored, so no event is recorded and no
                // menu opens.
                return;
            }
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("dislike_btn", 0)});
            TrendTopicFragment.showPostMenu(adapter, v, (Feed) tag);
        }
        else if (v.getId() == R.id.share) {
            Object tag = v.getTag();
            if (tag instanceof FeedsPost) {
                // The delegate is created only when none is stored, so later shares reuse the same
                // provider; a share view whose tag is not a FeedsPost does nothing.
                if (TrendTopicFragment.getResultDelegate(adapter) == null) {
                    TrendTopicFragment.setResultDelegate(adapter, new LinkShareProvider());
                }
                ShareUtils.shareFromFragment(adapter, TrendTopicFragment.getResultDelegate(adapter), (FeedsPost) tag, null);
            }
        }
    }
}
