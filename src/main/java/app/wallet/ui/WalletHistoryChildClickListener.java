/*
 * Opens a detail screen for a tapped wallet history row, chosen from the row's extra data, and
 * reports every click as handled by returning true.
 */
package app.wallet.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.keno.LotteryPages;
import com.xb.lottery.net.bean.WalletHistory;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.lottery.wallet.WalletHistoryActivity;
import com.xb.lottery.wallet.WithdrawMomoInfoActivity;
import com.xb.lottery.wallet.WithdrawStoreInfoActivity;

public class WalletHistoryChildClickListener implements ExpandableListView.OnChildClickListener {
    public final WalletHistoryActivity activity;

    public WalletHistoryChildClickListener(WalletHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        WalletHistory walletHistory = WalletHistoryActivity.getAdapter(activity).getChild(groupPosition, childPosition);
        // A positive withdraw id takes precedence over an order id: only a STORE withdraw opens
        // the store withdraw screen here, and the order detail opens only when there is no
        // positive withdraw id.
        if (walletHistory.getExtra() != null && walletHistory.getExtra().getWithdrawId() > 0L) {
            if (WithdrawInfo.WithdrawType.STORE == walletHistory.getExtra().getWithdrawType()) {
                activity.startActivity(WithdrawStoreInfoActivity.newIntentByWithdrawId(v.getContext(), walletHistory.getExtra().getWithdrawId()));
            }
        } else if (walletHistory.getExtra() != null && walletHistory.getExtra().getOrderId() > 0L) {
            LotteryPages.openOrderDetail(walletHistory.getExtra().getOrderId());
        }

        // Checked independently of the branch above: event id 2013 with a positive withdraw id
        // also opens the momo withdraw screen, so a row matching both conditions starts two
        // screens.
        if (walletHistory.getEventId() == 2013 && walletHistory.getExtra() != null && walletHistory.getExtra().getWithdrawId() > 0L) {
            activity.startActivity(WithdrawMomoInfoActivity.newIntentByWithdrawId(v.getContext(), walletHistory.getExtra().getWithdrawId()));
        }

        return true;
    }
}
