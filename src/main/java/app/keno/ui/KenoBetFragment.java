/*
 * Runs the keno bet slip: a list of up to three bet records (number picks, big/small, odd/even)
 * shown in recordsContainer, with a trailing empty placeholder row while fewer than three are
 * held, plus controls that add random number picks or big/small and odd/even bets. betRecords and
 * the container's children are kept in the same order, one view per record, by addBetRecord,
 * createRecordView and refreshRecordViews. Once a draw is selected, submitRecordsIfClosed compares
 * its stop-bet time with the clock and either hands the records to a KenoActivity host or queues a
 * delayed DeadlineHandler message to check again. onPause drops that message, onResume restarts
 * the check, and onStop saves the non-empty records with the draw id as a JSON draft in default
 * shared preferences.
 */
package app.keno.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.keno.LotteryApi;
import app.keno.KenoNumbers;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.BetRecordDraft;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.stats.KenoEvent;

import app.net.http.JsonResponseParser;
import app.stats.Stats;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;

import app.stream.ListStream;
import app.util.DimensionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KenoBetFragment extends BaseFragment implements KenoRecordSource, View.OnClickListener {
    /**
     * Starts as an empty array, so onViewCreated picks no draw unless setSelections filled it
     * before the view was created.
     */
    public KenoSelection[] selections = new KenoSelection[]{};
    public TextView selectionsText, randomCountText, smallOddText;
    public RadioGroup smallBiggerGroup, oddEvenGroup;
    public RadioButton biggerButton, smallButton;
    public RadioButton oddButton, evenButton;
    public View beginView, recordsView;
    public View smallOddArrow, smallOddPanel;
    public LinearLayout recordsContainer;

    /**
     * Records in display order, at most three; a last record whose isEmpty is true is the
     * placeholder row. refreshRecordViews replaces this field with a new list, so callers must not
     * keep the old reference.
     */
    public List<BetRecord> betRecords = new ArrayList<>();
    /**
     * How many numbers a random pick draws; zero or less means no count chosen yet, which makes
     * the random button open the count dialog first.
     */
    public int randomCount;
    /**
     * Current draw; while it is null, onResume skips the deadline check and onStop saves no draft.
     * submitRecordsIfClosed reads it without a null check, so it must be set first.
     */
    public KenoSelection selection;

    /**
     * Created in onCreate; message code 1 means "run the deadline check again".
     */
    public DeadlineHandler handler;

    /**
     * One listener instance is shared by every record view built by this fragment.
     */
    public BetRecordNumbersView.OnBetRecordListener betRecordListener = new BetRecordListener(this);

    /**
     * Runs the same stop-bet check that a DeadlineHandler message triggers.
     */
    public static void checkDeadline(KenoBetFragment fragment) {
        fragment.submitRecordsIfClosed();
    }

    public static List<BetRecord> getRecordList(KenoBetFragment fragment) {
        return fragment.betRecords;
    }

    public static View getRecordsView(KenoBetFragment fragment) {
        return fragment.recordsView;
    }

    public static int getRandomCount(KenoBetFragment fragment) {
        return fragment.randomCount;
    }

    public static TextView getRandomCountText(KenoBetFragment fragment) {
        return fragment.randomCountText;
    }

    public static void refreshRecords(KenoBetFragment fragment) {
        fragment.refreshRecordViews();
    }

    public static View getSmallOddPanel(KenoBetFragment fragment) {
        return fragment.smallOddPanel;
    }

    public static KenoSelection[] getSelections(KenoBetFragment fragment) {
        return fragment.selections;
    }

    public static KenoSelection getCurrentSelection(KenoBetFragment fragment) {
        return fragment.selection;
    }

    public static TextView getSelectionsText(KenoBetFragment fragment) {
        return fragment.selectionsText;
    }

    public static LinearLayout getRecordsContainer(KenoBetFragment fragment) {
        return fragment.recordsContainer;
    }

    public static View getBeginView(KenoBetFragment fragment) {
        return fragment.beginView;
    }

    public static void addRecord(KenoBetFragment fragment, BetRecord record) {
        fragment.addBetRecord(record);
    }

    public static View createView(KenoBetFragment fragment, BetRecord record) {
        return fragment.createRecordView(record);
    }

    /**
     * Each setter returns the value it stored, so a caller can use the assignment as an
     * expression.
     */
    public static int setRandomCount(KenoBetFragment fragment, int count) {
        fragment.randomCount = count;
        return count;
    }

    public static KenoSelection[] setSelections(KenoBetFragment fragment, KenoSelection[] selections) {
        fragment.selections = selections;
        return selections;
    }

    public static KenoSelection setSelection(KenoBetFragment fragment, KenoSelection selection) {
        fragment.selection = selection;
        return selection;
    }

    @Override
    public List<BetRecord> getBetRecords() {
        // Builds a new list each call, leaving out only NUMBERS records whose numbers array is
        // null or has length 0; an empty record of another bet type is kept.
        List<BetRecord> records = new ArrayList<>();
        for (BetRecord record : betRecords) {
            if (BetRecord.BetType.NUMBERS == record.getBetType() &&
                    (record.getNumbers() == null || record.getNumbers().length == 0)) {
                continue;
            }
            records.add(record);
        }

        return records;
    }

    @Override
    public void onClick(View v) {
        // Tapping the draw label only shows a toast; switching draws is not offered here.
        if (v == selectionsText) {
            ToastHelper.showDefaultToast(getContext(), R.string.keno_change_selection_not_support, Toast.LENGTH_SHORT);
            return;
        }

        // Marks keno as used so the next onViewCreated skips the intro banner, then replaces any
        // records with a single random three-number pick at a stake of 10000.
        if (v.getId() == R.id.btn_begin_selection) {
            if (v.getId() == R.id.btn_begin_selection) {
                Stats.saveEvents(new KenoEvent("pick", "click_start_pick", null));
            }
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putBoolean("keno.used_keno", true)
                    .apply();
            beginView.setVisibility(View.GONE);
            recordsView.setVisibility(View.VISIBLE);

            betRecords.clear();
            recordsContainer.removeAllViews();

            int[] pick = KenoNumbers.pick(KenoNumbers.kenoPool(), 3);
            BetRecord record = new BetRecord();
            record.setBetType(BetRecord.BetType.NUMBERS);
            record.setNumbers(pick);
            record.setBetVnd(10000);
            addBetRecord(record);
        } else if (v.getId() == R.id.selector_random) {
            Stats.saveEvents(new KenoEvent("pick", "click_lv1_random", null));
            // Counts only non-empty records, so the placeholder row never counts toward the limit
            // of three.
            if (ListStream.of(betRecords).filter(r -> !r.isEmpty()).count() >= 3) {
                ToastHelper.showError(getContext(), getString(R.string.keno_bet_records_maxium, 3), Toast.LENGTH_SHORT);
                return;
            }

            // With a saved count the pick happens at once; otherwise the count dialog opens with
            // startRandom true, which RandomPickListener receives.
            if (randomCount > 0) {
                int[] pick = KenoNumbers.pick(KenoNumbers.kenoPool(), randomCount);
                BetRecord record = new BetRecord();
                record.setBetType(BetRecord.BetType.NUMBERS);
                record.setNumbers(pick);
                record.setBetVnd(10000);

                addBetRecord(record);
            } else {
                showRandomCountDialog(true);
            }
        } else if (v == randomCountText) {
            // Tapping the count label passes false, so RandomPickListener gets false instead of
            // the true used by the random button.
            this.showRandomCountDialog(false);
        } else if ((v == smallOddText) || (v == smallOddArrow)) {
            // A visible panel collapses: both radio groups are cleared so no old choice survives,
            // its height animates down to 0 over 250 ms with SmallOddCollapseEnd attached as the
            // end listener, and the arrow rotates back from 180 to 0 degrees.
            if (this.smallOddPanel.getVisibility() == View.VISIBLE) {
                this.smallBiggerGroup.clearCheck();
                this.oddEvenGroup.clearCheck();

                ValueAnimator heightAnimator = ValueAnimator.ofInt(smallOddPanel.getHeight(), 0);
                heightAnimator.addUpdateListener(new ListHeightUpdater(this));
                heightAnimator.addListener(new SmallOddCollapseEnd(this));
                heightAnimator.setDuration(250L);
                heightAnimator.start();

                ObjectAnimator animation = ObjectAnimator.ofFloat(smallOddArrow, "rotation", 180,  0);
                animation.setDuration(250L);
                animation.start();
            } else {
                Stats.saveEvents(new KenoEvent("pick", "click_expand_bsoe", null));
                smallOddPanel.setVisibility(View.VISIBLE);
                // measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions, so
                // getMeasuredHeight gives the panel's natural height before layout, which becomes
                // the animation's end value.
                smallOddPanel.measure(0, 0);

                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, smallOddPanel.getMeasuredHeight());
                heightAnimator.addUpdateListener(new PanelHeightUpdater(this));
                heightAnimator.setDuration(250L);
                heightAnimator.start();

                ObjectAnimator animation = ObjectAnimator.ofFloat(smallOddArrow, "rotation", 0,  180);
                animation.setDuration(250L);
                animation.start();
            }
        } else if (v.getId() == R.id.btn_small_odd_sure) {
            Stats.saveEvents(new KenoEvent("pick", "click_confirm_bsoe", null));
            // The limit is checked before each of the two possible records because adding
            // big/small can reach three. With two records held and both choices set, big/small
            // becomes the third and odd/even is refused with a toast; that return also skips the
            // collapse below.
            if (ListStream.of(betRecords).filter(r -> !r.isEmpty()).count() >= 3) {
                ToastHelper.showError(getContext(), getString(R.string.keno_bet_records_maxium, 3), Toast.LENGTH_SHORT);
                return;
            }

            BetRecord smallBiggerRecord = null;
            if (biggerButton.isChecked()) {
                smallBiggerRecord = new BetRecord();
                smallBiggerRecord.setBetType(BetRecord.BetType.SMALL_BIGGER);
                smallBiggerRecord.setSmallBigger(BetRecord.BIGGER);
                smallBiggerRecord.setBetVnd(10000);
            } else if (smallButton.isChecked()) {
                smallBiggerRecord = new BetRecord();
                smallBiggerRecord.setBetType(BetRecord.BetType.SMALL_BIGGER);
                smallBiggerRecord.setSmallBigger(BetRecord.SMALL);
                smallBiggerRecord.setBetVnd(10000);
            }
            if (smallBiggerRecord != null) {
                addBetRecord(smallBiggerRecord);
            }

            if (ListStream.of(betRecords).filter(r -> !r.isEmpty()).count() >= 3) {
                ToastHelper.showError(getContext(), getString(R.string.keno_bet_records_maxium, 3), Toast.LENGTH_SHORT);
                return;
            }

            BetRecord oddEvenRecord = null;
            if (oddButton.isChecked()) {
                oddEvenRecord = new BetRecord();
                oddEvenRecord.setBetType(BetRecord.BetType.ODD_EVEN);
                oddEvenRecord.setOddEven(BetRecord.ODD);
                oddEvenRecord.setBetVnd(10000);
            } else if (evenButton.isChecked()) {
                oddEvenRecord = new BetRecord();
                oddEvenRecord.setBetType(BetRecord.BetType.ODD_EVEN);
                oddEvenRecord.setOddEven(BetRecord.EVEN);
                oddEvenRecord.setBetVnd(10000);
            }
            // The onClick(smallOddText) that follows collapses the panel through the toggle
            // branch, which also clears both radio groups so the same choice is not confirmed
            // twice.
            if (oddEvenRecord != null) {
                addBetRecord(oddEvenRecord);
            }

            // collapse the small/odd panel again
            onClick(smallOddText);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before onViewCreated or onResume can call submitRecordsIfClosed,
        // which posts to it.
        handler = new DeadlineHandler(this);
        Stats.saveEvents(new KenoEvent("pick", "enter_buy_page", null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keno_fragment_bet_records, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a queued deadline check so it never fires while the fragment is paused; onResume
        // schedules a fresh one.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selection != null) {
            // Removing first keeps at most one check queued, since submitRecordsIfClosed may post
            // a new message.
            handler.removeMessages(1);
            submitRecordsIfClosed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (selection != null) {
            // Only non-empty records go into the draft, together with the draw's kenoId,
            // serialized with the shared Gson instance under the key keno.draft_records.
            List<BetRecord> records = ListStream.of(betRecords).filter(r -> !r.isEmpty()).toList();
            Context context = getContext();
            BetRecordDraft draft = new BetRecordDraft(selection.getKenoId(), records);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("keno.draft_records", JsonResponseParser.gson.toJson(draft))
                    .apply();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        selectionsText = view.findViewById(R.id.tv_selections);
        beginView = view.findViewById(R.id.bet_records_begin);
        recordsView = view.findViewById(R.id.bet_records);
        recordsContainer = view.findViewById(R.id.bet_records_container);
        smallOddText = view.findViewById(R.id.tv_small_odd);
        smallOddArrow = view.findViewById(R.id.small_odd_arrow);
        smallOddPanel = view.findViewById(R.id.add_small_odd);
        smallBiggerGroup = view.findViewById(R.id.rg_small_bigger);
        biggerButton = view.findViewById(R.id.rb_bigger);
        smallButton = view.findViewById(R.id.rb_small);
        oddEvenGroup = view.findViewById(R.id.rg_odd_even);
        oddButton = view.findViewById(R.id.rb_odd);
        evenButton = view.findViewById(R.id.rb_even);
        randomCountText = view.findViewById(R.id.tv_random_count);

        view.findViewById(R.id.btn_begin_selection).setOnClickListener(this);

        // The flag written by the begin button decides between showing the records list straight
        // away and the intro banner.
        boolean hasUsed = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("keno.used_keno", false);
        if (hasUsed) {
            beginView.setVisibility(View.GONE);
            recordsView.setVisibility(View.VISIBLE);
            refreshRecordViews();
        } else {
            beginView.setVisibility(View.VISIBLE);
            recordsView.setVisibility(View.GONE);
            // the intro banner keeps a 338:101 aspect ratio across the screen width
            int viewWidth = (int) (getResources().getDisplayMetrics().widthPixels
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            beginView.getLayoutParams().height = viewWidth * 101 / 338;
        }

        // The label shows the saved count when it is above zero and the "none" text otherwise.
        randomCount = KenoNumbers.savedRandomCount(getContext());
        if (randomCount > 0) {
            randomCountText.setText(getResources().getString(R.string.keno_bet_selector_random_count_format, randomCount));
        } else {
            randomCountText.setText(R.string.keno_bet_selector_random_count_none);
        }

        view.findViewById(R.id.selector_random).setOnClickListener(this);
        view.findViewById(R.id.btn_small_odd_sure).setOnClickListener(this);
        randomCountText.setOnClickListener(this);
        smallOddText.setOnClickListener(this);
        smallOddArrow.setOnClickListener(this);

        // The first draw becomes current here, which starts the deadline check at once.
        if (selections.length > 0) {
            selection = selections[0];
            selectionsText.setText(selection.getIssue());
            submitRecordsIfClosed();
        }
        selectionsText.setOnClickListener(this);

        // Requests the draw list from LotteryApi with a SelectionLoader callback bound to this
        // fragment.
        LotteryApi.kenoSelections(new SelectionLoader(this));
    }

    @Override
    public KenoSelection getSelection() {
        return selection;
    }

    // hands the records to the activity once betting has stopped, otherwise checks again at the stop time
    public final void submitRecordsIfClosed() {
        // getStopBetAt is in seconds, so it is scaled to milliseconds before subtracting the
        // clock. Example: a stop time of 1000 s at a clock of 999500 ms gives delta 500, so
        // message 1 fires in 500 ms and the check runs again; once delta is negative the
        // KenoActivity host gets getBetRecords(). A delta of exactly 0 queues an immediate recheck
        // instead of showing the dialog, and a host that is not a KenoActivity gets nothing and
        // nothing is rescheduled.
        long delta = selection.getStopBetAt() * 1000L - System.currentTimeMillis();
        if (delta < 0) {
            FragmentActivity activity = getActivity();
            if (activity instanceof KenoActivity) {
                ((KenoActivity) activity).showDeadlineDialog(selection, getBetRecords());
            }
        } else {
            handler.sendEmptyMessageDelayed(1, delta);
        }
    }

    public final void refreshRecordViews() {
        // Example: [A, empty, B] becomes [A, B] and then [A, B, empty]; with three real records no
        // placeholder is added.
        betRecords = ListStream.of(betRecords).filter(r -> !r.isEmpty()).toList();
        if (betRecords.size() < 3) {
            BetRecord record = BetRecord.emptyRecord();
            betRecords.add(record);
        }
        // The container must be emptied before rebuilding, because createRecordView gives a top
        // margin to every child except the first.
        recordsContainer.removeAllViews();
        for (BetRecord record: betRecords) {
            createRecordView(record);
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof KenoActivity) {
            ((KenoActivity) activity).updateLayout();
        }
    }

    public final void showRandomCountDialog(boolean startRandom) {
        // The dialog receives a RandomPickListener carrying startRandom.
        RandomCountDialog dlg = new RandomCountDialog(getActivity());
        dlg.listener = new RandomPickListener(this, startRandom);
        dlg.show();
    }

    @Override
    public void clear() {
        // Unlike refreshRecordViews, this leaves the list with no placeholder row.
        betRecords.clear();
        recordsContainer.removeAllViews();

        FragmentActivity activity = getActivity();
        if (activity instanceof KenoActivity) {
            ((KenoActivity) activity).updateLayout();
        }
    }

    public final void animateAddRecord(BetRecord record) {
        // createRecordView appends the view at the end of the container; its height then grows
        // from 0 to its measured height over 250 ms.
        View view = createRecordView(record);
        view.measure(0, 0);

        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, view.getMeasuredHeight());
        heightAnimator.addUpdateListener(new ViewHeightAnimator(this, view));
        heightAnimator.setDuration(250L);
        heightAnimator.start();
    }

    public final void addBetRecord(BetRecord record) {
        // a trailing empty record is the placeholder row; new records go in front of it
        if (betRecords.size() > 0 && betRecords.get(betRecords.size() - 1).isEmpty()) {
            if (betRecords.size() < 3) {
                betRecords.add(betRecords.size() - 1, record);

                // Since views mirror records, the last child is the placeholder's view, so this
                // index places the new view just before it.
                int index = recordsContainer.getChildCount() - 1;
                LinearLayout view;
                if (BetRecord.BetType.NUMBERS == record.getBetType()) {
                    view = new BetRecordNumbersView(getContext());
                    ((BetRecordNumbersView) view).setOnBetRecordListener(betRecordListener);
                    ((BetRecordNumbersView) view).bind(betRecords.indexOf(record), record);
                } else {
                    view = new BetRecordSmallOddView(getContext());
                    ((BetRecordSmallOddView) view).setOnBetRecordListener(betRecordListener);
                    ((BetRecordSmallOddView) view).bind(betRecords.indexOf(record), record);
                }

                int margin = (int) DimensionUtils.toDimension(this, TypedValue.COMPLEX_UNIT_DIP, 7);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                // At index 0 the new view becomes the first child and gets no top margin, so the
                // old first child, the placeholder, takes the 4 dp top margin instead.
                if (index > 0) {
                    params.topMargin = (int) DimensionUtils.toDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4);
                } else if (index == 0) {
                    ((LinearLayout.LayoutParams) recordsContainer.getChildAt(0).getLayoutParams()).topMargin =
                            (int) DimensionUtils.toDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4);
                }
                recordsContainer.addView(view, index, params);

                view.measure(0, 0);
                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, view.getMeasuredHeight());
                heightAnimator.addUpdateListener(new ViewHeightUpdater(this, view));
                heightAnimator.setDuration(250L);
                heightAnimator.start();

                // Inserting moved the placeholder one slot down, so a numbers placeholder view is
                // renumbered to its new position.
                View lastChild = recordsContainer.getChildAt(recordsContainer.getChildCount() - 1);
                if (lastChild instanceof BetRecordNumbersView) {
                    ((BetRecordNumbersView) lastChild).setIndex(recordsContainer.getChildCount() - 1);
                }
            } else {
                // The third record takes the placeholder's slot, and its view is removed and
                // rebuilt at the end with an animation.
                betRecords.set(betRecords.size() - 1, record);

                recordsContainer.removeViewAt(recordsContainer.getChildCount() - 1);
                animateAddRecord(record);
            }
        } else {
            betRecords.add(record);
            animateAddRecord(record);
            if (betRecords.size() < 3) {
                record = BetRecord.emptyRecord();
                betRecords.add(record);

                animateAddRecord(record);
            }
        }

        // The host activity relayouts after every add so the grown list fits.
        FragmentActivity activity = getActivity();
        if (activity instanceof KenoActivity) {
            ((KenoActivity) activity).updateLayout();
        }
    }

    public final View createRecordView(BetRecord record) {
        LinearLayout view;
        // The record must already be in betRecords, because the view is bound with its position
        // from indexOf.
        if (BetRecord.BetType.NUMBERS == record.getBetType()) {
            view = new BetRecordNumbersView(getContext());
            ((BetRecordNumbersView) view).setOnBetRecordListener(betRecordListener);
            ((BetRecordNumbersView) view).bind(betRecords.indexOf(record), record);
        } else {
            view = new BetRecordSmallOddView(getContext());
            ((BetRecordSmallOddView) view).setOnBetRecordListener(betRecordListener);
            ((BetRecordSmallOddView) view).bind(betRecords.indexOf(record), record);
        }

        int margin = (int) DimensionUtils.toDimension(this, TypedValue.COMPLEX_UNIT_DIP, 7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        // Every row gets 7 dp side margins; all but the first child also get a 4 dp top margin.
        if (recordsContainer.getChildCount() > 0) {
            params.topMargin = (int) DimensionUtils.toDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4);
        }
        recordsContainer.addView(view, params);

        return view;
    }

    /**
     * Holds the fragment through a weak reference so a queued delayed message does not keep it
     * alive; if the fragment has been collected, the message is ignored.
     */
    private static class DeadlineHandler extends Handler {
        public WeakReference<KenoBetFragment> owner;
        public DeadlineHandler(KenoBetFragment owner) {
            this.owner = new WeakReference<>(owner);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                KenoBetFragment fragment = owner.get();
                if (fragment != null) {
                    fragment.submitRecordsIfClosed();
                }
            }
        }
    }

    // Static accessors under the names the selection loader and the record listeners use.
    public static List<BetRecord> getBetRecords(KenoBetFragment a) {
        return a.betRecords;
    }

    public static KenoSelection getSelection(KenoBetFragment a) {
        return a.selection;
    }

    public static void submitRecordsIfClosed(KenoBetFragment fragment) {
        fragment.submitRecordsIfClosed();
    }

    public static View createRecordView(KenoBetFragment fragment, BetRecord record) {
        return fragment.createRecordView(record);
    }

    public static void refreshRecordViews(KenoBetFragment fragment) {
        fragment.refreshRecordViews();
    }

    public static void addBetRecord(KenoBetFragment fragment, BetRecord record) {
        fragment.addBetRecord(record);
    }
}
