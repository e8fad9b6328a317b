/*
 * Reacts to actions on a bet record row of KenoBetFragment, editing the fragment's shared bet
 * record list and its row views to match.
 */
package app.keno.ui;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.BetRecord;

public class BetRecordListener implements BetRecordNumbersView.OnBetRecordListener {
    public final KenoBetFragment fragment;

    public BetRecordListener(KenoBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRandomRequested(BetRecord record) {
        // Keeps one blank trailing slot, up to three records. With two records and a filled last
        // one, an empty third is added; with three records, nothing is added.
        if (!KenoBetFragment.getBetRecords(this.fragment).get(KenoBetFragment.getBetRecords(this.fragment).size() - 1).isEmpty() && KenoBetFragment.getBetRecords(this.fragment).size() < 3) {
            BetRecord newRecord = BetRecord.emptyRecord();
            KenoBetFragment.getBetRecords(this.fragment).add(newRecord);
            KenoBetFragment.createRecordView(this.fragment, newRecord);
        }

        if (this.fragment.getActivity() instanceof KenoActivity) {
            KenoActivity activity = (KenoActivity) this.fragment.getActivity();
            activity.updateLayout();
        }
    }

    @Override
    public void onDeleteRequested(BetRecord bean) {
        // Removal matches by equals, then the fragment rebuilds every row view from the list.
        KenoBetFragment.getBetRecords(this.fragment).remove(bean);
        KenoBetFragment.refreshRecordViews(fragment);
    }
}
