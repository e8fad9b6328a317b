/*
 * Handles edits and deletions from a bet record view for a records fragment. A change sets the
 * record's stake to 10000 and refreshes the power activity's confirm bar. A delete empties the
 * record and redraws the fragment's records.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.power.PowerActivity;

public class BetRecordListener implements BetRecordView.BetRecordActionListener {
    public final BetRecordsFragment fragment;

    public BetRecordListener(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordChanged(BetRecord record) {
        record.setBetVnd(10000L);

        if (fragment.getActivity() instanceof PowerActivity) {
            ((PowerActivity) fragment.getActivity()).refreshConfirmBottom();
        }
    }

    @Override
    public void onRecordDeleted(BetRecord record) {
        // The record is blanked in place, with no numbers and a zero stake, rather than removed
        // here; the refresh then redraws the fragment with it.
        record.setNumbers(new int[0]);
        record.setBetVnd(0L);
        BetRecordsFragment.refreshRecords(fragment);
    }
}
