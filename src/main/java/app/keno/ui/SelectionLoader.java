/*
 * Handles the list of keno draws. It stores them in KenoBetFragment, chooses the current draw from
 * the fragment's arguments, shows its issue and checks for closed records. It then rebuilds the
 * bet rows from records passed in the arguments or from a saved draft for that draw. With nothing
 * to restore, it either refreshes the visible rows or clears them. Errors leave the fragment
 * unchanged.
 */
package app.keno.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.BetRecordDraft;
import com.xb.lottery.net.bean.KenoSelection;

import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectionLoader implements RequestCallback<KenoSelection[]> {
    public final KenoBetFragment fragment;

    public SelectionLoader(KenoBetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoSelection[] response) {
        // A reply can arrive after the fragment is detached, when its context and views are not
        // usable, so nothing is done.
        if (!this.fragment.isAdded()) {
            return;
        }
        KenoBetFragment.setSelections(fragment, response);

        if (KenoBetFragment.getSelections(fragment).length > 0) {
            long issueId = 0;
            int nextIssue = 0;
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                issueId = arguments.getLong("extra.keno_id", 0L);
                nextIssue = arguments.getBoolean("extra.next_keno", false) ? 1 : 0;
            }

            // index stays 0 when no draw matches issueId. Example: ids 5, 6, 7 with issueId 6
            // gives index 1, or 2 when the next draw is wanted; issueId 7 with next wanted gives
            // 0.
            int index = 0;
            int size = 0;
            while (true) {
                if (size >= KenoBetFragment.getSelections(fragment).length) break;
                if (KenoBetFragment.getSelections(fragment)[size].getKenoId() == issueId) {
                    // 需要下一期时取后一项，已是最后一项则回到第一项
                    if (nextIssue == 0) {
                        index = size;
                    } else if (size < KenoBetFragment.getSelections(fragment).length - 1) {
                        index = size + 1;
                    }
                    break;
                }

                size++;
            }

            KenoBetFragment.setSelection(fragment, KenoBetFragment.getSelections(fragment)[index]);
            KenoBetFragment.getSelectionsText(fragment).setText(KenoBetFragment.getSelection(fragment).getIssue());
            // Runs after the selection is set, so the check uses the newly chosen draw.
            KenoBetFragment.submitRecordsIfClosed(fragment);
            if (nextIssue != 0) {
                ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_next_selection_toast, Toast.LENGTH_SHORT);
            }
        }

        KenoSelection currentSelection = KenoBetFragment.getSelection(fragment);
        List<BetRecord> restoredRecords = null;
        if (currentSelection != null) {
            Bundle arguments = fragment.getArguments();
            // Records passed in the arguments take priority over any saved draft.
            Parcelable[] records = arguments != null ? arguments.getParcelableArray("extra.records") : null;
            if (records != null) {
                restoredRecords = new ArrayList<>();
                for (Parcelable record : records) {
                    restoredRecords.add((BetRecord) record);
                }
            } else {
                Context context = fragment.getContext();
                long kenoId = KenoBetFragment.getSelection(fragment).getKenoId();
                // The draft is used only when its keno id equals the current draw's, so rows saved
                // for another draw are dropped; a JSON parse failure is swallowed and leaves
                // nothing restored.
                String json = PreferenceManager.getDefaultSharedPreferences(context).getString("keno.draft_records", null);
                if (json != null) {
                    try {
                        BetRecordDraft draft = JsonResponseParser.gson.fromJson(json, BetRecordDraft.class);
                        if (draft.getKenoId() == kenoId) {
                            restoredRecords = draft.getBetRecords();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (restoredRecords != null && restoredRecords.size() > 0) {
            // Replaces the current list and rows entirely, keeping the restored order.
            KenoBetFragment.getBetRecords(fragment).clear();
            KenoBetFragment.getRecordsContainer(fragment).removeAllViews();
            for (BetRecord record : restoredRecords) {
                KenoBetFragment.getBetRecords(fragment).add(record);
                KenoBetFragment.createRecordView(fragment, record);
            }

            // Same blank trailing slot rule as BetRecordListener, capped at three records.
            if (!KenoBetFragment.getBetRecords(fragment).get(KenoBetFragment.getBetRecords(fragment).size() - 1).isEmpty() && KenoBetFragment.getBetRecords(fragment).size() < 3) {
                BetRecord newRecord = BetRecord.emptyRecord();
                KenoBetFragment.getBetRecords(fragment).add(newRecord);
                KenoBetFragment.createRecordView(fragment, newRecord);
            }

            KenoBetFragment.getBeginView(fragment).setVisibility(View.GONE);
            KenoBetFragment.getRecordsView(fragment).setVisibility(View.VISIBLE);

            if (fragment.getActivity() instanceof KenoActivity) {
                KenoActivity activity = (KenoActivity) fragment.getActivity();
                activity.updateLayout();
            }
        } else if (KenoBetFragment.getRecordsView(fragment).getVisibility() == View.VISIBLE) {
            KenoBetFragment.refreshRecordViews(fragment);
        } else {
            fragment.betRecords.clear();
            fragment.recordsContainer.removeAllViews();
            if (fragment.getActivity() instanceof KenoActivity) {
                KenoActivity activity = (KenoActivity) fragment.getActivity();
                activity.updateLayout();
            }
        }
    }

    /**
     * Failures are ignored; the previous selections and rows stay as they were.
     */
    @Override
    public void onError(int code, String text) {
    }
}
