/*
 * Receives the issue list for PowerBetFragment, picks the issue named by the arguments and fills
 * up to five record slots. The issue comes from extra.issue_id, optionally moved forward by
 * extra.next_issue. Records come from extra.records, or failing that from a JSON draft saved in
 * default preferences under power.mega_records for the same issue id. Any result outside one to
 * five records resets the fragment through clear().
 */
package app.mega.bet;

import android.content.Context;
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

public class RecordsLoadCallback implements RequestCallback<KenoSelection[]> {

    private final PowerBetFragment fragment;

    public RecordsLoadCallback(PowerBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoSelection[] selections) {
        // The reply can arrive after the fragment is detached; in that case nothing is touched.
        if (!fragment.isAdded()) {
            return;
        }
        PowerBetFragment.setSelections(fragment, selections);
        if (PowerBetFragment.getSelections(fragment).length > 0) {
            // index stays 0 when no id matches, for example with no arguments or an id that is not
            // in the list.
            int index = 0;
            long selectedId = 0;
            boolean next = false;
            Bundle args = fragment.getArguments();
            if (args != null) {
                selectedId = args.getLong("extra.issue_id", 0);
                next = args.getBoolean("extra.next_issue", false);
            }
            // With "next" the issue after the matching one is taken; after the last one it falls back to the first.
            for (int i = 0; i < PowerBetFragment.getSelections(fragment).length; i++) {
                // Example: ids 11, 12 and 13 with selectedId 12 pick index 1, or index 2 with
                // next; selectedId 13 with next keeps index 0.
                if (PowerBetFragment.getSelections(fragment)[i].getId() == selectedId) {
                    if (!next) {
                        index = i;
                    } else if (i < PowerBetFragment.getSelections(fragment).length - 1) {
                        index = i + 1;
                    }
                    break;
                }
            }
            PowerBetFragment.setSelectedIssue(fragment, PowerBetFragment.getSelections(fragment)[index]);
            PowerBetFragment.getSelectionsView(fragment).setText(PowerBetFragment.getSelectedIssue(fragment).getIssue());
            PowerBetFragment.refreshBetRecords(fragment);
            if (next) {
                ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
            }
        }
        List<BetRecord> records = null;
        // Records are looked up only when an issue is selected.
        if (PowerBetFragment.getSelectedIssue(fragment) != null) {
            Bundle args = fragment.getArguments();
            Parcelable[] parcelables = null;
            if (args != null) {
                parcelables = args.getParcelableArray("extra.records");
            }
            if (parcelables != null) {
                records = new ArrayList<>();
                for (Parcelable p : parcelables) {
                    records.add((BetRecord) p);
                }
            } else {
                Context context = fragment.getContext();
                long kenoId = PowerBetFragment.getSelectedIssue(fragment).getId();
                String recordJson = PreferenceManager.getDefaultSharedPreferences(context).getString("power.mega_records", null);
                if (recordJson != null) {
                    try {
                        BetRecordDraft record = JsonResponseParser.gson.fromJson(recordJson, BetRecordDraft.class);
                        // A draft saved for a different issue id is ignored, and so is one that
                        // fails to parse; both leave records null.
                        if (record.getKenoId() == kenoId) {
                            records = record.getBetRecords();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Only one to five records are kept; none or more than five reset the slots.
        if (records == null || records.size() <= 0 || records.size() > 5) {
            fragment.clear();
        } else {
            PowerBetFragment.getRecords(fragment).clear();
            for (int i = 0; i < records.size() && i < 5; i++) {
                PowerBetFragment.getRecords(fragment).add(records.get(i));
            }
            // Pads the list to five slots. Example: two restored records get three empty
            // placeholders.
            for (int i = PowerBetFragment.getRecords(fragment).size(); i < 5; i++) {
                PowerBetFragment.getRecords(fragment).add(BetRecord.emptyRecord());
            }
            PowerBetFragment.updateRecordsView(fragment);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
