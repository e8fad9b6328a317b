/*
 * Reacts to edits on a PowerBetFragment record row: a change sets the stake to 10000 and refreshes
 * the bottom bar, and a delete empties the record and redraws the rows.
 */
package app.mega.bet;

import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.BetRecord;

import app.keno.bet.BetRecordView;

public class PowerRecordListener implements BetRecordView.BetRecordListener {

    private final PowerBetFragment fragment;

    public PowerRecordListener(PowerBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordChanged(BetRecord betRecord) {
        betRecord.setBetVnd(10000L);
        if (fragment.getActivity() instanceof MegaActivity) {
            ((MegaActivity) fragment.getActivity()).updateBottomView();
        }
    }

    @Override
    public void onRecordDeleted(BetRecord betRecord) {
        // The record is cleared in place rather than removed, so the number of slots stays the
        // same.
        betRecord.setNumbers(new int[0]);
        betRecord.setBetVnd(0);
        PowerBetFragment.updateRecordsView(fragment);
    }
}
