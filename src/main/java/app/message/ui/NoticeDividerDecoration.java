/*
 * Decides for each row whether the notice list draws a divider: no divider at all while the notice
 * list is empty, and none under the adapter's last two positions.
 */
package app.message.ui;

import android.content.Context;

import com.community.app.views.message.MoticeMessageActivity;

import app.ui.common.DividerItemDecoration;

public class NoticeDividerDecoration extends DividerItemDecoration {
    public final MoticeMessageActivity activity;

    public NoticeDividerDecoration(MoticeMessageActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (MoticeMessageActivity.getNotices(activity).isEmpty()) {
            return false;
        }
        // With 10 adapter items, positions 8 and 9 get no divider and positions 0 to 7 get one.
        return position != MoticeMessageActivity.getAdapter(activity).getItemCount() - 2 && position != MoticeMessageActivity.getAdapter(activity).getItemCount() - 1;
    }
}
