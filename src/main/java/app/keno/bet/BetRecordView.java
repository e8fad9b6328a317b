/*
 * A single bet row shows a letter index, up to two rows of six number balls, an amount, and delete
 * and random buttons for one BetRecord. bind() rebuilds the ball views from the record and reads
 * fixedCount, maxNumber and showDeleteButton, so setFixedCount, setMaxNumber and hideDeleteButton
 * must come before it. Clicks open a number picker or an amount popup, or fill in random numbers.
 * Edits are written into the same record object and reported through BetRecordListener, whose
 * owner holds the record list.
 */
package app.keno.bet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;

import app.util.Logger;
import app.keno.ui.AmountPopupWindow;
import app.keno.ui.BetSelectorDialog;
import app.util2.AppUtils;

public class BetRecordView extends LinearLayout {
    public TextView indexView;
    public LinearLayout numbersContainer;
    public LinearLayout numbersContainer1;
    public TextView amountView;
    public View deleteButton;
    public View randomButton;
    /**
     * Zero-based row position; bind turns it into a letter.
     */
    public int index;
    /**
     * Shared with the owner's list: AmountPickListener and RecordEditListener change it in place
     * rather than replacing it.
     */
    public BetRecord record;
    public BetRecordListener listener;
    /**
     * Read by bind, which otherwise shows the delete button whenever the record has numbers.
     */
    public boolean showDeleteButton = true;
    public int maxNumber;
    /**
     * 0 means no fixed count: bind falls back to six width slots and draws no placeholders, and
     * the random button uses the saved count.
     */
    public int fixedCount;

    public BetRecordView(Context context) {
        super(context);
        LinearLayout.inflate(context, R.layout.lottery_fixed_bet_record_numbers, this);
        indexView = findViewById(R.id.tv_index);
        numbersContainer = (LinearLayout) findViewById(R.id.numbers_container);
        numbersContainer1 = (LinearLayout) findViewById(R.id.numbers_container_1);
        amountView = findViewById(R.id.tv_amount);
        deleteButton = findViewById(R.id.delete);
        randomButton = findViewById(R.id.random);

        // Opens the number picker with the record's numbers already checked. Numbers start at 1
        // and grid positions at 0, so 7 checks position 6; values outside 1..pickNumbers.length
        // are skipped.
        findViewById(R.id.total_numbers_container).setOnClickListener(v -> {
            Activity activity = AppUtils.findActivity(getContext());
            app.keno.bet.BetSelectorDialog d = new app.keno.bet.BetSelectorDialog(activity, maxNumber, fixedCount);
            d.selectionListener = new NumberPickListener(this);
            int[] selected = record.getNumbers();
            for (int i : selected) {
                if (i >= 1 && i <= d.pickNumbers.length) {
                    int t = i - 1;
                    d.pickedIndexes.add(t);
                    d.numberGrid.setItemChecked(t, true);
                }
            }
            d.updateProgress();
            d.dialog.show();
        });

        amountView.setOnClickListener(v -> {
            // The presets are 10000, 20000, 50000, 100000, 200000 and 500000.
            long[] amounts = new long[] {100_00, 200_00, 500_00, 1000_00, 2000_00, 5000_00};
            AmountPopupWindow popc = new AmountPopupWindow(getContext(), v);
            popc.listener = new AmountPickListener(this, amounts);
            String[] s = new String[amounts.length];
            for (int i = 0; i < s.length; i++)
                s[i] = BetSelectorDialog.formatAmount(amounts[i]);
            final int textSize = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP,27);
            // Stays -1 when the record's amount matches no preset, e.g. 15000, and that -1 is
            // passed to showItems.
            int selectedIndex = -1;
            for (int i = 0; i < amounts.length; i++) {
                if (amounts[i] == record.getBetVnd()) {
                    selectedIndex = i; break;
                }
            }
            popc.showItems(s, textSize, selectedIndex);
        });

        // The listener that owns the list does the removal; the view doesn't remove itself.
        deleteButton.setOnClickListener(v -> {
            listener.onRecordDeleted(record);
        });

        randomButton.setOnClickListener(v -> {
            // A fixed count takes priority over KenoNumbers.savedRandomCount. A count of 0 or less opens
            // BetSelectorDialog instead of filling numbers.
            int count = fixedCount > 0 ? fixedCount : KenoNumbers.savedRandomCount(getContext());
            // Picks count numbers from a pool sized by maxNumber and stores them on the record. It
            // then rebinds, so the balls replace the random button.
            if (count > 0) {
                int[] numbers = KenoNumbers.pool(maxNumber);
                numbers = KenoNumbers.pick(numbers, count);
                record.setNumbers(numbers);
                bind(index, record);
                if (listener != null)
                    listener.onRecordChanged(record);
            } else {
                Activity activity = AppUtils.findActivity(getContext());
                BetSelectorDialog d = new BetSelectorDialog(activity);
                d.confirmListener = new RecordEditListener(this);
                d.dialog.show();
            }
        });
    }

    /**
     * A fixed-count row has no amount picker. Call this before bind so the widths and placeholders
     * use the count.
     */
    public void setFixedCount(int count) {
        this.fixedCount = count;
        amountView.setVisibility(View.GONE);
    }

    public void setMaxNumber(int max) {
        this.maxNumber = max;
    }

    public void hideDeleteButton() {
        this.showDeleteButton = false;
        deleteButton.setVisibility(View.GONE);
    }

    public void setOnBetRecordListener(BetRecordListener l) {
        this.listener = l;
    }

    /**
     * Precondition: index 0..13, since the letter comes from a 14-character string. Index 2 shows
     * C; index 14 throws StringIndexOutOfBoundsException.
     */
    public void bind(int index, BetRecord record) {
        this.index = index;
        this.record = record;
        String s = "ABCDEFGHIJKLMN".substring(index, index + 1);
        indexView.setText(s);
        amountView.setText(BetSelectorDialog.formatAmount(record.getBetVnd()));
        // Both rows are cleared first, so bind can run again after edits without adding duplicate
        // balls.
        numbersContainer.removeAllViews();
        numbersContainer1.removeAllViews();
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP,150);
        int margin1 = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP,8);
        // Screen minus 150dp, minus 8dp gaps, split over fixedCount and capped at 32dp. E.g. 1080
        // px, density 3, six balls: (1080−450−120)/6 = 85. Without a fixed count, the six slots
        // of one row are used.
        int slots = fixedCount > 0 ? fixedCount : 6;
        int eachWidth = (screenWidth - margin - (slots - 1) * margin1) / slots;
        int maxWidth = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP,32);
        if (eachWidth > maxWidth) eachWidth = maxWidth;
        int count = 0;
        if (record.getNumbers() != null)
            count = record.getNumbers().length;
        if (count > 0) {
            // Balls are 44/32 of the slot width. At density 3 the 85 px slot is capped to 96 px,
            // so each ball is 96*44/32 = 132 px.
            int numberWidth = eachWidth * 44 / 32;
            // first row: numbers 1 to 6
            int n = 0;
            for (int i = 0; i < record.getNumbers().length; i++) {
                if(n>=6) break;
                int number = record.getNumbers()[i];
                TextView tv = new TextView(getContext());
                tv.setText(String.valueOf(number));
                tv.setBackgroundResource(R.mipmap.lottery_bg_number_selected);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                tv.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv.setPadding(0,0,0,0);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(numberWidth, numberWidth);
                // A quarter of the 8dp gap becomes a negative margin on each side, e.g. -6 px at
                // density 3, which pulls the oversized balls together.
                layoutParams.leftMargin = 0 - (margin1 / 4);
                layoutParams.rightMargin = 0 - (margin1 / 4);
                numbersContainer.addView(tv, layoutParams);
                n++;
            }
            // second row: numbers 7 to 12
            n = 0;
            for (int i = 0; i < record.getNumbers().length; i++) {
                // Indexes below 6 belong to the first row; numbers past index 11 are not drawn.
                if(i<6) continue;
                if(n>=6) break;
                int number = record.getNumbers()[i];
                TextView tv = new TextView(getContext());
                tv.setText(String.valueOf(number));
                tv.setBackgroundResource(R.mipmap.lottery_bg_number_selected);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                tv.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv.setPadding(0,0,0,0);
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(numberWidth, numberWidth);
                layoutParams.leftMargin = 0 - (margin1 / 4);
                layoutParams.rightMargin = 0 - (margin1 / 4);
                numbersContainer1.addView(tv, layoutParams);
                n++;
            }
            // A record with numbers shows delete (unless it is hidden) instead of random; an empty
            // record shows the reverse.
            if (showDeleteButton)
                deleteButton.setVisibility(View.VISIBLE);
            randomButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            randomButton.setVisibility(View.VISIBLE);
        }
        // fill the remaining fixed slots with empty placeholders
        if (fixedCount > 0 && count < fixedCount) {
            // Placeholders go into the first row only, one per missing number; fixedCount 6 with 2
            // numbers adds 4.
            for (int i = count; i < fixedCount; i++) {
                int p = (margin1 * 3 / 4);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageResource(R.mipmap.lottery_bg_number_none);
                iv.setPadding(p, p, p, p);
                int numberWidth1 = eachWidth * 44 / 32;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(numberWidth1, numberWidth1);
                layoutParams.leftMargin = 0 - (margin1 / 4);
                layoutParams.rightMargin = 0 - (margin1 / 4);
                numbersContainer.addView(iv, layoutParams);
            }
        }
        // Forces wrap-content height so the row grows when a second row of balls appears and
        // shrinks back when it goes.
        if (getLayoutParams() != null && getLayoutParams().height != LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Implemented by the screen that owns the record list; both calls pass the record object the
     * view itself holds.
     */
    public interface BetRecordListener {
        void onRecordDeleted(BetRecord record);

        void onRecordChanged(BetRecord record);
    }

    // Static accessors for the callbacks and listeners of this screen (they hold the screen and reach its state through these).
    public static BetRecord getRecord(BetRecordView a) {
        return a.record;
    }

    public static BetRecordListener getRecordListener(BetRecordView a) {
        return a.listener;
    }

    public static int getPosition(BetRecordView a) {
        return a.index;
    }

    /** The same listener under the name the Power bet screen's record listeners implement. */
    public interface BetRecordActionListener extends BetRecordListener {
    }
}
