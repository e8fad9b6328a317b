/*
 * Row view for a small/big or odd/even bet, showing a slot letter, the chosen side and the stake.
 * bind stores the record and fills in the labels. Tapping the amount opens AmountPopupWindow with
 * six stakes, and AmountSelectedListener writes the chosen stake back into this view's record and
 * label and notifies the listener. A delete tap passes the record on. bind must come before any
 * tap.
 */
package app.keno.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;

import app.util.Logger;

public class BetRecordSmallOddView extends LinearLayout {
    public TextView indexText, amountText, valueText;
    public View deleteView;
    /**
     * Set by bind, and read by both click handlers and by AmountSelectedListener.
     */
    public BetRecord betRecord;
    public BetRecordNumbersView.OnBetRecordListener listener;

    public BetRecordSmallOddView(Context context) {
        super(context);
        inflate(context, R.layout.keno_bet_record_small_odd, this);
        indexText = findViewById(R.id.tv_index);
        valueText = findViewById(R.id.tv_value);
        amountText = findViewById(R.id.tv_amount);
        deleteView = findViewById(R.id.delete);
        amountText.setOnClickListener(v -> {
            // The popup's labels and AmountSelectedListener share this one array, so popup indices
            // and stakes stay aligned.
            long[] amounts = new long[]{
                    10000,
                    20000,
                    50000,
                    100000,
                    200000,
                    500000
            };
            AmountPopupWindow popupWindow = new AmountPopupWindow(getContext(), v);
            popupWindow.listener = new AmountSelectedListener(this, amounts);

            String[] items = new String[amounts.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = BetSelectorDialog.formatAmount(amounts[i]);
            }

            int itemHeight = (int) Logger.applyDimension(BetRecordSmallOddView.this, TypedValue.COMPLEX_UNIT_DIP, 27);

            // Index of the current stake to highlight; it is -1 when the stake is not in the list.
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
            // The listener is called without a null check, so it must be set before a delete tap.
            listener.onDeleteRequested(betRecord);
        });
    }

    public void setOnBetRecordListener(BetRecordNumbersView.OnBetRecordListener listener) {
        this.listener = listener;
    }

    public void bind(int position, BetRecord betRecord) {
        this.betRecord = betRecord;
        // Only seven letters here, so positions 0 to 6 are valid; 7 or more makes substring throw.
        String index = "ABCDEFG".substring(position, position + 1);
        indexText.setText(index);
        // Any other bet type, or a side value that matches neither constant, leaves valueText with
        // whatever it showed before.
        if (BetRecord.BetType.SMALL_BIGGER == betRecord.getBetType()) {
            if (betRecord.getSmallBigger() == BetRecord.SMALL) {
                valueText.setText(R.string.keno_bet_records_small);
            } else if (betRecord.getSmallBigger() == BetRecord.BIGGER) {
                valueText.setText(R.string.keno_bet_records_bigger);
            }
        } else if (BetRecord.BetType.ODD_EVEN == betRecord.getBetType()) {
            if (betRecord.getOddEven() == BetRecord.ODD) {
                valueText.setText(R.string.keno_bet_records_odd);
            } else if (betRecord.getOddEven() == BetRecord.EVEN) {
                valueText.setText(R.string.keno_bet_records_even);
            }
        }
        amountText.setText(BetSelectorDialog.formatAmount(betRecord.getBetVnd()));
    }
}
