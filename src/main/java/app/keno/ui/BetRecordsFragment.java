/*
 * Runs the keno bet-records screen. It keeps a list of bet records shown as views in a container,
 * and tracks the current selection and when betting on it stops. onViewCreated builds the views
 * from the records and requests the selections; KenoSelectionsCallback then picks the selection
 * and may replace the records. A delayed handler message re-runs scheduleStopCheck until the stop
 * time has passed, then asks the hosting KenoActivity to show the deadline dialog. The random
 * button fills the first record with random numbers, and guide screens shown once report back
 * through onActivityResult.
 */
package app.keno.ui;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keno.LotteryApi;
import app.keno.KenoNumbers;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.stats.KenoEvent;
import com.xb.topnews.views.NoviceGuideActivity;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.util.Logger;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BetRecordsFragment extends BaseFragment implements View.OnClickListener, KenoRecordSource {

    /**
     * Routes STOP_CHECK back into scheduleStopCheck. The fragment is held through a WeakReference,
     * so a queued delayed message does not keep a discarded fragment reachable; once it is gone,
     * the message is dropped.
     */
    private static class RecordsHandler extends Handler {
        private static final int STOP_CHECK = 1;

        WeakReference<BetRecordsFragment> fragmentRef;

        RecordsHandler(BetRecordsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STOP_CHECK:
                    BetRecordsFragment selectorFragment = fragmentRef.get();
                    if (selectorFragment != null) {
                        selectorFragment.scheduleStopCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stays empty until KenoSelectionsCallback stores the server's selections; selection is the
     * chosen element, or null before that.
     */
    public KenoSelection[] selections = new KenoSelection[0];
    public KenoSelection selection;
    /**
     * How many numbers the random button picks; onViewCreated sets it to 4.
     */
    public int randomCount;

    /**
     * Backs the container's views. reloadRecords replaces this list object, so a reference kept
     * elsewhere can go stale.
     */
    public List<BetRecord> records = new ArrayList<>();

    public RecordsHandler handler;

    public TextView selectionsView;
    public LinearLayout recordsContainer;
    public TextView randomCountView;

    public BetRecordsFragment() {

    }

    /**
     * Empties the records and their views together, then lets the host activity lay itself out
     * again.
     */
    @Override
    public void clear() {
        records.clear();
        recordsContainer.removeAllViews();
        if (getActivity() instanceof KenoActivity) {
            ((KenoActivity) getActivity()).updateLayout();
        }
    }

    @Override
    public KenoSelection getSelection() {
        return selection;
    }

    @Override
    public List<BetRecord> getBetRecords() {
        // A new list of records worth submitting: non-NUMBERS records always pass, and NUMBERS
        // records only with at least one number, so one with a null or empty array is left out.
        List<BetRecord> results = new ArrayList<>();
        for (BetRecord betRecord : records) {
            if (BetRecord.BetType.NUMBERS != betRecord.getBetType()
                    || betRecord.getNumbers() != null && betRecord.getNumbers().length > 0) {
                results.add(betRecord);
            }
        }
        return results;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request codes match the guides started in onClick (103) and onResume (102); each
        // acts only on RESULT_OK with crop2 reported as the tapped view.
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("extra.crop_view_id", 0) == R.id.crop2
                        && getActivity() instanceof KenoActivity) {
                    ((KenoActivity) getActivity()).placeBet();
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("extra.crop_view_id", 0) == R.id.crop2) {
                    // After the begin guide, tapping crop2 acts as a tap on the random button.
                    onClick(getView().findViewById(R.id.selector_random));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == selectionsView) {
            ToastHelper.showDefaultToast(getContext(), R.string.keno_change_selection_not_support, Toast.LENGTH_SHORT);
        } else if (view.getId() == R.id.selector_random) {
            int[] numbers = KenoNumbers.pick(KenoNumbers.kenoPool(), randomCount);
            BetRecord record = new BetRecord();
            record.setBetType(BetRecord.BetType.NUMBERS);
            record.setNumbers(numbers);
            record.setBetVnd(10000);
            // True when no record has content yet; together with the stored flag, the orders guide
            // opens at most once, on a random pick made while all records are empty.
            boolean recordEmpty = Stream.of(records).filter((Predicate<BetRecord>) betRecord -> !betRecord.isEmpty()).count() == 0;
            if (recordEmpty && !KenoNumbers.isOrdersGuideShown(getContext())) {
                KenoNumbers.setOrdersGuideShown(getContext());
                Intent guideIntent = NoviceGuideActivity.createIntent(getContext(),
                        new int[]{R.layout.lottery_layout_guide_keno_login_coupon_betorders});
                startActivityForResult(guideIntent, 103);
            }
            // Relies on slot 0 and child 0 existing, which reloadRecords ensures by keeping at
            // least one record; the cast needs the first child to be a CouponBetRecordView.
            records.set(0, record);
            CouponBetRecordView recordView = (CouponBetRecordView) recordsContainer.getChildAt(0);
            recordView.bind(0, record);
            if (getActivity() instanceof KenoActivity) {
                ((KenoActivity) getActivity()).updateLayout();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated and onResume, which may both call scheduleStopCheck.
        handler = new RecordsHandler(this);

        Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick", "enter_buy_page", null)});
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.keno_fragment_login_coupon_bet_records, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the deadline loop while paused; onResume starts it again.
        handler.removeMessages(RecordsHandler.STOP_CHECK);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selection != null) {
            // Clears any queued check first, so only one stop-check message is pending after a
            // resume.
            handler.removeMessages(RecordsHandler.STOP_CHECK);
            scheduleStopCheck();
        }
        // The flag is stored before launching, so the begin guide appears once; its result comes
        // back under code 102.
        if (!KenoNumbers.isBeginGuideShown(getContext())) {
            KenoNumbers.setBeginGuideShown(getContext());
            Intent guideIntent = NoviceGuideActivity.createIntent(getContext(),
                    new int[]{R.layout.lottery_layout_guide_keno_login_coupon_begin});
            startActivityForResult(guideIntent, 102);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (selection != null) {
            Stream.of(this.records).filter((Predicate<BetRecord>) betRecord -> !betRecord.isEmpty()).toList();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        selectionsView = view.findViewById(R.id.tv_selections);
        recordsContainer = view.findViewById(R.id.bet_records_container);
        randomCountView = view.findViewById(R.id.tv_random_count);

        // The views must be found first, because reloadRecords fills recordsContainer.
        reloadRecords();

        randomCount = 4;
        if (randomCount > 0) {
            randomCountView.setText(getResources().getString(R.string.keno_bet_selector_random_count_format, randomCount));
        } else {
            randomCountView.setText(R.string.keno_bet_selector_random_count_none);
        }
        view.findViewById(R.id.selector_random).setOnClickListener(this);

        // Reuses selections kept from an earlier response, taking the first one; otherwise the
        // request below sets the selection when it answers.
        if (selections.length > 0) {
            selection = selections[0];
            selectionsView.setText(selection.getIssue());
            scheduleStopCheck();
        }
        selectionsView.setOnClickListener(this);

        // Its response replaces the selection and may replace the records set up above.
        LotteryApi.kenoSelections(new KenoSelectionsCallback(this));
    }

    public final void scheduleStopCheck() {
        // Milliseconds left until betting stops, from a stop time in seconds: a stop at 1000 s
        // with the clock at 999500 ms gives 500 ms. selection must be non-null here.
        long until = selection.getStopBetAt() * 1000L - System.currentTimeMillis();
        // Each message runs this check again, so the loop ends only when the value goes negative.
        if (until >= 0) {
            handler.sendEmptyMessageDelayed(RecordsHandler.STOP_CHECK, until);
        } else {
            // Past the deadline, the activity gets the selection and the records worth submitting.
            if (getActivity() instanceof KenoActivity) {
                ((KenoActivity) getActivity()).showDeadlineDialog(selection, getBetRecords());
            }
        }
    }

    public final void reloadRecords() {
        // Drops empty records into a new list, then adds an empty placeholder if nothing is left,
        // so the list is never empty.
        records = Stream.of(records).filter((Predicate<BetRecord>) betRecord -> !betRecord.isEmpty()).toList();
        if (records.size() == 0) {
            BetRecord record = BetRecord.emptyRecord();
            records.add(record);
        }
        // Rebuilds the views from scratch so they match the filtered list.
        recordsContainer.removeAllViews();
        for (BetRecord record : records) {
            addRecordView(record);
        }
        if (getActivity() instanceof KenoActivity) {
            ((KenoActivity) getActivity()).updateLayout();
        }
    }

    public final View addRecordView(final BetRecord record) {
        View view = null;
        // Only NUMBERS records get a view; for other types nothing is added and null is returned.
        if (BetRecord.BetType.NUMBERS == record.getBetType()) {
            CouponBetRecordView couponBetRecordView = new CouponBetRecordView(getContext());
            couponBetRecordView.setOnBetRecordListener(recordChangeListener);
            // The position comes from records, so the record must already be in the list;
            // otherwise indexOf gives -1.
            couponBetRecordView.bind(records.indexOf(record), record);
            view = couponBetRecordView;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            // Side margins are 7 dp; the 4 dp top gap goes only on cards after the first.
            if (recordsContainer.getChildCount() > 0) {
                lp.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4f);
            }
            recordsContainer.addView(view, lp);
        }
        return view;
    }

    /**
     * Shared by every record view; changes reported by those views are handled by
     * BetRecordCallback.
     */
    public BetRecordNumbersView.OnBetRecordListener recordChangeListener = new BetRecordCallback(this);

    // Static accessors for the record callback.
    public static List<BetRecord> getRecords(BetRecordsFragment a) {
        // Returns the live list, not a copy.
        return a.records;
    }

    public static void reloadRecordsFor(BetRecordsFragment fragment) {
        fragment.reloadRecords();
    }
}
