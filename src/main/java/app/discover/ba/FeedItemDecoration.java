/*
 * Decides dividers and bottom offsets for BaHomepageFragment's feed list. Feed indices below
 * moduleCountOf are treated as the module area. shouldDrawDivider maps an adapter position to a
 * feed index with getDataPosition and judges the feed itself if it is a FeedsModule, and otherwise
 * the feed after it, using the same ordered type checks. getItemOffsets gives modules in that area
 * a 0.7dp bottom gap, except the last one, and uses the parent's offsets elsewhere.
 */
package app.discover.ba;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleBaV2;
import com.community.app.net.bean.FeedsModuleEntry;
import com.community.app.net.bean.FeedsModuleKenoStore;
import com.community.app.net.bean.FeedsModuleLottery;
import com.community.app.net.bean.FeedsModuleMatch;
import com.community.app.net.bean.FeedsModuleMultiRowEntry;
import com.community.app.net.bean.FeedsModulePostAudit;

import app.util.Logger;
import app.ui.common.DividerItemDecoration;

public class FeedItemDecoration extends DividerItemDecoration {

    private final BaHomepageFragment feedsFragment;

    public FeedItemDecoration(BaHomepageFragment feedsFragment, Context context, int res) {
        super(context, res);
        this.feedsFragment = feedsFragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        // An empty feed list draws no dividers.
        if (BaHomepageFragment.feedsOf(feedsFragment).isEmpty()) {
            return false;
        }
        // The second-to-last adapter position never gets a divider; with 20 adapter items that is
        // position 18.
        if (position == BaHomepageFragment.adapterOf(feedsFragment).getItemCount() - 2) {
            return false;
        }
        if (position == BaHomepageFragment.adapterOf(feedsFragment).headerPosition) {
            return false;
        }
        final int feedPosition = BaHomepageFragment.adapterOf(feedsFragment).getDataPosition(position);
        // The checks below run in order and the first match decides the result.
        if (feedPosition >= 0
                && feedPosition < BaHomepageFragment.feedsOf(feedsFragment).size()
                && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModule) {
            // Inside the module area, match, keno store, post audit, multi-row entry and lottery
            // modules never draw a divider.
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleMatch) {
                return false;
            }
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleKenoStore) {
                return false;
            }
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModulePostAudit) {
                return false;
            }
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleMultiRowEntry) {
                return false;
            }
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleLottery) {
                return false;
            }
            // Any other module inside the area that is not a FeedsModuleEntry draws one; e.g. with
            // moduleCount 3, a module at index 1 of none of the listed types returns true here.
            if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && !(BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleEntry)) {
                return true;
            }
            // Past the module area, or for a FeedsModuleEntry inside it, only a FeedsModuleBaV2
            // gets a divider.
            if (BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition) instanceof FeedsModuleBaV2) {
                return true;
            }
            return false;
        } else {
            // Not a module itself: decide by the module that follows
            if (feedPosition >= 0
                    && feedPosition < BaHomepageFragment.feedsOf(feedsFragment).size() - 1
                    && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModule) {
                // The area bound is tested against this index even though the type checks look at
                // the next feed. E.g. with moduleCount 2, a post at index 1 followed by a match
                // module at index 2 passes 1 < 2 and returns false.
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleMatch) {
                    return false;
                }
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleKenoStore) {
                    return false;
                }
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModulePostAudit) {
                    return false;
                }
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleMultiRowEntry) {
                    return false;
                }
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleLottery) {
                    return false;
                }
                if (feedPosition < BaHomepageFragment.moduleCountOf(feedsFragment) && !(BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleEntry)) {
                    return true;
                }
                if (BaHomepageFragment.feedsOf(feedsFragment).get(feedPosition + 1) instanceof FeedsModuleBaV2) {
                    return true;
                }
                return false;
            }
        }
        // Reached for out-of-range indices, for a non-module followed by a non-module, and for a
        // last feed that is not a module; all of these draw a divider.
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The view's layout position is turned into a feed index, the same way shouldDrawDivider
        // does it.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int modulePos = BaHomepageFragment.adapterOf(feedsFragment).getDataPosition(pos);
        // Example with moduleCount 3 and 10 feeds: modules at indices 0 and 1 get a 0.7dp bottom
        // gap, converted from dp through Logger.applyDimension. Index 2, the last module in the
        // area, gets zero offsets, and indices 3 to 9 use the parent's divider offsets.
        if (modulePos >= 0
                && modulePos < BaHomepageFragment.moduleCountOf(feedsFragment) - 1
                && modulePos < BaHomepageFragment.feedsOf(feedsFragment).size() - 1
                && BaHomepageFragment.feedsOf(feedsFragment).get(modulePos) instanceof FeedsModule) {
            outRect.set(0, 0, 0, (int) Logger.applyDimension(feedsFragment, TypedValue.COMPLEX_UNIT_DIP, 0.7f));

        } else if (modulePos >= 0
                && modulePos == BaHomepageFragment.moduleCountOf(feedsFragment) - 1
                && modulePos < BaHomepageFragment.feedsOf(feedsFragment).size()
                && BaHomepageFragment.feedsOf(feedsFragment).get(modulePos) instanceof FeedsModule) {
            outRect.set(0, 0, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
