/*
 * Receives the keno selections for BetRecordsFragment, picks the current one and seeds the bet
 * records. The choice is the selection whose id matches the argument keno id, or the one after it
 * when the next-keno flag is set; with no match, the first is used. Records passed in the
 * arguments replace the list; otherwise the fragment reloads its own.
 */
package app.keno.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class KenoSelectionsCallback implements RequestCallback<KenoSelection[]> {
    private final BetRecordsFragment fragment;

    public KenoSelectionsCallback(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(KenoSelection[] selections) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.selections = selections;
        // An empty array leaves the selection as it was, possibly null, and schedules no stop
        // check.
        if (fragment.selections.length > 0) {
            Bundle args = fragment.getArguments();
            long chooseId = args == null ? 0 : args.getLong("extra.keno_id", 0);
            boolean isNextKeno = args != null && args.getBoolean("extra.next_keno", false);
            int currentIndex = 0;
            for (int i = 0; i < fragment.selections.length; i++) {
                if (fragment.selections[i].getKenoId() == chooseId) {
                    currentIndex = i;
                    // With three selections, a match at index 1 gives 2 and a match at index 2
                    // gives 0.
                    if (isNextKeno) {
                        // The next selection after the last one wraps around to the first.
                        currentIndex = i < (fragment.selections.length - 1) ? i + 1 : 0;
                    }
                    break;
                }
            }
            fragment.selection = fragment.selections[currentIndex];
            fragment.selectionsView.setText(fragment.selection.getIssue());
            fragment.scheduleStopCheck();
            if (isNextKeno) {
                ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
            }
        }

        BetRecord[] betRecords = null;
        // Passed records are used only once a selection exists.
        if (fragment.selection != null) {
            Bundle args = fragment.getArguments();
            Parcelable[] ps = args == null ? null : args.getParcelableArray("extra.records");
            if (ps != null) {
                betRecords = new BetRecord[ps.length];
                for (int i = 0; i < ps.length; i++) {
                    // The cast throws if an entry is not a BetRecord.
                    betRecords[i] = (BetRecord) ps[i];
                }
            }
        }
        // Only the first passed record is kept and shown; the rest are discarded.
        if (betRecords != null && betRecords.length > 0) {
            fragment.records.clear();
            fragment.recordsContainer.removeAllViews();
            BetRecord record = betRecords[0];
            fragment.records.add(record);
            fragment.addRecordView(record);

            if (fragment.getActivity() instanceof KenoActivity) {
                ((KenoActivity) fragment.getActivity()).updateLayout();
            }
        } else {
            fragment.reloadRecords();
        }
    }

}
