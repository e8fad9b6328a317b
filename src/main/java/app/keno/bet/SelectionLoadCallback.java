/*
 * Fills the bet records fragment once the list of open draw issues arrives. It stores the issues
 * and picks one using the issue id and next-issue flag from the fragment's arguments. It then
 * loads bet records for that issue, taking those passed in the arguments first and otherwise a
 * JSON draft saved in default shared preferences for the same issue id. Between one and five
 * records are padded with empty ones to five slots; any other outcome clears the fragment.
 */
package app.keno.bet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.BetRecordDraft;
import com.xb.lottery.net.bean.KenoSelection;

import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectionLoadCallback implements RequestCallback {
    public final BetRecordsFragment fragment;

    public SelectionLoadCallback(BetRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        KenoSelection[] results = (KenoSelection[]) data;

        // A reply that arrives after the fragment is detached is dropped before any state changes.
        if (!fragment.isAdded()) {
            return;
        }

        BetRecordsFragment.setSelections(fragment, results);
        if (BetRecordsFragment.getSelectionsOf(fragment).length > 0) {
            Bundle args = fragment.getArguments();
            // Missing arguments give id 0 and no next flag, so the loop below normally ends on
            // index 0.
            long issueId = args != null ? args.getLong("extra.issue_id", 0) : 0;
            boolean nextIssue = args != null && args.getBoolean("extra.next_issue", false);

            // pick the requested issue, or the one after it; fall back to the first
            int newIndex = 0;
            // Example with ids 101, 102, 103: for issueId 102, index 1 is chosen, or index 2 with
            // the next flag set. For issueId 103 with the next flag, the last issue has no
            // successor, so index 0 stays.
            for (int i = 0; i < BetRecordsFragment.getSelectionsOf(fragment).length; ++i) {
                if (BetRecordsFragment.getSelectionsOf(fragment)[i].getId() == issueId) {
                    if (!nextIssue) {
                        newIndex = i;
                    } else if (i < BetRecordsFragment.getSelectionsOf(fragment).length - 1) {
                        newIndex = i + 1;
                    }
                    break;
                }
            }

            BetRecordsFragment.setSelection(fragment, BetRecordsFragment.getSelectionsOf(fragment)[newIndex]);
            BetRecordsFragment.getSelectionsText(fragment).setText(BetRecordsFragment.getSelectionOf(fragment).getIssue());
            BetRecordsFragment.runDeadlineCheck(fragment);
            // The toast appears whenever the flag is set, even if the requested issue was not
            // found or was the last one.
            if (nextIssue) {
                ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
            }
        }

        // After an empty reply this is the earlier selection, which may be null; a null selection
        // restores no records.
        KenoSelection selection = BetRecordsFragment.getSelectionOf(fragment);
        List<BetRecord> resultRecords = null;
        if (selection != null) {
            Bundle bundle = fragment.getArguments();
            // Records passed in the arguments take priority. If they are present, the draft is
            // never read, even when their count is out of range and the fragment ends up cleared.
            Parcelable[] parcelables = bundle != null ? bundle.getParcelableArray("extra.records") : null;
            if (parcelables != null) {
                resultRecords = new ArrayList<>();
                for (Parcelable record : parcelables) {
                    resultRecords.add((BetRecord) record);
                }
            } else {
                Context context = fragment.getContext();
                long kenoId = BetRecordsFragment.getSelectionOf(fragment).getId();

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String draftString = preferences.getString("power.draft_records", null);
                if (draftString != null) {
                    try {
                        // The draft is used only when it was saved for this issue id. Any parse
                        // failure is swallowed and treated as no draft.
                        BetRecordDraft draft = JsonResponseParser.gson.fromJson(draftString, BetRecordDraft.class);
                        if (draft.getKenoId() == kenoId) {
                            resultRecords = draft.getBetRecords();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Example: three restored records are followed by two empty ones to make five. Zero
        // records or six records clear the fragment instead.
        if (resultRecords != null && resultRecords.size() > 0 && resultRecords.size() <= 5) {
            BetRecordsFragment.getRecordsOf(fragment).clear();
            BetRecordsFragment.getRecordsOf(fragment).addAll(resultRecords);
            for (int i = BetRecordsFragment.getRecordsOf(fragment).size(); i < 5; ++i) {
                BetRecordsFragment.getRecordsOf(fragment).add(BetRecord.emptyRecord());
            }
            BetRecordsFragment.refreshRecords(fragment);
        } else {
            fragment.clear();
        }
    }

    /**
     * Failures are ignored, so the fragment keeps its earlier issues and records.
     */
    @Override
    public void onError(int code, String message) {

    }
}
