/*
 * Decides dividers and item offsets for PlazaFragment's feed list. shouldDrawDivider turns an
 * adapter position into a feed index with the adapter's getDataPosition. It then judges the feed
 * at that index if it is a FeedsModule, and otherwise the feed right after it. In both cases only
 * a FeedsModuleBaV2 module gets a divider. getItemOffsets leaves offsets to DividerItemDecoration.
 */
package app.discover.ba;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleBaV2;

import app.ui.common.DividerItemDecoration;

public class BaFeedItemDecoration extends DividerItemDecoration {

    private final PlazaFragment owner;

    public BaFeedItemDecoration(PlazaFragment owner, Context context, int res) {
        super(context, res);
        this.owner = owner;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        // An empty feed list draws no dividers at all, whatever the position.
        if (PlazaFragment.getFeeds(owner).isEmpty()) {
            return false;
        }
        // The second-to-last adapter position never gets a divider; with 12 adapter items that is
        // position 10.
        if (position == PlazaFragment.getAdapter(owner).getItemCount() - 2) {
            return false;
        }
        if (position == PlazaFragment.getAdapter(owner).headerPosition) {
            return false;
        }
        // Header or footer positions can map outside the feed list; a negative or too-large index
        // fails both range checks below and ends at the final true.
        final int feedPosition = PlazaFragment.getAdapter(owner).getDataPosition(position);
        // Example for feeds [post, BaV2 module, other module]: index 1 is BaV2 and returns true,
        // while index 2 is a module of another type and returns false.
        if (feedPosition >= 0
                && feedPosition < PlazaFragment.getFeeds(owner).size()
                && PlazaFragment.getFeeds(owner).get(feedPosition) instanceof FeedsModule) {
            if (PlazaFragment.getFeeds(owner).get(feedPosition) instanceof FeedsModuleBaV2) {
                return true;
            }
            return false;
        } else {
            // For a non-module, the next feed decides. The size - 1 bound makes sure that feed
            // exists: in [post, other module], index 0 returns false, and a post with another post
            // after it falls through to true.
            if (feedPosition >= 0
                    && feedPosition < PlazaFragment.getFeeds(owner).size() - 1
                    && PlazaFragment.getFeeds(owner).get(feedPosition + 1) instanceof FeedsModule) {
                if (PlazaFragment.getFeeds(owner).get(feedPosition + 1) instanceof FeedsModuleBaV2) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int modulePos = PlazaFragment.getAdapter(owner).getDataPosition(pos);
        super.getItemOffsets(outRect, view, parent, state);
    }
}
