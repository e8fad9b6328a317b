/*
 * Inflates the bonus-row layout into this LinearLayout and keeps references to its index, amount
 * and hit text views and its numbers container, so that callers can fill them in; it has no
 * behaviour of its own.
 */
package app.keno.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.lottery.keno.R;

public class BetRecordBonusView extends LinearLayout {
    public TextView indexText, amountText, hitText;
    public LinearLayout numbersContainer;

    public BetRecordBonusView(Context context) {
        super(context);
        inflate(context, R.layout.keno_bet_record_order_bonus, this);
        indexText = findViewById(R.id.tv_index);
        numbersContainer = findViewById(R.id.numbers_container);
        amountText = findViewById(R.id.tv_amount);
        hitText = findViewById(R.id.tv_hit);
    }
}
