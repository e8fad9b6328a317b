/*
 * Forwards row actions from the bet-record number views to the owning BetRecordsFragment: a delete
 * removes the record from the fragment's list and reloads it, and a random request asks a hosting
 * KenoActivity to refresh its layout.
 */
package app.keno.ui;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.BetRecord;

class BetRecordCallback implements BetRecordNumbersView.OnBetRecordListener {

    private final BetRecordsFragment fragment;

    public BetRecordCallback(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteRequested(BetRecord record) {
        // The record is removed first so the reload that follows no longer shows it.
        BetRecordsFragment.getRecords(this.fragment).remove(record);
        BetRecordsFragment.reloadRecordsFor(this.fragment);
    }

    @Override
    public void onRandomRequested(BetRecord record) {
        // The record is ignored here; other host activities get no refresh.
        if (this.fragment.getActivity() instanceof KenoActivity) {
            ((KenoActivity) this.fragment.getActivity()).updateLayout();
        }
    }
}
