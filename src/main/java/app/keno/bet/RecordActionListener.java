/*
 * Handles edits to one bet row. A changed row gets a fixed 10000 bet and the host's bottom total
 * is refreshed; a deleted row is emptied in place and all rows are rebuilt.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.power.PowerActivity;

/**
 * Row callbacks for CouponBetRecordsFragment.
 */
public class RecordActionListener implements BetRecordView.BetRecordActionListener {
    public final CouponBetRecordsFragment fragment;

    public RecordActionListener(CouponBetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordChanged(BetRecord record) {
        record.setBetVnd(10000L);

        // 刷新底部投注总额
        if (fragment.getActivity() instanceof PowerActivity) {
            ((PowerActivity) fragment.getActivity()).refreshConfirmBottom();
        }
    }

    @Override
    public void onRecordDeleted(BetRecord record) {
        // The row stays in the list with no numbers and no bet, so the number of slots does not
        // change.
        record.setNumbers(new int[]{});
        record.setBetVnd(0);
        CouponBetRecordsFragment.refreshViews(fragment);
    }
}
