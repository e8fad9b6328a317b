/*
 * Bet entry screen holding five bet rows for a chosen draw issue, with row views set to six
 * numbers and a maximum number of 45. Rows live in betRecords and renderBetRecords redraws them
 * all at once. The issue comes from a popup over selections, and a handler message fires at the
 * issue's stop-bet time to show the deadline dialog. Non-empty rows are saved as a draft for the
 * issue in onStop, and static accessors give listener classes such as SelectionPickListener access
 * to the fragment's state.
 */
package app.mega.bet;

import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.keno.LotteryApi;
import app.keno.LotteryPages;
import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.topnews.views.NoviceGuideActivity;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import app.keno.bet.BetRecordView;
import app.keno.ui.AmountPopupWindow;
import app.keno.ui.KenoRecordSource;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util.DimensionUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerBetFragment extends BaseFragment implements KenoRecordSource, View.OnClickListener {
    public TextView selectionsView;
    public LinearLayout recordsContainer;
    public KenoSelection[] selections = new KenoSelection[0];
    public KenoSelection selectedIssue;
    public RefreshHandler refreshHandler;


    /**
     * Shared by every row view built in renderBetRecords.
     */
    public BetRecordView.BetRecordListener recordListener = new PowerRecordListener(this);

    public List<BetRecord> betRecords = new ArrayList<>();

    /**
     * Reschedules the stop-bet check; the handler and SelectionPickListener call it.
     */
    public static void refreshBetRecords(PowerBetFragment fragment) {
        fragment.scheduleStopBetCheck();
    }

    public static void renderBetRecordsOf(PowerBetFragment fragment) {
        fragment.renderBetRecords();
    }

    public static KenoSelection[] getSelections(PowerBetFragment fragment) {
        return fragment.selections;
    }

    public static KenoSelection getSelectedIssue(PowerBetFragment fragment) {
        return fragment.selectedIssue;
    }

    public static TextView getSelectionsView(PowerBetFragment fragment) {
        return fragment.selectionsView;
    }

    public static List getBetRecordsOf(PowerBetFragment fragment) {
        return fragment.betRecords;
    }

    @Override
    public void clear() {
        // Resets to exactly five empty rows, the same five that the random button and its count
        // limit work with, then redraws.
        this.betRecords.clear();
        this.betRecords.add(BetRecord.emptyRecord());
        this.betRecords.add(BetRecord.emptyRecord());
        this.betRecords.add(BetRecord.emptyRecord());
        this.betRecords.add(BetRecord.emptyRecord());
        this.betRecords.add(BetRecord.emptyRecord());
        this.renderBetRecords();
    }

    @Override
    public List<BetRecord> getBetRecords() {
        List<BetRecord> records = new ArrayList<>();
        // Returns a new list, so adding to or removing from it leaves betRecords unchanged; only
        // number bets with no numbers are dropped, and other bet types pass even when empty.
        for (BetRecord record : this.betRecords) {
            // number bets without any picked numbers are skipped
            if (BetRecord.BetType.NUMBERS == record.getBetType()
                    && (record.getNumbers() == null || record.getNumbers().length == 0)) {
                continue;
            }
            records.add(record);
        }
        return records;
    }

    @Override
    public void onClick(View v) {
        // Tapping the issue label opens the picker; item i is the issue name of selections[i], so
        // the index the picker returns indexes selections directly.
        if (v == this.selectionsView) {
            AmountPopupWindow popupWindow = new AmountPopupWindow(this.getContext(), v);
            popupWindow.listener = new SelectionPickListener(this);
            List issues = Stream.of(this.selections).map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).toList();
            int size = issues.size();
            if (size >= 2147483639L) {
                throw new IllegalArgumentException("Stream size exceeds max array size");
            }
            Object[] emptyArray = new Object[0];
            try {
                emptyArray = Arrays.copyOf(emptyArray, size);
            } catch (NoSuchMethodError e) {
                // fallback where Arrays.copyOf is unavailable
                Object[] copy = (Object[]) Array.newInstance(emptyArray.getClass().getComponentType(), size);
                System.arraycopy(emptyArray, 0, copy, 0, Math.min(size, emptyArray.length));
                emptyArray = copy;
            }
            // toArray fills an Object array of the list's length, and its items are then copied
            // into the String array the popup takes.
            Object[] source = issues.toArray(emptyArray);
            String[] items = newStringArray(size);
            System.arraycopy(source, 0, items, 0, size);
            // Each popup row is 38dp high, converted to pixels for the current screen.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, this.getResources().getDisplayMetrics());
            Optional result = Stream.of(this.selections).findIndexed((index, selection) ->
                    selectedIssue != null && selection.getId() == selectedIssue.getId());
            com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
            Object found = result.orElse(null);
            // The popup opens at the index whose id matches the selected issue, or at -1 when
            // nothing is selected or no id matches.
            int defaultSelectIndex = ((com.annimon.stream.IntPair) (found == null ? notFound : found)).getFirst();
            popupWindow.showItems(items, height, defaultSelectIndex);
        } else if (v.getId() == R.id.selector_random) {
            // With five filled rows no empty one is left, so reaching the limit of five shows the
            // error toast instead.
            int count = (int) Stream.of(this.betRecords).filter((Predicate<BetRecord>) record -> !record.isEmpty()).count();
            if (count >= 5) {
                ToastHelper.showError(this.getContext(), this.getString(R.string.keno_bet_records_maxium, 5), Toast.LENGTH_SHORT);
                return;
            }
            for (int i = 0; i < this.betRecords.size(); i++) {
                BetRecord record = this.betRecords.get(i);
                // Only the first empty row is filled per tap: six numbers picked from
                // KenoNumbers.pool(45) and a stake of 10000, after which the list is redrawn and
                // the loop stops.
                if (record.isEmpty()) {
                    int[] Numbers = KenoNumbers.pick(KenoNumbers.pool(45), 6);
                    record = new BetRecord();
                    record.setBetType(BetRecord.BetType.NUMBERS);
                    record.setNumbers(Numbers);
                    record.setBetVnd(10000);
                    this.betRecords.set(i, record);
                    this.renderBetRecords();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.refreshHandler = new RefreshHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lottery_fragment_power_bet_records, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending stop-bet message so the deadline dialog can't open while paused.
        this.refreshHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.selectedIssue != null) {
            // The message is removed first so only one is pending when the check is rescheduled on
            // return.
            this.refreshHandler.removeMessages(1);
            this.scheduleStopBetCheck();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.selectedIssue != null) {
            // Only filled rows are saved, under the selected issue's id.
            List<BetRecord> records = Stream.of(this.betRecords).filter((Predicate<BetRecord>) record -> !record.isEmpty()).toList();
            LotteryPages.saveMegaDraft(this.getContext(), this.selectedIssue.getId(), records);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView lotteryType = view.findViewById(R.id.tv_lottery_type);
        lotteryType.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lottery_ic_mega_logo, 0, 0, 0);
        this.selectionsView = view.findViewById(R.id.tv_selections);
        view.findViewById(R.id.bet_records);
        this.recordsContainer = view.findViewById(R.id.bet_records_container);
        view.findViewById(R.id.selector_random).setOnClickListener(this);
        // selections is an empty array until set, so the first issue is chosen here only when the
        // selections arrived before the view was built.
        if (this.selections.length > 0) {
            this.selectedIssue = this.selections[0];
            this.selectionsView.setText(this.selectedIssue.getIssue());
            this.scheduleStopBetCheck();
        }
        this.selectionsView.setOnClickListener(this);
        // clear runs after the container is found, since it redraws the rows into it.
        this.clear();
        LotteryApi.megaSelections(new RecordsLoadCallback(this));
        // The guide opens once: the preference is written before the guide starts, so later views
        // skip it.
        if (!PreferenceManager.getDefaultSharedPreferences(this.getContext()).getBoolean("power.guide_showed", false)) {
            PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putBoolean("power.guide_showed", true).apply();
            Intent intent = NoviceGuideActivity.createIntent(this.getContext(), new int[]{R.layout.lottery_layout_guide_power});
            this.startActivity(intent);
        }
    }

    @Override
    public KenoSelection getSelection() {
        return selectedIssue;
    }

    public final void scheduleStopBetCheck() {
        // getStopBetAt is in seconds and is turned into milliseconds. A stop time of 2,000 s with
        // the clock at 1,999,000 ms gives 1,000 ms, so message 1 arrives a second later and the
        // handler runs this check again. Once the time has passed, the Mega activity gets the
        // deadline dialog with the current bets. selectedIssue must be set before this runs.
        long timeLeft = this.selectedIssue.getStopBetAt() * 1000L - System.currentTimeMillis();
        if (timeLeft >= 0L) {
            this.refreshHandler.sendEmptyMessageDelayed(1, timeLeft);
        } else {
            FragmentActivity act = this.getActivity();
            if (act instanceof MegaActivity) {
                ((MegaActivity) act).showDeadlineDialog(this.selectedIssue, this.getBetRecords());
            }
        }

    }

    public final void renderBetRecords() {
        // All row views are rebuilt from betRecords each time, so each row's view matches its
        // index in the list.
        this.recordsContainer.removeAllViews();
        int index = 0;
        for (int size = this.betRecords.size(); index < size; ++index) {
            BetRecord record = this.betRecords.get(index);
            BetRecordView recordView = new BetRecordView(this.getContext());
            recordView.setFixedCount(6);
            recordView.setMaxNumber(45);
            recordView.setOnBetRecordListener(this.recordListener);
            recordView.bind(index, record);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0F, this.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            // Every row gets 7dp on both sides, and each row after the first also gets 4dp on top.
            if (this.recordsContainer.getChildCount() > 0) {
                params.topMargin = (int) DimensionUtils.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4.0F);
            }
            this.recordsContainer.addView(recordView, params);
        }

        // The bottom view is refreshed after every redraw, so it follows the current rows.
        if (this.getActivity() instanceof MegaActivity) {
            ((MegaActivity) this.getActivity()).updateBottomView();
        }

    }

    public static KenoSelection[] setSelections(PowerBetFragment fragment, KenoSelection[] selections) {
        fragment.selections = selections;
        return selections;
    }

    public static KenoSelection setSelectedIssue(PowerBetFragment fragment, KenoSelection selection) {
        fragment.selectedIssue = selection;
        return selection;
    }

    public static String[] newStringArray(int size) {
        return new String[size];
    }

    /**
     * Holds the fragment weakly, so a pending delayed message doesn't keep a destroyed fragment
     * alive; a message that arrives after the fragment is collected does nothing.
     */
    private static class RefreshHandler extends Handler {
        public WeakReference<PowerBetFragment> viewRef;

        public RefreshHandler(PowerBetFragment fragment) {
            this.viewRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PowerBetFragment fragment = this.viewRef.get();
                if (fragment != null) {
                    refreshBetRecords(fragment);
                }
            }
        }
    }

    // Static accessors under the names the records callbacks use.
    public static List<BetRecord> getRecords(PowerBetFragment a) {
        return a.betRecords;
    }

    public static void updateRecordsView(PowerBetFragment fragment) {
        fragment.renderBetRecords();
    }
}
