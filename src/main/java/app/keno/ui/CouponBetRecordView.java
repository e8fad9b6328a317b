/*
 * Coupon version of the numbers row: it shows a slot letter and up to ten numbers in two rows of
 * five, with the amount text drawn struck through. It has no delete, random or amount controls.
 * Tapping the numbers opens BetSelectorDialog preloaded from the record, and
 * CouponSelectionListener copies the confirmed numbers and stake back, rebinds the row and
 * notifies the listener. bind must run before that tap, because the handler reads betRecord.
 */
package app.keno.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;

import app.util2.AppUtils;
import app.util.Logger;

public class CouponBetRecordView extends LinearLayout {
    /**
     * position and betRecord are set by bind and read back by CouponSelectionListener when it
     * rebinds.
     */
    public int position;
    public BetRecord betRecord;
    public BetRecordNumbersView.OnBetRecordListener listener;

    public TextView indexText;
    public LinearLayout numbersLayout, numbersLayoutSecond;

    public CouponBetRecordView(Context context) {
        super(context);
        inflate(context, R.layout.keno_login_coupon_bet_record_numbers, this);
        indexText = findViewById(R.id.tv_index);
        numbersLayout = findViewById(R.id.numbers_container);
        numbersLayoutSecond = findViewById(R.id.numbers_container_1);
        // The amount view is only styled here; bind never sets its text.
        TextView amountText = findViewById(R.id.tv_amount);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        amountText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.total_numbers_container).setOnClickListener(v -> {
            Activity activity = AppUtils.findActivity(getContext());
            BetSelectorDialog dialog = new BetSelectorDialog(activity);
            // The confirm listener holds this view, so a confirmed selection rebinds the row at
            // its current position.
            dialog.confirmListener = new CouponSelectionListener(this);
            dialog.selectNumbers(betRecord.getNumbers());
            dialog.selectAmount(betRecord.getBetVnd());
            dialog.dialog.show();
        });
    }

    public void setOnBetRecordListener(BetRecordNumbersView.OnBetRecordListener listener) {
        this.listener = listener;
    }

    public void bind(int position, BetRecord betRecord) {
        this.position = position;
        this.betRecord = betRecord;
        // Positions 0 to 13 map to A to N; any position outside that range makes substring throw.
        String indexString = "ABCDEFGHIJKLMN".substring(position, position + 1);
        indexText.setText(indexString);
        // Both rows are cleared before redrawing, so repeated binds do not pile up bubbles.
        numbersLayout.removeAllViews();
        numbersLayoutSecond.removeAllViews();
        // Null or empty numbers show three placeholder icons instead of bubbles.
        if (betRecord.getNumbers() != null && betRecord.getNumbers().length > 0) {
            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 32);
            int dp5Px = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5);
            // At most ten numbers are shown, the first five in the top row and indices 5 to 9
            // below. Eight numbers give rows of 5 and 3.
            for (int i = 0; i < betRecord.getNumbers().length && i < 5; i++) {
                int value = betRecord.getNumbers()[i];
                TextView numView = new TextView(getContext());
                numView.setText(String.valueOf(value));
                numView.setBackgroundResource(R.mipmap.keno_bg_selector_num_selected);
                numView.setTextColor(Color.WHITE);
                numView.setTextSize(12);
                numView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                numView.setPadding(0, 0, 0, dp5Px);
                numView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // The -2dp bottom margin tightens each 32dp bubble against the content below it.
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
                numView.setPadding(0, 0, 0, dp5Px);
                numView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.bottomMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, -2);
                numbersLayoutSecond.addView(numView, params);
            }
        } else {

            // The placeholders are 26dp icons with 3.5dp margins on the left and right.
            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 26);
            int margin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 3.5f);

            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.keno_ic_number_empty);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = margin;
                params.rightMargin = margin;
                numbersLayout.addView(imageView, params);
            }
        }

        // A fixed height is reset to wrap_content, so the row follows the number of rows drawn.
        if (getLayoutParams() != null && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
