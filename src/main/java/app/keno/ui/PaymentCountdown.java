/*
 * Timer that asks the payment activity to redraw its deadline on each tick and clears the
 * activity's timer reference when it finishes.
 */
package app.keno.ui;

import android.os.CountDownTimer;

import com.xb.lottery.keno.PaymentActivity;

public class PaymentCountdown extends CountDownTimer {

    public final PaymentActivity activity;

    public PaymentCountdown(PaymentActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        double seconds = Math.ceil(millisUntilFinished / 1000.0d);
        int remainSeconds = (int) seconds;
        if (remainSeconds >= 0) {
            // The remaining time is not passed on; refreshDeadline is called with the activity
            // alone.
            PaymentActivity.refreshDeadline(activity);
        }
    }

    @Override
    public void onFinish() {
        PaymentActivity.setCountDownTimer(activity, null);
    }
}
