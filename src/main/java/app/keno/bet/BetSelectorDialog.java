/*
 * Shows a bottom dialog with a grid of numbers from which the user builds one bet row. Labels come
 * from the pool made from pickCount. Taps go through PickerItemClickListener and the random button
 * through an RxJava interval; both fill pickedIndexes, the grid positions that updateProgress
 * reports against maxPicks. Confirming needs maxPicks positions, converts them in grid order to
 * pool values, and writes them into the row view held by the NumberPickListener set as
 * selectionListener. Closing by any route sets dismissed and stops the interval, so ticks arriving
 * afterwards change nothing.
 */
package app.keno.bet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.power.SelectorProgressView;

import app.ui.common.ToastHelper;
import app.util.DisplayUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BetSelectorDialog implements View.OnClickListener {
    // 弹窗基础信息
    public int pickCount;
    public int maxPicks;   //选号最大个数
    /**
     * Grid labels in grid order; a position indexes this array, and a picked value minus one is
     * used as its position.
     */
    public int[] pickNumbers;
    
    public Activity activity;
    public Dialog dialog;
    public View contentView;

    // 视图元素
    public SelectorProgressView progressView;
    public TextView progressText;
    public GridView numberGrid;
    /**
     * Grid positions chosen so far, in the order they were chosen; PickerItemClickListener keeps
     * the count at or below maxPicks.
     */
    public List<Integer> pickedIndexes = new LinkedList<>();
    /**
     * Set once the dialog closes; interval ticks check it and return.
     */
    public boolean dismissed;
    /**
     * The running random-pick interval, or null when none is running.
     */
    public Disposable countdownSubscription;
    public SelectionListener selectionListener;


    public BetSelectorDialog(Activity activity, int pickCount, int maxPicks) {
        this.activity = activity;
        this.pickCount = pickCount;
        this.maxPicks = maxPicks;

        // The number of cells follows the pool returned for pickCount, while maxPicks only limits
        // how many can be picked.
        pickNumbers = KenoNumbers.pool(this.pickCount);

        // 创建Dialog
        contentView = LayoutInflater.from(activity).inflate(R.layout.lottery_dialog_power_bet_selector, null, false);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // Every way of closing reaches DismissListener, which stops the random-pick interval.
        dialog.setOnDismissListener(new DismissListener(this));

        // 设置Dialog显示在底部, 并设置窗口动画
        Window window = dialog.getWindow();
        // Transparent window background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.KenoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        // 宽度铺满, 高度根据内容自动调整
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );


        progressView = contentView.findViewById(R.id.selector_progress);
        progressText = contentView.findViewById(R.id.tv_progress_text);
        numberGrid = contentView.findViewById(R.id.gv_nums);

        ((TextView) contentView.findViewById(R.id.tv_summary)).setText(activity.getResources()
                .getString(R.string.lottery_power_bet_selector_title_summary_format, this.maxPicks));

        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.selector_random).setOnClickListener(this);
        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);

        progressView.setMax(this.maxPicks);

        // 九宫格元素宽度
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // 总的数字球宽度
        int gridContainerPadding = (int) DisplayUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 22);
        // Width left for the grid after 22dp of container padding.
        int gridContentWidth = displayMetrics.widthPixels - gridContainerPadding;

        // 九宫格间隔
        int gridSpace = (int) DisplayUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 7);

        // 计算数字球宽度
        int itemWidth = DisplayUtil.calculateColumnWidth(gridSpace, 9, gridContentWidth, 8);

        numberGrid.setPadding(gridSpace, numberGrid.getPaddingTop(),
                gridSpace, numberGrid.getPaddingBottom());
        numberGrid.setHorizontalSpacing(gridSpace);
        numberGrid.setVerticalSpacing(gridSpace - (int) DisplayUtil.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 4));

        numberGrid.setColumnWidth(itemWidth);
        // Eight columns; the column width computed above uses the same count.
        numberGrid.setNumColumns(8);

        List<String> numbers = new ArrayList<>();
        for (int number : pickNumbers) {
            // Single digits get a leading zero so every label has two digits: 7 becomes 07, 12
            // stays 12.
            if (number < 10) {
                numbers.add("0" + number);
            } else {
                numbers.add(String.valueOf(number));
            }
        }
        numberGrid.setAdapter(new NumberGridAdapter(this,
                activity, R.layout.keno_griditem_num, R.id.tv_num, numbers, itemWidth));
        numberGrid.setOnItemClickListener(new PickerItemClickListener(this));
    }

    /**
     * Static accessors that DismissListener and PickerItemClickListener use to reach the dialog's
     * state.
     */
    public static boolean setDismissed(BetSelectorDialog selectorDialog, boolean dismissed) {
        selectorDialog.dismissed = dismissed;
        return dismissed;
    }

    public static List<Integer> getPickedIndexes(BetSelectorDialog selectorDialog) {
        return selectorDialog.pickedIndexes;
    }

    public static GridView getNumberGrid(BetSelectorDialog selectorDialog) {
        return selectorDialog.numberGrid;
    }

    public static int getMaxPicks(BetSelectorDialog selectorDialog) {
        return selectorDialog.maxPicks;
    }

    public static Activity getActivity(BetSelectorDialog selectorDialog) {
        return selectorDialog.activity;
    }

    public static void refreshProgress(BetSelectorDialog selectorDialog) {
        selectorDialog.updateProgress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Set before dismissing so a tick already queued on the main thread does nothing.
            dismissed = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.selector_random) {
            // maxPicks is read once here, so the final pick uses the limit in force when the
            // button was pressed.
            int pickMax = maxPicks;

            // Starts over: earlier picks and check marks are cleared, and a still-running interval
            // is disposed so two animations never overlap.
            pickedIndexes.clear();
            for (int index = 0; index < numberGrid.getAdapter().getCount(); index++) {
                numberGrid.setItemChecked(index, false);
            }
            if (countdownSubscription != null) {
                countdownSubscription.dispose();
            }

            // 每200毫秒随机闪烁几个号码, 第5次时确定最终的随机号码
            countdownSubscription = Observable.interval(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cnt -> {
                        // Ticks can still arrive after closing until the disposal takes effect;
                        // they are ignored.
                        if (dismissed) {
                            return;
                        }

                        for (int index = 0; index < numberGrid.getAdapter().getCount(); index++) {
                            numberGrid.setItemChecked(index, false);
                        }

                        // Ticks count from 0. Ticks 0 to 3 flash three random cells each; tick 4,
                        // about one second in, stops the interval and checks the final maxPicks
                        // numbers.
                        if (cnt >= 4) {
                            for (int index = 0; index < numberGrid.getAdapter().getCount(); index++) {
                                numberGrid.setItemChecked(index, false);
                            }
                            // Disposed before picking so no later tick can overwrite the final
                            // result.
                            countdownSubscription.dispose();
                            countdownSubscription = null;

                            int[] picks = KenoNumbers.pick(pickNumbers, pickMax);

                            for (int pick : picks) {
                                // pickedIndexes stores positions, so each value is shifted down by
                                // one: value 1 marks the first cell.
                                pickedIndexes.add(pick - 1);
                                numberGrid.setItemChecked(pick - 1, true);
                            }

                            // Progress changes only at the final tick, because flashing ticks
                            // leave pickedIndexes empty.
                            updateProgress();
                        } else {
                            int[] picks = KenoNumbers.pick(pickNumbers, 3);
                            for (int pick : picks) {
                                numberGrid.setItemChecked(pick - 1, true);
                            }
                        }
                    });
        } else if (v.getId() == R.id.btn_sure) {

            // Confirming requires a full set; with fewer than maxPicks positions an error toast
            // names the count and the dialog stays open.
            if (pickedIndexes.size() < maxPicks) {
                String error = activity.getString(R.string.lottery_bet_selector_numbers_error_format, maxPicks);
                ToastHelper.showError(activity, error, Toast.LENGTH_SHORT);
                return;
            } else {
                // Positions are sorted ascending so numbers are listed in grid order: picks at 12
                // then 3 become pickNumbers[3], pickNumbers[12].
                Collections.sort(pickedIndexes, new IntegerComparator(this));

                int[] numbers = new int[pickedIndexes.size()];
                int index = 0;
                for (int numberIndex : pickedIndexes) {
                    numbers[index] = pickNumbers[numberIndex];
                    index++;
                }

                BetRecord record = new BetRecord();
                record.setBetType(BetRecord.BetType.NUMBERS);
                record.setNumbers(numbers);
                // The bet is set to 0 here, and any amount is left to the row listener notified
                // below.
                record.setBetVnd(0);

                // 将选中的号码写回对应的投注视图
                if (selectionListener != null) {
                    // The cast assumes every SelectionListener is a NumberPickListener,
                    // since the interface declares no methods.
                    NumberPickListener listener = (NumberPickListener) selectionListener;
                    // The row view's own record object is updated in place and then rebound at the
                    // view's position.
                    BetRecordView.getRecord(listener.recordView).setNumbers(record.getNumbers());
                    BetRecordView.getRecord(listener.recordView).setBetVnd(record.getBetVnd());
                    BetRecordView recordView = listener.recordView;
                    recordView.bind(BetRecordView.getPosition(recordView), BetRecordView.getRecord(listener.recordView));
                    // The row listener is told about the change only when one is set.
                    if (BetRecordView.getRecordListener(listener.recordView) != null) {
                        BetRecordView.getRecordListener(listener.recordView)
                                .onRecordChanged(BetRecordView.getRecord(listener.recordView));
                    }
                }

                dismissed = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    public static Disposable getCountdownSubscription(BetSelectorDialog selectorDialog) {
        return selectorDialog.countdownSubscription;
    }

    public static Disposable setCountdownSubscription(BetSelectorDialog selectorDialog, Disposable subscription) {
        selectorDialog.countdownSubscription = subscription;
        return subscription;
    }

    public final void updateProgress() {
        int selected = pickedIndexes.size();
        progressView.updateProgress(selected);
        // Shows picked over required, for example 3/6.
        progressText.setText(String.format("%d/%d", selected, maxPicks));
    }

    public interface SelectionListener {
    }
}
