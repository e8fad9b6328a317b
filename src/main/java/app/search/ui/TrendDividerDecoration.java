/*
 * Chooses which rows of the trend topic list get a divider: none while the fragment's post list is
 * empty, and never the first row or the row two positions before the end.
 */
package app.search.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class TrendDividerDecoration extends DividerItemDecoration {

    public final TrendTopicFragment owner;

    public TrendDividerDecoration(TrendTopicFragment owner, Context context, int orientationVerticalList) {
        super(context, orientationVerticalList);
        this.owner = owner;
    }

    @Override
    public boolean shouldDrawDivider(int itemPosition) {
        boolean invalidState = TrendTopicFragment.getPosts(owner).isEmpty();
        if (invalidState) {
            return false;
        }
        if (itemPosition == 0) {
            return false;
        }
        // Example: with 12 adapter rows, position 10 is skipped, so the row just above the last
        // one draws no divider.
        if (itemPosition == TrendTopicFragment.getAdapter(owner).getItemCount() - 2) {
            return false;
        }
        return true;
    }
}
