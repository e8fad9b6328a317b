/*
 * Group click listener that returns true for every click, consuming it so ExpandableListView does
 * not expand or collapse a group when its header is tapped.
 */
package app.wallet.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.xb.lottery.wallet.WalletHistoryActivity;

public class WalletHistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public WalletHistoryGroupClickListener(WalletHistoryActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
