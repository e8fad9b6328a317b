/*
 * Builds a bottom-anchored dialog where the user taps keno numbers in an 8-column grid, picks one
 * of six bet amounts and confirms to hand a BetRecord to confirmListener. Taps are kept in
 * selected as 0-based grid positions, which map into numbers when the bet is confirmed. The random
 * button either runs an animated pick on an RxJava interval timer or opens a RandomCountDialog,
 * whose listener calls back in through the static accessors. The cancelled flag, set on close and
 * on confirm, makes pending timer ticks do nothing.
 */
package app.keno.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.stats.KenoEvent;

import app.util.Logger;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.common.ToastHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Popup dialog that asks user for bet numbers and corresponding bet amount.
 */
public class BetSelectorDialog implements View.OnClickListener {
    /**
     * Bet amounts in order; each radio button's id is its index here, so a checked id reads
     * straight back as amounts[id].
     */
    public static long[] amounts = {10 * 1000, 20 * 1000, 50 * 1000, 100 * 1000, 200 * 1000, 500 * 1000};

    public Dialog dialog;

    /**
     * Grid positions (0-based), not keno numbers; onClick converts them through numbers on
     * confirm.
     */
    public List<Integer> selected = new LinkedList<>();

    public GridView gridView;
    public RadioGroup amountGroup;

    public BetConfirmListener confirmListener;

    public Activity activity;
    /**
     * Pool shown in the grid; position p shows numbers[p].
     */
    public int[] numbers = KenoNumbers.kenoPool();
    public Disposable timer;
    /**
     * Once true, timer ticks return at once so the grid stops changing after close or confirm.
     */
    public boolean cancelled;
    public View contentView;

    public TextView randomCountView;
    /**
     * Stored count of random picks available; 0 or less sends the random button to the reward
     * dialog instead.
     */
    public int randomCount;

    public BetSelectorDialog(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.keno_dialog_bet_selector, null, false);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // Dismiss handling is delegated to PickerDismissListener, which reaches this dialog
        // through the static accessors.
        dialog.setOnDismissListener(new PickerDismissListener(this));

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.KenoWindowAnim);
        // Bottom gravity plus full width makes the dialog show as a sheet along the screen's lower
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        gridView = (GridView) contentView.findViewById(R.id.gv_nums);
        amountGroup = (RadioGroup) contentView.findViewById(R.id.rg_amounts);
        randomCountView = (TextView) contentView.findViewById(R.id.tv_random_count);

        TextView title = (TextView) contentView.findViewById(R.id.tv_summary);
        title.setText(activity.getResources().getString(R.string.keno_bet_selector_title_summary_format, 3));

        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.selector_random).setOnClickListener(this);
        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);

        // The initial random count is read from storage once; later changes go through
        // setRandomCount.
        randomCount = KenoNumbers.savedRandomCount(activity);
        if (randomCount > 0) {
            randomCountView.setText(activity.getResources().getString(R.string.keno_bet_selector_random_count_format, randomCount));
        } else {
            randomCountView.setText(R.string.keno_bet_selector_random_count_none);
        }

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int rgPadding = (int) Logger.applyDimension(activity, 1, 22);
        int spacing = (int) Logger.applyDimension(activity, 1, 7);
        int numColumns = 8;

        // The 9 matches 8 columns with 7 gaps between them plus the left and right padding set
        // just below, each one spacing wide.
        int columnWidth = Logger.calcCellSize(spacing, 9, (screenWidth - rgPadding), 8);
        gridView.setPadding(spacing, gridView.getPaddingTop(), spacing, gridView.getPaddingBottom());
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing - (int) Logger.applyDimension(activity, 1, 4));
        gridView.setColumnWidth(columnWidth);
        gridView.setNumColumns(numColumns);
        // Labels are zero-padded to two digits, e.g. 5 becomes "05" and 42 stays "42".
        List<String> str = new ArrayList<>();
        for (int number : numbers) {
            if (number < 10) {
                str.add("0" + number);
            } else {
                str.add("" + number);
            }
        }
        gridView.setAdapter(new NumberGridAdapter(this, activity, R.layout.keno_griditem_num, R.id.tv_num, str, columnWidth));

        // One radio button is added per amount, labelled with formatAmount, e.g. 10000 shows as
        // "10K".
        for (int i = 0; i < amounts.length; ++i) {
            long amount = amounts[i];
            RadioButton button = new RadioButton(activity);
            button.setTextSize(14);
            button.setTextColor(activity.getResources().getColorStateList(R.color.keno_selector_amount_textcolor));
            button.setBackgroundResource(R.drawable.keno_bg_selector_amount);
            button.setText(formatAmount(amount));
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setId(i);
            // Width 1 with weight 1 gives every button an equal share of the group's width.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            amountGroup.addView(button, params);
            params.leftMargin = (int) Logger.applyDimension(activity, 1, 11);
            if (i == amounts.length - 1) {
                params.rightMargin = (int) Logger.applyDimension(activity, 1, 11);
            }

            // The first amount is checked by default, so a confirm normally finds a checked id.
            if (i == 0) {
                button.setChecked(true);
            }
        }

        // Item clicks go to PickerItemClickListener, which updates selected through the accessors.
        gridView.setOnItemClickListener(new PickerItemClickListener(this));

        randomCountView.setOnClickListener(this);
    }

    // Accessors used by the dialog's helper classes.
    public static boolean setCancelled(BetSelectorDialog dialog, boolean cancelled) {
        dialog.cancelled = cancelled;
        return cancelled;
    }

    public static List<Integer> getSelected(BetSelectorDialog dialog) {
        return dialog.selected;
    }

    public static GridView getGridView(BetSelectorDialog dialog) {
        return dialog.gridView;
    }

    public static Activity getActivity(BetSelectorDialog dialog) {
        return dialog.activity;
    }

    public static int getRandomCount(BetSelectorDialog dialog) {
        return dialog.randomCount;
    }

    public static TextView getRandomCountView(BetSelectorDialog dialog) {
        return dialog.randomCountView;
    }

    public static Disposable getTimer(BetSelectorDialog dialog) {
        return dialog.timer;
    }

    public static int setRandomCount(BetSelectorDialog dialog, int randomCount) {
        dialog.randomCount = randomCount;
        return randomCount;
    }

    public static Disposable setTimer(BetSelectorDialog dialog, Disposable timer) {
        dialog.timer = timer;
        return timer;
    }

    public static void pickRandomNumbers(BetSelectorDialog dialog, int count) {
        dialog.startRandomPick(count);
    }

    /**
     * Values above 1000 are shown in thousands with integer division: 10000 gives "10K", 1500
     * gives "1K", and 1000 itself stays "1000".
     */
    public static String formatAmount(long amount) {
        if (amount > 1000) {
            return (amount / 1000) + "K";
        } else {
            return amount + "";
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Marks the dialog as cancelled before dismissing so a running random-pick timer does
            // nothing further.
            cancelled = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.selector_random) {
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick", "click_lv2_random", null)});
            // With picks left the animation starts at once; otherwise the reward dialog opens with
            // auto-start on, so a granted count can start the pick.
            if (randomCount > 0) {
                startRandomPick(randomCount);
            } else {
                openRewardDialog(true);
            }
        } else if (v == randomCountView) {
            // Tapping the count text opens the reward dialog without auto-starting a pick.
            openRewardDialog(false);
        } else if (v.getId() == R.id.btn_sure) {
            Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick", "click_confirm_bet_record", null)});

            // Selected positions are ordered before mapping, so the record's numbers follow that
            // order.
            Collections.sort(selected, new IntegerComparator(this));

            int[] nums = new int[selected.size()];
            int i = 0;
            for (int num : selected) {
                // Converts each grid position to its keno number, e.g. position 6 maps to
                // numbers[6].
                nums[i++] = numbers[num];
            }

            // Confirming with nothing selected only shows a toast; the dialog stays open.
            if (nums.length == 0) {
                // No numbers.
                ToastHelper.showDefaultToast(activity, R.string.keno_bet_selector_numbers_empty, Toast.LENGTH_SHORT);
                return;
            }

            int id = amountGroup.getCheckedRadioButtonId();
            // A negative id means no amount button is checked, and the confirm is dropped
            // silently.
            if (id < 0) {
                return;
            }
            // Works because button ids were set to their index in amounts.
            long amount = amounts[id];

            BetRecord record = new BetRecord();
            record.setBetType(BetRecord.BetType.NUMBERS);
            record.setNumbers(nums);
            record.setBetVnd(amount);

            if (confirmListener != null) {
                confirmListener.onBetConfirmed(record);
            }

            // Set before dismiss so any running timer ticks stop affecting the grid.
            this.cancelled = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Looks up the amount's index and checks the button at the same child index; an amount not in
     * the list leaves the current choice as it is.
     */
    public void selectAmount(long amount) {
        for (int i = 0; i < amounts.length; ++i) {
            if (amounts[i] != amount) {
                continue;
            }

            View child = amountGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(true);
                break;
            }
        }
    }

    /**
     * Takes 1-based keno numbers, e.g. 7 selects grid position 6; numbers outside 1 to
     * numbers.length are skipped. Earlier selections are kept, and a repeated number adds a second
     * entry to selected.
     */
    public void selectNumbers(int[] numbers) {
        for (int number : numbers) {
            if (number < 1 || number > this.numbers.length) {
                continue;
            }

            selected.add(number - 1);
            gridView.setItemChecked(number - 1, true);
        }
    }

    /**
     * The listener receives the flag, so the reward result can decide whether to start a random
     * pick right away.
     */
    public final void openRewardDialog(boolean startAutoRandom) {
        RandomCountDialog dialog = new RandomCountDialog(activity);
        dialog.listener = new RandomPickResultListener(this, startAutoRandom);
        dialog.show();
    }

    /**
     * Clears the current selection, then animates: ticks 0 to 3 (every 200 ms) flash 3 random
     * numbers without adding them to selected, and tick 4 (about 1 s in) stops the timer and
     * selects count random numbers for real.
     */
    public final void startRandomPick(int count) {
        selected.clear();
        for (int i = 0; i < gridView.getAdapter().getCount(); ++i) {
            gridView.setItemChecked(i, false);
        }

        // A previous timer is disposed so two animations never drive the grid at once.
        if (timer != null) {
            timer.dispose();
        }

        // Launch a timer and select some random numbers.
        timer = Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((tick) -> {
                    if (cancelled) {
                        return;
                    }

                    for (int i = 0; i < gridView.getAdapter().getCount(); ++i) {
                        gridView.setItemChecked(i, false);
                    }

                    if (tick < 4) {
                        int[] r = KenoNumbers.pick(KenoNumbers.kenoPool(), 3);
                        for (int i : r) {
                            gridView.setItemChecked(i - 1, true);
                        }
                        return;
                    }

                    for (int i = 0; i < gridView.getAdapter().getCount(); ++i) {
                        gridView.setItemChecked(i, false);
                    }

                    // Disposed before the final pick so no further tick can clear the result.
                    timer.dispose();
                    timer = null;

                    // Values from KenoNumbers.pick are treated as 1-based, hence the i - 1 for grid
                    // positions.
                    final int[] r = KenoNumbers.pick(KenoNumbers.kenoPool(), count);
                    for (int i : r) {
                        selected.add(i - 1);
                        gridView.setItemChecked(i - 1, true);
                    }
                });
    }

    /**
     * Receives the finished bet, with numbers and amount, when the user confirms.
     */
    public interface BetConfirmListener {
        void onBetConfirmed(BetRecord record);
    }

    // Static form for the random-count result listener.
    public static void startRandomPick(BetSelectorDialog dialog, int count) {
        dialog.startRandomPick(count);
    }
}
