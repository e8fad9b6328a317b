/*
 * Receives the issue list for BetRecordsFragment, selects the issue named by the arguments, starts
 * its stop-bet countdown and restores records passed in extra.records. Unlike RecordsLoadCallback,
 * it reads no saved draft and keeps at most MAX_BET_RECORDS slots.
 */
package app.mega.bet;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectionsLoadCallback implements RequestCallback<KenoSelection[]> {

    private final BetRecordsFragment fragment;

    public SelectionsLoadCallback(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoSelection[] selections) {
        // Ignores replies that arrive after the fragment is detached.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.selections = selections;
        if (fragment.selections.length > 0) {
            // With no arguments or no matching id, the first issue is used.
            int index = 0;
            long selectedId = 0;
            boolean next = false;
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                selectedId = arguments.getLong("extra.issue_id", 0);
                next = arguments.getBoolean("extra.next_issue", false);
            }
            // With "next" the issue after the matching one is taken; after the last one it falls back to the first.
            for (int i = 0; i < fragment.selections.length; i++) {
                // Example: ids 11, 12 and 13 with selectedId 13 select index 2; with next, the
                // index stays at 0.
                if (fragment.selections[i].getId() == selectedId) {
                    if (!next) {
                        index = i;
                    } else if (i < fragment.selections.length - 1) {
                        index = i + 1;
                    }
                    break;
                }
            }
            fragment.selection = fragment.selections[index];
            fragment.issueView.setText(fragment.selection.getIssue());
            // Starts the deadline countdown for the newly chosen issue; this needs
            // fragment.selection to be set on the line above.
            fragment.scheduleStopBet();
            if (next) {
                ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
            }
        }
        List<BetRecord> records = null;
        // With an empty list, selection keeps any earlier value, so records from the arguments are
        // still read.
        if (fragment.selection != null) {
            Bundle arguments = fragment.getArguments();
            Parcelable[] recordArray = null;
            if (arguments != null) {
                recordArray = arguments.getParcelableArray("extra.records");
            }
            if (recordArray != null) {
                records = new ArrayList<>();
                for (Parcelable parcelable : recordArray) {
                    records.add((BetRecord) parcelable);
                }
            }
        }
        // With MAX_BET_RECORDS at 1, only exactly one passed record is restored; none or several
        // reset the slot through clear().
        if (records == null || records.size() <= 0 || records.size() > BetRecordsFragment.MAX_BET_RECORDS) {
            fragment.clear();
        } else {
            fragment.records.clear();
            for (int i = 0; i < records.size() && i < BetRecordsFragment.MAX_BET_RECORDS; i++) {
                fragment.records.add(records.get(i));
            }
            // Pads the list to MAX_BET_RECORDS; when one record has been kept, this adds nothing.
            for (int i = fragment.records.size(); i < BetRecordsFragment.MAX_BET_RECORDS; i++) {
                fragment.records.add(BetRecord.emptyRecord());
            }
            fragment.rebuildRecordViews();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
