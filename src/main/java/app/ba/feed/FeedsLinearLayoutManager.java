/*
 * Decides, per adapter position, whether the divider decoration draws below a row, reading the
 * fragment's feeds list and adapter on every call so that module items never touch a divider.
 */
package app.ba.feed;

import android.content.Context;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModule;

import app.ui.common.DividerItemDecoration;

/** Feeds列表分隔符 */
public class FeedsLinearLayoutManager extends DividerItemDecoration {

    public final BaInsidePostFragment fragment;

    public FeedsLinearLayoutManager(BaInsidePostFragment fragment, Context context, int orientation) {
        super(context, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (fragment.feeds.isEmpty())
            return false;

        // No divider at the second-to-last adapter position: with 10 adapter items, position 8
        // gets none.
        if (position == fragment.adapter.getItemCount() - 2)
            return false;

        if (position < fragment.feeds.size()) {
            Feed feed = fragment.feeds.get(position);
            if (feed instanceof FeedsModule) {
                return false;
            }
        }

        // Position 3 also drops its divider when feeds[4] is a module, so no divider sits directly
        // above a module.
        if (position < fragment.feeds.size() - 1) {
            Feed feed = fragment.feeds.get(position + 1);
            if (feed instanceof FeedsModule) {
                return false;
            }
        }
        return true;
    }
}
