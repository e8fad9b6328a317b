/*
 * Hosts the bet rows for the current draw issue. It starts from five empty records and rebuilds
 * one BetRecordView per record. The user can switch issues from a popup or fill an empty row with
 * random numbers. The issue list arrives through SelectionLoadCallback, and the public fields are
 * also reachable through static accessors. A DeadlineHandler created in onCreate reruns
 * checkBetDeadline at the issue's stop time; once that time has passed, a PowerActivity host shows
 * its deadline dialog. onPause cancels the pending check, onResume restarts it, and onStop saves
 * the non-empty rows as a draft.
 */
package app.keno.bet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.community.util.CommunityApi;
import app.keno.ui.AmountPopupWindow;
import app.keno.ui.KenoRecordSource;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util.DisplayUtil;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.power.PowerActivity;
import com.xb.topnews.views.NoviceGuideActivity;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BetRecordsFragment extends BaseFragment implements KenoRecordSource, View.OnClickListener {
    /**
     * Issues offered in the popup, in the order given to setSelections; the array is empty until
     * one is stored.
     */
    public KenoSelection[] selections = {};
    /**
     * Issue the rows are placed on; null until one is chosen, and checkBetDeadline must only run
     * once it is set.
     */
    public KenoSelection selection;
    /**
     * Bet rows in display order; unused slots hold BetRecord.emptyRecord() so each slot still gets
     * a row view.
     */
    public List<BetRecord> records = new ArrayList<>();

    public LinearLayout recordsContainer;
    public TextView selectionsText;

    /**
     * One listener instance shared by every row view built in refreshRecordViews.
     */
    public BetRecordView.BetRecordActionListener recordListener = new BetRecordListener(this);

    /**
     * Static pass-throughs to the fields and refresh methods; they add no checks, so callers must
     * follow the same null rules as the fields.
     */
    public static void checkDeadline(BetRecordsFragment fragment) {
        fragment.checkBetDeadline();
    }

    public static void refreshViews(BetRecordsFragment fragment) {
        fragment.refreshRecordViews();
    }

    public static KenoSelection[] getSelections(BetRecordsFragment fragment) {
        return fragment.selections;
    }

    public static KenoSelection getCurrentSelection(BetRecordsFragment fragment) {
        return fragment.selection;
    }

    public static TextView getSelectionView(BetRecordsFragment fragment) {
        return fragment.selectionsText;
    }

    public static List<BetRecord> getRecords(BetRecordsFragment fragment) {
        return fragment.records;
    }

    @Override
    public void clear() {
        // Resets to five empty slots, the same limit the random button enforces, then rebuilds the
        // views so no stale row stays on screen.
        records.clear();

        records.add(BetRecord.emptyRecord());
        records.add(BetRecord.emptyRecord());
        records.add(BetRecord.emptyRecord());
        records.add(BetRecord.emptyRecord());
        records.add(BetRecord.emptyRecord());

        refreshRecordViews();
    }

    @Override
    public List<BetRecord> getBetRecords() {
        // A NUMBERS row with null or zero numbers is dropped and every other row is kept, whatever
        // its bet type. For example, numbers {} is skipped and six numbers are kept.
        List<BetRecord> list = new ArrayList<>();

        for (BetRecord record : records) {
            if (BetRecord.BetType.NUMBERS == record.getBetType()
                    && (record.getNumbers() == null || record.getNumbers().length == 0)) {
                continue;
            }
            list.add(record);
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        // The issue label opens a popup listing every issue, with the current one marked by its
        // index.
        if (v == selectionsText) {
            AmountPopupWindow popupWindow = new AmountPopupWindow(getContext(), v);
            popupWindow.listener = new SelectionItemListener(this);

            List<String> selectionIssues = CommunityApi.toList(
                    Stream.of(selections)
                            .map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).iterator());

            // Rejects lists whose size reaches the limit named in the message before copying them
            // to an array.
            if (selectionIssues.size() >= 2147483639L) {
                throw new IllegalArgumentException("Stream size exceeds max array size");
            }
            String[] items = selectionIssues.toArray(newStringArray(selectionIssues.size()));
            // Popup width argument of 38dp in pixels, for example 76 px at density 2.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());

            // findIndexed yields an index and item pair for the first issue whose id matches the
            // current one; nothing matches when selection is null.
            Optional currentPositionResult = Stream.of(selections).findIndexed((index, item) ->
                    selection != null && item.getId() == selection.getId());

            // 未找到当前期号时位置为 -1
            com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
            Object found = currentPositionResult.orElse(null);
            // The pair's first value is the index the popup marks as selected.
            com.annimon.stream.IntPair currentPosition = (com.annimon.stream.IntPair) (found == null ? notFound : found);
            popupWindow.showItems(items, width, currentPosition.getFirst());
        } else if (v.getId() == R.id.selector_random) {
            // 如果已经达到5张, 提示: 最多5张

            long recordCount = Stream.of(records)
                    .filter((Predicate<BetRecord>) value -> !value.isEmpty())
                    .count();

            // Counts non-empty rows; at five or more nothing is added, and an error toast states
            // the limit.
            if (recordCount >= 5) {
                ToastHelper.showError(getContext(),
                        getString(R.string.keno_bet_records_maxium, 5), 0);
                return;
            }
            // 创建并填充
            for (int index = 0; index < records.size(); index++) {
                BetRecord record = records.get(index);

                if (!record.isEmpty()) {
                    continue;
                }

                // Six numbers are taken from the pool built for 55, matching setFixedCount(6) and
                // setMaxNumber(55) in refreshRecordViews.
                int[] pickNumbers = KenoNumbers.pick(KenoNumbers.pool(55), 6);

                // The first empty slot is replaced by a new NUMBERS row with a 10000 bet; the loop
                // then breaks, so one click fills one row.
                record = new BetRecord();
                record.setBetType(BetRecord.BetType.NUMBERS);
                record.setNumbers(pickNumbers);
                record.setBetVnd(10000);

                records.set(index, record);
                refreshRecordViews();
                break;
            }
        }

    }

    public DeadlineHandler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the handler exists before onViewCreated and onResume call
        // checkBetDeadline.
        handler = new DeadlineHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lottery_fragment_power_bet_records, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a queued deadline check so it cannot fire while the fragment is paused.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selection != null) {
            // Dropping any queued check first leaves only the single message the fresh check
            // posts.
            handler.removeMessages(1);
            checkBetDeadline();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (selection != null) {
            // Only non-empty rows are saved, keyed by the current issue id; with no issue nothing
            // is saved.
            List<BetRecord> list = Stream.of(records)
                    .filter((Predicate<BetRecord>) value -> !value.isEmpty())
                    .toList();
            LotteryPages.savePowerDraft(getContext(), selection.getId(), list);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        selectionsText = view.findViewById(R.id.tv_selections);
        view.findViewById(R.id.bet_records);
        recordsContainer = view.findViewById(R.id.bet_records_container);

        view.findViewById(R.id.selector_random).setOnClickListener(this);

        // Runs only when selections were stored before the view existed; otherwise the label and
        // deadline check wait for the load callback.
        if (selections.length > 0) {
            selection = selections[0];
            selectionsText.setText(selection.getIssue());
            checkBetDeadline();
        }

        selectionsText.setOnClickListener(this);

        // clear() rebuilds into recordsContainer, so it must come after the view lookups above.
        clear();
        // Requests the issue list; the result is handled by SelectionLoadCallback.
        LotteryApi.powerSelections(new SelectionLoadCallback(this));


        // The guide opens once: the flag is written before the screen starts, so later views skip
        // it.
        boolean isShowed = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("power.guide_showed", false);
        if (!isShowed) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("power.guide_showed", true).apply();
            startActivity(NoviceGuideActivity.createIntent(getContext(), new int[]{R.layout.lottery_layout_guide_power}));
        }

    }

    @Override
    public KenoSelection getSelection() {
        return selection;
    }

    private static class DeadlineHandler extends Handler {
        /**
         * Held weakly so a queued delayed message does not keep the fragment alive; once the
         * reference is cleared, the message does nothing.
         */
        public WeakReference<BetRecordsFragment> superRef;

        public DeadlineHandler(BetRecordsFragment activity) {
            superRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Code 1 is the recheck posted by checkBetDeadline; any other code is ignored.
            if (msg.what == 1) {
                BetRecordsFragment activity = superRef.get();
                if (activity != null) {
                    activity.checkBetDeadline();
                }
            }
        }
    }

    public final void checkBetDeadline() {
        // getStopBetAt() is in seconds and is scaled to milliseconds. For example, a stop at 1700
        // s with the clock at 1,690,000 ms leaves 10,000, so the check reruns after 10 s; a
        // negative result takes the dialog path.
        long deadline = selection.getStopBetAt() * 1000L;
        long left = deadline - System.currentTimeMillis();
        // A result of exactly 0 still posts a zero-delay recheck, and that next pass sees a
        // negative value and reaches the dialog.
        if (left >= 0) {
            handler.sendEmptyMessageDelayed(1, left);
        } else {
            // The dialog appears only when the host is a PowerActivity; it receives the same
            // filtered rows that getBetRecords returns.
            if (getActivity() instanceof PowerActivity) {
                List<BetRecord> list = new ArrayList<>();

                for (BetRecord record : records) {
                    if (BetRecord.BetType.NUMBERS == record.getBetType()
                            && (record.getNumbers() == null || record.getNumbers().length == 0)) {
                        continue;
                    }
                    list.add(record);
                }

                ((PowerActivity) getActivity()).showDeadlineDialog(selection, list);
            }
        }
    }

    public final void refreshRecordViews() {
        // Every row view is rebuilt from scratch, so the container mirrors records in order and
        // index.
        recordsContainer.removeAllViews();

        for (int index = 0; index < records.size(); index++) {
            BetRecord record = records.get(index);

            BetRecordView recordView = new BetRecordView(getContext());
            // Each row gets the same 6 and 55 the random fill uses.
            recordView.setFixedCount(6);
            recordView.setMaxNumber(55);
            recordView.setOnBetRecordListener(recordListener);
            recordView.bind(index, record);

            int padding7 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    7, getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding7;
            params.rightMargin = padding7;
            // Rows after the first get a 4dp top gap; every row gets 7dp side margins.
            if (recordsContainer.getChildCount() > 0) {
                params.topMargin = (int) DisplayUtil.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4);
            }

            recordsContainer.addView(recordView, params);
        }

        // 刷新底部投注总额
        if (getActivity() instanceof PowerActivity) {
            ((PowerActivity) getActivity()).refreshConfirmBottom();
        }
    }

    /**
     * These setters return the value they store.
     */
    public static KenoSelection[] setSelections(BetRecordsFragment fragment, KenoSelection[] selections) {
        fragment.selections = selections;
        return selections;
    }

    public static KenoSelection setCurrentSelection(BetRecordsFragment fragment, KenoSelection selection) {
        fragment.selection = selection;
        return selection;
    }

    /**
     * Array factory for the List.toArray call in onClick.
     */
    public static String[] newStringArray(int size) {
        return new String[size];
    }

    // Static accessors under the names the selection and record callbacks use.
    public static KenoSelection[] getSelectionsOf(BetRecordsFragment a) {
        return a.selections;
    }

    public static KenoSelection getSelectionOf(BetRecordsFragment a) {
        return a.selection;
    }

    public static TextView getSelectionsText(BetRecordsFragment a) {
        return a.selectionsText;
    }

    public static List<BetRecord> getRecordsOf(BetRecordsFragment a) {
        return a.records;
    }

    public static void setSelection(BetRecordsFragment a, KenoSelection value) {
        a.selection = value;
    }

    public static void runDeadlineCheck(BetRecordsFragment fragment) {
        fragment.checkBetDeadline();
    }

    public static void refreshRecords(BetRecordsFragment fragment) {
        fragment.refreshRecordViews();
    }
}
