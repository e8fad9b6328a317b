/*
 * Row view for a numbers bet, showing a slot letter, up to ten chosen numbers in two rows of five,
 * and the stake. bind must run before any click handler, because every handler reads betRecord and
 * position. Tapping the numbers area, or the random button when no count is saved, opens
 * BetSelectorDialog; confirming copies the numbers and stake into the bound record and rebinds the
 * row. Tapping the amount opens AmountPopupWindow with six stakes. Every edit is reported through
 * the listener's onRandomRequested, and a delete tap goes to onDeleteRequested.
 */
package app.keno.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;

import app.util2.AppUtils;
import app.util.Logger;

public class BetRecordNumbersView extends LinearLayout {
    /**
     * This record is edited in place by every handler, so any other holder of the same object sees
     * the changes.
     */
    public BetRecord betRecord;
    /**
     * The slot index from the last bind; it picks the letter and is passed back to bind when the
     * row redraws itself.
     */
    public int position;

    public TextView indexText;
    public LinearLayout numbersLayout, numbersLayoutSecond;
    public TextView amountText;
    public View deleteView;
    public View randomView;
    public OnBetRecordListener listener;

    public BetRecordNumbersView(Context context) {
        super(context);
        inflate(context, R.layout.keno_bet_record_numbers, this);
        indexText = findViewById(R.id.tv_index);
        numbersLayout = findViewById(R.id.numbers_container);
        numbersLayoutSecond = findViewById(R.id.numbers_container_1);
        amountText = findViewById(R.id.tv_amount);
        deleteView = findViewById(R.id.delete);
        randomView = findViewById(R.id.random);

        // Opens the selector preloaded with the current numbers and stake. On confirm, the values
        // are copied into the existing record rather than replacing the object.
        findViewById(R.id.total_numbers_container).setOnClickListener(v -> {
            Activity activity = AppUtils.findActivity(getContext());
            BetSelectorDialog dialog = new BetSelectorDialog(activity);
            dialog.confirmListener = new BetSelectorDialog.BetConfirmListener() {
                @Override
                public void onBetConfirmed(BetRecord betRecord) {
                    // Only numbers and stake are taken from the dialog's record; every other field
                    // of the bound record is kept.
                    BetRecordNumbersView.this.betRecord.setNumbers(betRecord.getNumbers());
                    BetRecordNumbersView.this.betRecord.setBetVnd(betRecord.getBetVnd());
                    // Rebinding redraws the number bubbles and the stake label, and switches the
                    // delete and random controls to match the new numbers.
                    BetRecordNumbersView.this.bind(position, BetRecordNumbersView.this.betRecord);
                    if (BetRecordNumbersView.this.listener != null) {
                        BetRecordNumbersView.this.listener.onRandomRequested(BetRecordNumbersView.this.betRecord);
                    }
                }
            };
            dialog.selectNumbers(betRecord.getNumbers());
            dialog.selectAmount(betRecord.getBetVnd());
            dialog.dialog.show();
        });

        amountText.setOnClickListener(v -> {
            // These are the same six stakes as in BetRecordSmallOddView. The popup reports an
            // index, which maps back into this array.
            long[] amounts = new long[]{
                    10000,
                    20000,
                    50000,
                    100000,
                    200000,
                    500000
            };
            AmountPopupWindow popupWindow = new AmountPopupWindow(getContext(), v);
            popupWindow.listener = new AmountPopupWindow.OnAmountSelectedListener() {
                @Override
                public void onAmountSelected(int index) {
                    long amount = amounts[index];
                    betRecord.setBetVnd(amount);
                    amountText.setText(BetSelectorDialog.formatAmount((amount)));
                    if (listener != null) {
                        listener.onRandomRequested(betRecord);
                    }
                }
            };

            String[] items = new String[amounts.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = BetSelectorDialog.formatAmount(amounts[i]);
            }

            // Each popup row is 27dp high, converted to pixels.
            int itemHeight = (int) Logger.applyDimension(BetRecordNumbersView.this, TypedValue.COMPLEX_UNIT_DIP, 27);

            // Finds the current stake in the list so it is highlighted; a stake of 50000 gives
            // index 2. A stake that is not listed leaves -1, and then no row is highlighted.
            int selected = -1;
            for (int i = 0; i < amounts.length; i++) {
                if (amounts[i] == betRecord.getBetVnd()) {
                    selected = i;
                    break;
                }
            }
            popupWindow.showItems(items, itemHeight, selected);

        });

        deleteView.setOnClickListener(v -> {
            // The listener is called directly here, so setOnBetRecordListener must have been
            // called before a delete tap.
            listener.onDeleteRequested(betRecord);
        });

        randomView.setOnClickListener(v -> {
            // A positive saved count draws that many numbers at once, replaces only the numbers
            // and keeps the stake. Zero or a negative count opens the full selector instead, with
            // nothing preselected.
            int count = KenoNumbers.savedRandomCount(getContext());
            if (count > 0) {
                int[] numbers = KenoNumbers.pick(KenoNumbers.kenoPool(), count);
                this.betRecord.setNumbers(numbers);
                this.bind(position, betRecord);
                if (this.listener != null) {
                    this.listener.onRandomRequested(betRecord);
                }
            } else {
                Activity activity = AppUtils.findActivity(getContext());
                BetSelectorDialog dialog = new BetSelectorDialog(activity);
                dialog.confirmListener = new BetSelectorDialog.BetConfirmListener() {
                    @Override
                    public void onBetConfirmed(BetRecord betRecord) {
                        BetRecordNumbersView.this.betRecord.setNumbers(betRecord.getNumbers());
                        BetRecordNumbersView.this.betRecord.setBetVnd(betRecord.getBetVnd());
                        BetRecordNumbersView.this.bind(position, BetRecordNumbersView.this.betRecord);
                        if (BetRecordNumbersView.this.listener != null) {
                            BetRecordNumbersView.this.listener.onRandomRequested(BetRecordNumbersView.this.betRecord);
                        }
                    }
                };
                dialog.dialog.show();
            }
        });
    }

    public void setOnBetRecordListener(OnBetRecordListener listener) {
        this.listener = listener;
    }

    public void bind(int position, BetRecord betRecord) {
        this.position = position;
        this.betRecord = betRecord;
        // The position picks one of fourteen letters: 0 gives A and 13 gives N. Any position
        // outside 0 to 13 makes substring throw.
        String indexString = "ABCDEFGHIJKLMN".substring(position, position + 1);
        indexText.setText(indexString);
        amountText.setText(BetSelectorDialog.formatAmount(betRecord.getBetVnd()));
        // Both rows are cleared first, so rebinding never stacks old bubbles on top of new ones.
        numbersLayout.removeAllViews();
        numbersLayoutSecond.removeAllViews();
        // Null or empty numbers fall through to the three placeholder icons.
        if (betRecord.getNumbers() != null && betRecord.getNumbers().length > 0) {
            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 32);
            int paddingBottom = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5);
            // The first five numbers go in the first row and indices 5 to 9 in the second. For
            // example, 7 numbers give rows of 5 and 2, and 12 numbers give 5 and 5, so the last
            // two are not shown.
            for (int i = 0; i < betRecord.getNumbers().length && i < 5; i++) {
                int value = betRecord.getNumbers()[i];
                TextView numView = new TextView(getContext());
                numView.setText(String.valueOf(value));
                numView.setBackgroundResource(R.mipmap.keno_bg_selector_num_selected);
                numView.setTextColor(Color.WHITE);
                numView.setTextSize(12);
                numView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                numView.setPadding(0, 0, 0, paddingBottom);
                numView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // The -2dp bottom margin pulls each 32dp bubble slightly into the space below it.
                params.bottomMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, -2);
                numbersLayout.addView(numView, params);
            }

            for (int i = 5; i < betRecord.getNumbers().length && i < 10; i++) {
                int value = betRecord.getNumbers()[i];
                TextView numView = new TextView(getContext());
                numView.setText(String.valueOf(value));
                numView.setBackgroundResource(R.mipmap.keno_bg_selector_num_selected);
                numView.setTextColor(Color.WHITE);
                numView.setTextSize(12);
                numView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                numView.setPadding(0, 0, 0, paddingBottom);
                numView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.bottomMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, -2);
                numbersLayoutSecond.addView(numView, params);
            }

            // With numbers present the row offers delete and hides random; the empty branch does
            // the reverse.
            deleteView.setVisibility(View.VISIBLE);
            randomView.setVisibility(View.GONE);
        } else {

            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 26);
            int margin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 3.5f);

            // Three 26dp empty-number icons, each with a 3.5dp margin on both sides.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.keno_ic_number_empty);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = margin;
                params.rightMargin = margin;
                numbersLayout.addView(imageView, params);
            }
            deleteView.setVisibility(View.GONE);
            randomView.setVisibility(View.VISIBLE);
        }

        // A fixed height on the row's params is reset to wrap_content, so the row can resize to
        // one row of numbers, two rows, or the placeholders.
        if (getLayoutParams() != null && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * This changes only the letter. position is not updated, so the click handlers still rebind at
     * the old position. The same 0 to 13 range applies.
     */
    public void setIndex(int index) {
        String indexString = "ABCDEFGHIJKLMN".substring(index, index + 1);
        indexText.setText(indexString);
    }

    /**
     * onRandomRequested is called after every edit of the record (numbers, stake or random pick),
     * not only after random picks.
     */
    public interface OnBetRecordListener {
        void onDeleteRequested(BetRecord betRecord);

        void onRandomRequested(BetRecord betRecord);
    }

    // The slot index the view was bound to.
    public int getPosition() {
        return position;
    }
}
