/*
 * Stores the loaded issue list on CouponBetRecordsFragment, then reads the fragment arguments to
 * choose the current issue and to restore passed rows. The chosen issue updates the label and runs
 * onSubmitTimer. A single passed record replaces the rows, and every other case falls back to the
 * fragment's clear().
 */
package app.keno.bet;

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

/**
 * Applies loaded issues to CouponBetRecordsFragment, picks the current issue from the arguments, and
 * restores any record passed in.
 */
public class SelectionsLoadCallback implements RequestCallback<KenoSelection[]> {
    public final CouponBetRecordsFragment fragment;

    public SelectionsLoadCallback(CouponBetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoSelection[] selections) {
        // Results arriving after the fragment has left its activity are dropped, so no view or
        // context is touched then.
        if (fragment.isAdded()) {
            CouponBetRecordsFragment.setSelections(fragment, selections);
            if (CouponBetRecordsFragment.getSelections(fragment).length > 0) {
                Bundle arguments = fragment.getArguments();
                // Missing arguments mean id 0 and no next-issue flag.
                long targetIssueId = arguments != null ? arguments.getLong("extra.issue_id", 0) : 0;
                boolean showNext = arguments != null && arguments.getBoolean("extra.next_issue", false);

                int selectionIndex = 0;
                // The first matching id wins. Ids [11, 12, 13] with target 12 give index 1, or
                // index 2 when showNext is set. With target 13 and showNext there is no later
                // issue, so the search goes on and index 0 stays; without any match, index 0 is
                // used.
                for (int index = 0; index < CouponBetRecordsFragment.getSelections(fragment).length; index++) {
                    KenoSelection item = CouponBetRecordsFragment.getSelections(fragment)[index];
                    if (item.getId() == targetIssueId) {
                        if (showNext) {
                            if (index < CouponBetRecordsFragment.getSelections(fragment).length - 1) {
                                selectionIndex = index + 1;
                                break;
                            }
                        } else {
                            selectionIndex = index;
                            break;
                        }
                    }
                }

                CouponBetRecordsFragment.setCurrentSelection(fragment, CouponBetRecordsFragment.getSelections(fragment)[selectionIndex]);
                CouponBetRecordsFragment.getSelectionView(fragment).setText(CouponBetRecordsFragment.getCurrentSelection(fragment).getIssue());
                CouponBetRecordsFragment.onSubmitTimer(fragment);

                if (showNext) {
                    ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
                }
            }

            // Passed records are read only once a current issue exists.
            Parcelable[] bundleRecords = null;
            if ((CouponBetRecordsFragment.getCurrentSelection(fragment) != null)
                    && (fragment.getArguments() != null)) {
                bundleRecords = fragment.getArguments().getParcelableArray("extra.records");
            }

            List<BetRecord> list = null;
            if (bundleRecords != null) {
                list = new ArrayList<>();
                for (Parcelable betRecord : bundleRecords) {
                    list.add((BetRecord) betRecord);
                }
            }
            // Exactly one passed record is accepted; a null, empty or multi-record list goes to
            // clear().
            if ((list != null) && (list.size() > 0) && (list.size() <= 1)) {
                // The single record replaces all existing rows before the views are rebuilt.
                CouponBetRecordsFragment.getRecords(fragment).clear();
                for (int index = 0; (index < list.size()) && (index < 1); index++) {
                    CouponBetRecordsFragment.getRecords(fragment).add(list.get(index));
                }

                for (int index = CouponBetRecordsFragment.getRecords(fragment).size(); index < 1; index++) {
                    CouponBetRecordsFragment.getRecords(fragment).add(BetRecord.emptyRecord());
                }
                CouponBetRecordsFragment.refreshViews(fragment);
            } else {
                fragment.clear();
            }
        }
    }

    /**
     * Failures are ignored, so the issues and rows stay as they were.
     */
    @Override
    public void onError(int errNo, String message) {
    }
}
