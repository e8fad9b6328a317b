package app.discover.ba;

import android.content.Context;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleBaV2;

import java.util.List;

import app.ui.common.DividerItemDecoration;

/**
 * Divider rule of the home feed: no divider on an empty list or under the footer row, and modules
 * get one only when they are ba rows.
 */
public class FeedDividerRule extends DividerItemDecoration {

    public final HomeFeedsFragment owner;

    public FeedDividerRule(HomeFeedsFragment owner, Context context, int orientation) {
        super(context, orientation);
        this.owner = owner;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        List feeds = HomeFeedsFragment.getFeeds(owner);
        if (feeds.isEmpty()) {
            return false;
        }
        // The last data row sits above the footer and gets no divider.
        if (position >= feeds.size() - 1) {
            return false;
        }
        Feed feed = (Feed) feeds.get(position);
        if (feed instanceof FeedsModule) {
            return feed instanceof FeedsModuleBaV2;
        }
        Feed next = (Feed) feeds.get(position + 1);
        if (next instanceof FeedsModule) {
            return next instanceof FeedsModuleBaV2;
        }
        return true;
    }
}
