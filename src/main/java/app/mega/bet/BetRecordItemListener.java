/*
 * Handles edits on a bet record row for BetRecordsFragment, the fragment kept in
 * onBetAmountChanged. A change resets the stake to 10000 and refreshes the Mega activity's bottom
 * view. A delete empties the record's numbers and stake, then passes the fragment to
 * BetRecordsFragment.rebuildRecordViewsOf.
 */
package app.mega.bet;

import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.BetRecord;

import app.keno.bet.BetRecordView;

public class BetRecordItemListener implements BetRecordView.BetRecordListener {

    public final BetRecordsFragment onBetAmountChanged;

    public BetRecordItemListener(BetRecordsFragment view) {
        this.onBetAmountChanged = view;
    }

    @Override
    public void onRecordChanged(BetRecord record) {
        record.setBetVnd(10000);
        if (this.onBetAmountChanged.getActivity() instanceof MegaActivity) {
            ((MegaActivity) this.onBetAmountChanged.getActivity()).updateBottomView();
        }

    }

    @Override
    public void onRecordDeleted(BetRecord record) {
        record.setNumbers(new int[0]);
        record.setBetVnd(0);
        BetRecordsFragment.rebuildRecordViewsOf(this.onBetAmountChanged);

    }

}
