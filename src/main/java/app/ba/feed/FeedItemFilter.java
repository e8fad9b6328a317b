/*
 * Decides for each adapter position whether a divider is drawn in the CarouselFragment list. It
 * skips the header row, the second-to-last adapter item, and any row that is a FeedsModule or
 * directly precedes one. When a visible header exists, positions are shifted down by one so they
 * index fragment.feeds.
 */
package app.ba.feed;

import android.content.Context;
import android.view.View;

import com.community.app.net.bean.FeedsModule;

import app.ui.common.DividerItemDecoration;

public class FeedItemFilter extends DividerItemDecoration {

    public final CarouselFragment fragment;

    public FeedItemFilter(CarouselFragment fragment, Context context, int orientation) {
        super(context, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (fragment.feeds.isEmpty()) {
            return false;
        }
        final boolean hasHeader = fragment.adapter.headerView != null && fragment.adapter.headerView.getVisibility() == View.VISIBLE;
        if (hasHeader && position == 0) {
            return false;
        }
        // Compared before the header shift, so this uses the raw adapter position. With 10 adapter
        // items, position 8 gets no divider.
        if (position == fragment.adapter.getItemCount() - 2) {
            return false;
        }
        if (hasHeader) {
            // With a visible header, adapter position 3 maps to feeds index 2.
            position--;
        }
        if (position < fragment.feeds.size() && fragment.feeds.get(position) instanceof FeedsModule) {
            return false;
        }
        // No divider under a row whose next feed is a FeedsModule. The bound check keeps position
        // + 1 inside the list.
        if ((position < fragment.feeds.size() - 1) && fragment.feeds.get(position + 1) instanceof FeedsModule) {
            return false;
        }
        return true;
    }
}
