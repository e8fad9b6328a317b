/*
 * Runs the Mega ticket screen: a list of issues loaded from the server, the currently chosen
 * issue, and the bet records drawn as BetRecordView rows. onViewCreated resets the records and
 * requests the issues; SelectionsLoadCallback then fills selections, selection and records through
 * the public fields and starts the stop-bet countdown. Tapping the issue label opens a popup whose
 * IssueSelectListener switches the selection, and tapping the random selector fills slot 0 with a
 * generated record. Every record change ends in rebuildRecordViews, which redraws the rows and
 * asks the hosting MegaActivity to refresh its bottom bar. CountdownHandler keeps rechecking until
 * the stop-bet time has passed, then the activity shows its deadline dialog.
 */
package app.mega.bet;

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
import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.topnews.views.NoviceGuideActivity;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import app.ui.BaseFragment;
import app.keno.ui.AmountPopupWindow;
import app.keno.ui.KenoRecordSource;
import app.keno.bet.BetRecordView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements KenoRecordSource so the host can read the chosen issue and the filled records, and
 * handles clicks for both the issue label and the random selector.
 */
public class BetRecordsFragment extends BaseFragment implements KenoRecordSource, View.OnClickListener {

    /**
     * Number of record slots. clear() and the load callback keep records at exactly this size, so
     * index 0 exists whenever the random pick writes to it.
     */
    static final int MAX_BET_RECORDS = 1;

    /**
     * The only message code the countdown handler acts on; onPause and onResume remove pending
     * messages by this code.
     */
    private static final int MSG_UPDATE_ISSUE = 0x01;

    public BetRecordView.BetRecordListener recordListener;

    public CountdownHandler handler;

    public TextView issueView;

    public LinearLayout recordsContainer;

    /**
     * Starts as an empty array rather than null, so length checks and streams work before the
     * server answers.
     */
    public KenoSelection[] selections = new KenoSelection[0];

    /**
     * Null until issues load. scheduleStopBet dereferences it, so it is only called once this is
     * set.
     */
    public KenoSelection selection;

    public List<BetRecord> records;

    public BetRecordsFragment() {
        recordListener = new BetRecordItemListener(this);
        records = new ArrayList<>();
    }

    @Override
    public void clear() {
        // Resets to MAX_BET_RECORDS empty placeholders rather than an empty list, because
        // rebuildRecordViews draws one row per entry and the random pick replaces index 0.
        records.clear();
        for (int i = 0; i < MAX_BET_RECORDS; i++) {
            records.add(BetRecord.emptyRecord());
        }
        rebuildRecordViews();
    }

    @Override
    public List<BetRecord> getBetRecords() {
        List<BetRecord> result = new ArrayList<>();
        for (BetRecord betRecord : records) {
            // Drops only NUMBERS records whose number array is null or empty; records of any other
            // bet type are returned even without numbers.
            if (!(BetRecord.BetType.NUMBERS == betRecord.getBetType() && (betRecord.getNumbers() == null || betRecord.getNumbers().length == 0))) {
                result.add(betRecord);
            }
        }
        return result;
    }

    @Override
    public KenoSelection getSelection() {
        return selection;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 102 is the result of the begin guide started in onResume; 103 is the result of the
        // orders guide started by the random pick.
        if (requestCode == 102) {
            int selectedId = 0;
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedId = data.getIntExtra("extra.crop_view_id", 0);
            }
            // Only a guide that returns crop2 as extra.crop_view_id acts; a cancel or missing data
            // leaves selectedId at 0 and nothing happens. The action then follows the same
            // branches as onClick for the view found under selector_random.
            if (selectedId == R.id.crop2) {
                View view = getView().findViewById(R.id.selector_random);
                if(view == issueView) {
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.0f, getResources().getDisplayMetrics());
                    AmountPopupWindow window = new AmountPopupWindow(getContext(), view);
                    window.listener = new IssueSelectListener(this);
                    // Collect the issue labels of all selections into a String array.
                    List issueList = Stream.of(selections).map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).toList();
                    int size = issueList.size();
                    if (size >= 2147483639L) {
                        throw new IllegalArgumentException("Stream size exceeds max array size");
                    }
                    Object[] source = new Object[0];
                    try {
                        source = Arrays.copyOf(source, size);
                    } catch (NoSuchMethodError e) {
                        Object[] copy = (Object[]) Array.newInstance(source.getClass().getComponentType(), size);
                        System.arraycopy(source, 0, copy, 0, Math.min(size, source.length));
                        source = copy;
                    }
                    Object[] issues = issueList.toArray(source);
                    String[] items = new String[size];
                    System.arraycopy(issues, 0, items, 0, size);
                    // Index of the current selection, or -1 when it is not in the list.
                    Optional found = Stream.of(selections).findIndexed((i, s) -> (selection != null && s.getId() == selection.getId()));
                    com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
                    Object value = found.orElse(null);
                    int position = ((com.annimon.stream.IntPair) (value == null ? notFound : value)).getFirst();
                    window.showItems(items, width, position);
                } else if (view.getId() == R.id.selector_random) {
                    int fixedNumber = 6;
                    int maxNumber = 45;

                    int[] numbers = KenoNumbers.pick(KenoNumbers.pool(maxNumber), fixedNumber);
                    BetRecord betRecord = new BetRecord();
                    betRecord.setBetType(BetRecord.BetType.NUMBERS);
                    betRecord.setNumbers(numbers);
                    betRecord.setBetVnd(10000L);

                    if (Stream.of(records).filter((Predicate<BetRecord>) r -> !r.isEmpty()).count() == 0) {
                        int[] layoutResources = new int[]{R.layout.lottery_layout_guide_power_login_coupon_betorders};
                        if (!KenoNumbers.isOrdersGuideShown(getContext())) {
                            KenoNumbers.setOrdersGuideShown(getContext());
                            Intent intent = NoviceGuideActivity.createIntent(getContext(), layoutResources);
                            startActivityForResult(intent, 103);
                        }
                    }

                    // Overwrites the single slot; this relies on records already holding
                    // MAX_BET_RECORDS entries from clear() or the load callback.
                    records.set(0, betRecord);
                    rebuildRecordViews();
                }
            }
        } else if (requestCode == 103) {
            int selectedId = 0;
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedId = data.getIntExtra("extra.crop_view_id", 0);
            }
            // Returning crop2 from the orders guide submits the bet straight away through the
            // hosting activity; outside a MegaActivity nothing happens.
            if (selectedId == R.id.crop2) {
                if (getActivity() instanceof MegaActivity) {
                    ((MegaActivity) getActivity()).submitBet();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the issue label opens a popup listing every issue; the chosen position comes
        // back through IssueSelectListener.
        if (v == issueView) {
            // 38 dp converted to pixels for the current screen density before it is handed to
            // showItems.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.0f, getResources().getDisplayMetrics());
            AmountPopupWindow window = new AmountPopupWindow(getContext(), v);
            window.listener = new IssueSelectListener(this);
            // Collect the issue labels of all selections into a String array.
            List issueList = Stream.of(selections).map((com.annimon.stream.function.Function<KenoSelection, String>) KenoSelection::getIssue).toList();
            int size = issueList.size();
            if (size >= 2147483639L) {
                throw new IllegalArgumentException("Stream size exceeds max array size");
            }
            Object[] source = new Object[0];
            try {
                // Presizes the array so toArray writes the labels into it; if copyOf throws
                // NoSuchMethodError, an array of the same component type and length is built
                // reflectively instead.
                source = Arrays.copyOf(source, size);
            } catch (NoSuchMethodError e) {
                Object[] copy = (Object[]) Array.newInstance(source.getClass().getComponentType(), size);
                System.arraycopy(source, 0, copy, 0, Math.min(size, source.length));
                source = copy;
            }
            Object[] issues = issueList.toArray(source);
            String[] items = new String[size];
            System.arraycopy(issues, 0, items, 0, size);
            // Index of the current selection, or -1 when it is not in the list.
            Optional found = Stream.of(selections).findIndexed((i, s) -> (selection != null && s.getId() == selection.getId()));
            com.annimon.stream.IntPair notFound = new com.annimon.stream.IntPair<>(-1, null);
            Object value = found.orElse(null);
            // IntPair's first value is the index. Example: selections with ids 5, 8 and 9 and a
            // selection with id 8 give position 1.
            int position = ((com.annimon.stream.IntPair) (value == null ? notFound : value)).getFirst();
            window.showItems(items, width, position);
        } else {
            if (v.getId() == R.id.selector_random) {
                int fixedNumber = 6;
                int maxNumber = 45;

                // Picks fixedNumber (6) numbers from a pool built for maxNumber (45) and stakes
                // 10000 on the new record.
                int[] numbers = KenoNumbers.pick(KenoNumbers.pool(maxNumber), fixedNumber);
                BetRecord betRecord = new BetRecord();
                betRecord.setBetType(BetRecord.BetType.NUMBERS);
                betRecord.setNumbers(numbers);
                betRecord.setBetVnd(10000L);

                // The orders guide is considered only while every record is still empty, that is
                // before the first filled pick. The shown flag is set before launching, so later
                // picks do not relaunch it while the flag stays set.
                if (Stream.of(records).filter((Predicate<BetRecord>) r -> !r.isEmpty()).count() == 0) {
                    int[] layoutResources = new int[]{R.layout.lottery_layout_guide_power_login_coupon_betorders};
                    if (!KenoNumbers.isOrdersGuideShown(getContext())) {
                        KenoNumbers.setOrdersGuideShown(getContext());
                        Intent intent = NoviceGuideActivity.createIntent(getContext(), layoutResources);
                        startActivityForResult(intent, 103);
                    }
                }

                // Replaces slot 0, as in onActivityResult; the previous record in that slot is
                // discarded.
                records.set(0, betRecord);
                rebuildRecordViews();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so the load callback and onResume can post
        // to it through scheduleStopBet.
        handler = new CountdownHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lottery_fragment_power_bet_records, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending deadline check while the fragment is paused; onResume schedules it
        // again.
        handler.removeMessages(MSG_UPDATE_ISSUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selection != null) {
            // Removes any pending check first, so resuming never leaves two countdown messages
            // queued.
            handler.removeMessages(MSG_UPDATE_ISSUE);
            scheduleStopBet();
        }
        // The begin guide is shown only while its stored flag is unset, and its result returns as
        // request 102.
        boolean show = !KenoNumbers.isBeginGuideShown(getContext());
        if (show) {
            KenoNumbers.setBeginGuideShown(getContext());

            int[] layoutResources = new int[]{R.layout.lottery_layout_guide_power_login_coupon_begin};
            Intent intent = NoviceGuideActivity.createIntent(getContext(), layoutResources);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (selection != null) {
            Stream.of(records).filter((Predicate<BetRecord>) r -> !r.isEmpty()).toList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView typeView = view.findViewById(R.id.tv_lottery_type);
        typeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.lottery_ic_mega_logo, 0, 0, 0);
        issueView = view.findViewById(R.id.tv_selections);
        view.findViewById(R.id.bet_records);
        recordsContainer = view.findViewById(R.id.bet_records_container);
        view.findViewById(R.id.selector_random).setOnClickListener(this);

        // selections is non-empty here only if an earlier load on this instance already filled it,
        // for example when the view is recreated. The first issue is then selected again and its
        // countdown restarted.
        if (selections.length > 0) {
            selection = selections[0];
            issueView.setText(selection.getIssue());
            scheduleStopBet();
        }
        issueView.setOnClickListener(this);

        // Resets records to placeholder slots before the request; the callback replaces them only
        // if the arguments carry a valid set.
        clear();

        // The result arrives in SelectionsLoadCallback, which ignores it if the fragment is no
        // longer added.
        LotteryApi.megaSelections(new SelectionsLoadCallback(this));
    }

    public final void scheduleStopBet() {
        // stopBetAt is multiplied by 1000 to compare it with currentTimeMillis, so it is in
        // seconds. Example: stopBetAt 100 s and now 95,000 ms give a delta of 5,000 ms.
        long delta = selection.getStopBetAt() * 1000 - System.currentTimeMillis();
        // A delayed post calls back here through the handler. A delta of exactly 0 posts again
        // with no delay, so the dialog appears only once the deadline is strictly past.
        if (delta >= 0) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_ISSUE, delta);
        } else {
            // The deadline dialog receives the issue and the non-empty records from getBetRecords.
            FragmentActivity activity = getActivity();
            if (activity instanceof MegaActivity) {
                ((MegaActivity) activity).showDeadlineDialog(selection, getBetRecords());
            } 
        }
    }

    public final void rebuildRecordViews() {
        // Full rebuild: every row is discarded and recreated from records, so row i always binds
        // to index i.
        recordsContainer.removeAllViews();
        for (int i = 0; i < records.size(); i++) {
            final BetRecord record = records.get(i);
            BetRecordView view = new BetRecordView(getContext());
            view.hideDeleteButton();
            // 6 numbers out of 45, the same limits the random pick uses.
            view.setFixedCount(6);
            view.setMaxNumber(45);
            view.setOnBetRecordListener(recordListener);
            view.bind(i, record);

            final int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = inset;
            params.rightMargin = inset;
            // The count is checked before addView, so only rows after the first get a top margin.
            if (recordsContainer.getChildCount() > 0) {
                params.topMargin = (int) app.util.Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4.0F);
            }

            recordsContainer.addView(view, params);
        }
        // Lets the host refresh its bottom bar after any change to the record rows.
        if (getActivity() instanceof MegaActivity) {
            ((MegaActivity) getActivity()).updateBottomView();
        }
    }

    /**
     * Holds the fragment weakly, so a queued delayed message does not keep it alive; once the
     * fragment is collected, the message is dropped.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<BetRecordsFragment> fragment;

        CountdownHandler(BetRecordsFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each delivery re-evaluates the deadline instead of acting directly, so it either
                // posts again or shows the dialog.
                case MSG_UPDATE_ISSUE:
                    BetRecordsFragment target = fragment.get();
                    if (target != null) {
                        target.scheduleStopBet();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Static accessor for the record listener.
    public static void rebuildRecordViewsOf(BetRecordsFragment fragment) {
        fragment.rebuildRecordViews();
    }
}
