/*
 * Inflates an order row and keeps its index, amount and original-amount text views and its numbers
 * container. The original amount is drawn struck through; setFlags replaces the paint's earlier
 * flags, so anti-aliasing is set again together with the strike-through.
 */
package app.keno.ui;

import android.content.Context;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.lottery.keno.R;

public class BetRecordOrderView extends LinearLayout {
    public TextView indexText, amountText, originAmountText;
    public LinearLayout numbersContainer;

    public BetRecordOrderView(Context context) {
        super(context);
        inflate(context, R.layout.keno_bet_record_order, this);
        indexText = findViewById(R.id.tv_index);
        numbersContainer = findViewById(R.id.numbers_container);
        amountText = findViewById(R.id.tv_amount);
        originAmountText = findViewById(R.id.tv_origin_amount);
        originAmountText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
