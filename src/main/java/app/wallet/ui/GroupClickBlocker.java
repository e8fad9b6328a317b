/*
 * Consumes every group click in an expandable list, so tapping a group header never expands or
 * collapses that group.
 */
package app.wallet.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.xb.lottery.wallet.WithdrawHistoryActivity;

public class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    public GroupClickBlocker(WithdrawHistoryActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent,
                                View v, int groupPosition, long id) {
        // Returning true marks the click as handled, which skips the list's default toggle.
        return true;
    }
}
