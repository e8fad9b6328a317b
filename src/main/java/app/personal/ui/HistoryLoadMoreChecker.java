/*
 * Divider decoration for the history list that draws no divider while the activity's items are
 * empty, and none at the second-to-last adapter position.
 */
package app.personal.ui;

import android.content.Context;

import com.community.app.views.personal.HistoryActivity;

import app.ui.common.DividerItemDecoration;

public class HistoryLoadMoreChecker extends DividerItemDecoration {

    public final HistoryActivity activity;

    public HistoryLoadMoreChecker(HistoryActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (HistoryActivity.getItems(activity).isEmpty()) {
            return false;
        }
        // For example, with 12 adapter items the divider at position 10, the second-to-last item,
        // is skipped.
        if (position == HistoryActivity.getAdapter(activity).getItemCount() - 2) {
            return false;
        }
        return true;
    }
}
