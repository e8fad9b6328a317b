/*
 * Runs the Power coupon bet screen: one bet record slot, an issue picker and a random six-number
 * button. The chosen issue drives a countdown. scheduleSubmit posts message 1 to RefreshHandler
 * until the stop-bet time passes, then hands the issue and the non-empty records to
 * PowerActivity's deadline dialog. onResume restarts that timer and onPause cancels it. Two
 * one-time guides report back through onActivityResult with request codes 102 and 103, and the
 * second goes straight to placing the order. Every change to records ends in refreshRecordViews,
 * which rebuilds the rows and refreshes the activity's confirm bar.
 */
package app.keno.bet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.keno.LotteryApi;
import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.power.PowerActivity;
import com.xb.topnews.views.NoviceGuideActivity;

import app.util.Logger;
import app.keno.ui.AmountPopupWindow;
import app.keno.ui.KenoRecordSource;
import app.ui.BaseFragment;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponBetRecordsFragment extends BaseFragment implements KenoRecordSource, View.OnClickListener {
    /**
     * Starts empty, so onViewCreated schedules nothing until selections have been set.
     */
    public KenoSelection[] selections = new KenoSelection[0];
    public KenoSelection currentSelection;
    /**
     * Created in onCreate; it must exist before scheduleSubmit runs from onViewCreated or
     * onResume.
     */
    public RefreshHandler refreshHandler;
    /**
     * clear leaves exactly one slot, which the random button overwrites at index 0.
     */
    public List<BetRecord> records = new ArrayList<>();
    public TextView selectionView;
    public LinearLayout recordsContainer;
    /**
     * One instance is shared by every row built in refreshRecordViews.
     */
    public BetRecordView.BetRecordListener recordListener = new RecordActionListener(this);

    public CouponBetRecordsFragment() {
    }

    @Override
    public void clear() {
        this.records.clear();
        // 只留一个位置
        for (int i = 0; i < 1; i++) {
            this.records.add(BetRecord.emptyRecord());
        }
        refreshRecordViews();
    }

    @Override
    public List<BetRecord> getBetRecords() {
        // Drops NUMBERS records that have no numbers. A NUMBERS record with null numbers next to a
        // filled one yields only the filled one, and records of other bet types always pass.
        List<BetRecord> result = new ArrayList<>();
        for (BetRecord record : records) {
            if (BetRecord.BetType.NUMBERS == record.getBetType() && (record.getNumbers() == null || record.getNumbers().length == 0)) {
                continue;
            }
            result.add(record);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 102 is the begin guide started in onResume; a crop2 result replays the click
        // handling for the selector_random view.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int view = data.getIntExtra("extra.crop_view_id", 0);
                if (view == R.id.crop2) {
                    View selectedView = getView().findViewById(R.id.selector_random);
                    // The branch depends on whether the selector_random view is the issue picker
                    // view; otherwise the id check below takes the random path.
                    if (selectedView == selectionView) {
                        AmountPopupWindow popupWindow = new AmountPopupWindow(getContext(), selectedView);
                        popupWindow.listener = new SelectionClickListener(this);
                        // collect the issue names into a String array
                        List<?> issueList = Stream.of(selections).map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).toList();
                        int size = issueList.size();
                        if (size >= 2147483639L) {
                            throw new IllegalArgumentException("Stream size exceeds max array size");
                        }
                        Object[] buffer = new Object[0];
                        try {
                            buffer = Arrays.copyOf(buffer, size);
                        } catch (NoSuchMethodError e) {
                            Object[] grown = (Object[]) Array.newInstance(buffer.getClass().getComponentType(), size);
                            System.arraycopy(buffer, 0, grown, 0, Math.min(size, buffer.length));
                            buffer = grown;
                        }
                        Object[] items = issueList.toArray(buffer);
                        // One issue string per selection, in selections order, copied out of the
                        // list into an array of the same size.
                        String[] issues = new String[size];
                        System.arraycopy(items, 0, issues, 0, size);
                        // Item text is 38dp converted to pixels with the display density.
                        final int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
                        // findIndexed yields an (index, item) pair for the first selection whose
                        // id equals the current one; a null current selection matches nothing.
                        Optional selected = Stream.of(selections).findIndexed((index, item) -> {
                            return currentSelection != null && item.getId() == currentSelection.getId();
                        });
                        // index -1 when the current selection is not in the list
                        com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
                        Object found = selected.orElse(null);
                        popupWindow.showItems(issues, textSize, ((com.annimon.stream.IntPair) (found == null ? notFound : found)).getFirst());
                    } else if (selectedView.getId() == R.id.selector_random) {
                        // Six numbers from a pool of 55 with a 10000 bet, placed into slot 0.
                        int[] numbers = KenoNumbers.pool(55);
                        numbers = KenoNumbers.pick(numbers, 6);
                        BetRecord record = new BetRecord();
                        record.setBetType(BetRecord.BetType.NUMBERS);
                        record.setNumbers(numbers);
                        record.setBetVnd(10000L);
                        // The orders guide runs once, only while every record is still empty, and
                        // is marked shown before it starts. Slot 0 is replaced either way.
                        long nonEmptyCount = Stream.of(records).filter((Predicate<BetRecord>) item -> !item.isEmpty()).count();
                        if (nonEmptyCount == 0 && !KenoNumbers.isOrdersGuideShown(getContext())) {
                            KenoNumbers.setOrdersGuideShown(getContext());
                            Intent intent = NoviceGuideActivity.createIntent(getContext(), new int[]{R.layout.lottery_layout_guide_power_login_coupon_betorders});
                            startActivityForResult(intent, 103);
                        }
                        records.set(0, record);
                        refreshRecordViews();
                    }
                }
            }
        } else if (requestCode == 103) {
            // Request 103 is the orders guide; a crop2 result places the order at once through
            // PowerActivity.
            if (resultCode == Activity.RESULT_OK && data != null) {
                int view = data.getIntExtra("extra.crop_view_id", 0);
                if (view == R.id.crop2) {
                    if (getActivity() instanceof PowerActivity) {
                        ((PowerActivity) getActivity()).placeOrder();
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == selectionView) {
            // Issue picker: a popup lists every selection's issue with the current one's index,
            // and SelectionClickListener receives the choice.
            AmountPopupWindow popupWindow = new AmountPopupWindow(getContext(), v);
            popupWindow.listener = new SelectionClickListener(this);
            // collect the issue names into a String array
            List<?> issueList = Stream.of(selections).map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).toList();
            int size = issueList.size();
            if (size >= 2147483639L) {
                throw new IllegalArgumentException("Stream size exceeds max array size");
            }
            Object[] buffer = new Object[0];
            try {
                buffer = Arrays.copyOf(buffer, size);
            } catch (NoSuchMethodError e) {
                Object[] grown = (Object[]) Array.newInstance(buffer.getClass().getComponentType(), size);
                System.arraycopy(buffer, 0, grown, 0, Math.min(size, buffer.length));
                buffer = grown;
            }
            Object[] items = issueList.toArray(buffer);
            String[] issues = new String[size];
            System.arraycopy(items, 0, issues, 0, size);
            final int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,38, getResources().getDisplayMetrics());
            Optional selected = Stream.of(selections).findIndexed((index, item ) -> {
                return currentSelection != null && item.getId() == currentSelection.getId();
            });
            // index -1 when the current selection is not in the list
            com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
            Object found = selected.orElse(null);
            popupWindow.showItems(issues, textSize, ((com.annimon.stream.IntPair) (found == null ? notFound : found)).getFirst());
        } else if (v.getId() == R.id.selector_random) {
            // Random button: slot 0 gets six numbers drawn from 55 at 10000 per bet.
            int[] numbers = KenoNumbers.pool(55);
            numbers = KenoNumbers.pick(numbers, 6);
            BetRecord record = new BetRecord();
            record.setBetType(BetRecord.BetType.NUMBERS);
            record.setNumbers(numbers);
            record.setBetVnd(10000L);
            // Counted before slot 0 is replaced, so only the first fill of an empty coupon can
            // trigger the guide.
            long nonEmptyCount = Stream.of(records).filter((Predicate<BetRecord>) item -> !item.isEmpty()).count();
            if (nonEmptyCount == 0 && !KenoNumbers.isOrdersGuideShown(getContext())) {
                KenoNumbers.setOrdersGuideShown(getContext());
                Intent intent = NoviceGuideActivity.createIntent(getContext(), new int[]{R.layout.lottery_layout_guide_power_login_coupon_betorders});
                startActivityForResult(intent, 103);
            }
            this.records.set(0, record);
            refreshRecordViews();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new RefreshHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lottery_fragment_power_bet_records, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending stop-bet check while paused; onResume posts it again.
        refreshHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentSelection != null) {
            // Removes any pending message first, so repeated resumes leave only one timer.
            refreshHandler.removeMessages(1);
            scheduleSubmit();
        }
        // The begin guide runs only while KenoNumbers reports it unseen; its result arrives as
        // request 102.
        boolean rs = KenoNumbers.isBeginGuideShown(getContext());
        if (!rs) {
            KenoNumbers.setBeginGuideShown(getContext());
            Intent intent = NoviceGuideActivity.createIntent(getContext(), new int[]{R.layout.lottery_layout_guide_power_login_coupon_begin});
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentSelection != null) {
            Stream.of(records).filter((Predicate<BetRecord>) item -> !item.isEmpty()).toList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        selectionView = view.findViewById(R.id.tv_selections);
        view.findViewById(R.id.bet_records);
        recordsContainer = view.findViewById(R.id.bet_records_container);
        view.findViewById(R.id.selector_random).setOnClickListener(this);
        // Runs only when selections are already present: the first one becomes current and starts
        // the stop-bet timer.
        if (selections.length > 0) {
            currentSelection = selections[0];
            selectionView.setText(currentSelection.getIssue());
            scheduleSubmit();
        }
        selectionView.setOnClickListener(this);
        // Must come after the recordsContainer lookup, since clear rebuilds the rows into it.
        clear();
        LotteryApi.powerSelections(new SelectionsLoadCallback(this));
    }

    @Override
    public KenoSelection getSelection() {
        return currentSelection;
    }

    // waits until betting stops for the current selection, then hands the records to the activity
    public final void scheduleSubmit() {
        // getStopBetAt is in seconds, so it is scaled to ms before now is subtracted; a stop at
        // now+90 s gives a 90000 ms delay. When that message fires, a value of 0 posts once more
        // with no delay and a negative value opens the dialog.
        long stopBetAt = currentSelection.getStopBetAt() * 1000L - System.currentTimeMillis();
        if (stopBetAt >= 0) {
            refreshHandler.sendEmptyMessageDelayed(1, stopBetAt);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof PowerActivity) {
                PowerActivity powerActivity = (PowerActivity) activity;
                KenoSelection selection = currentSelection;
                List<BetRecord> records = getBetRecords();
                powerActivity.showDeadlineDialog(selection, records);
            }
        }
    }

    public final void refreshRecordViews() {
        // Rows are rebuilt from scratch each time, so the views follow the order of records and
        // row i gets letter index i.
        recordsContainer.removeAllViews();
        for (int i = 0; i < records.size(); i++) {
            BetRecord record = records.get(i);
            BetRecordView v = new BetRecordView(getContext());
            v.hideDeleteButton();
            // Set before bind, because bind reads the fixed count, the max number and the delete
            // flag.
            v.setFixedCount(6);
            v.setMaxNumber(55);
            v.setOnBetRecordListener(recordListener);
            v.bind(i, record);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = margin;
            // Only rows after the first get the 4dp top gap.
            if (recordsContainer.getChildCount() > 0)
                params.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4);
            recordsContainer.addView(v, params);
        }
        // The confirm bar is refreshed after each rebuild so it matches the current records.
        if (getActivity() instanceof PowerActivity) {
            ((PowerActivity) getActivity()).refreshConfirmBottom();
        }
    }

    /**
     * Holds the fragment weakly so a delayed message doesn't keep a finished fragment alive.
     * Handler() binds to the looper of the creating thread, here the thread that runs onCreate.
     */
    private static class RefreshHandler extends Handler {
        public WeakReference<CouponBetRecordsFragment> owner;

        public RefreshHandler(CouponBetRecordsFragment activity) {
            super();
            owner = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1, the stop-bet timer, is handled; the fragment then checks the
            // deadline again.
            if (msg.what == 1) {
                CouponBetRecordsFragment activity = owner.get();
                if (activity != null) {
                    activity.scheduleSubmit();
                }
            }
        }
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static KenoSelection[] getSelections(CouponBetRecordsFragment a) {
        return a.selections;
    }

    public static void setSelections(CouponBetRecordsFragment a, KenoSelection[] value) {
        a.selections = value;
    }

    public static KenoSelection getCurrentSelection(CouponBetRecordsFragment a) {
        return a.currentSelection;
    }

    public static void setCurrentSelection(CouponBetRecordsFragment a, KenoSelection value) {
        a.currentSelection = value;
    }

    public static TextView getSelectionView(CouponBetRecordsFragment a) {
        return a.selectionView;
    }

    public static List<BetRecord> getRecords(CouponBetRecordsFragment a) {
        return a.records;
    }

    public static void onSubmitTimer(CouponBetRecordsFragment fragment) {
        fragment.scheduleSubmit();
    }

    public static void refreshViews(CouponBetRecordsFragment fragment) {
        fragment.refreshRecordViews();
    }
}
