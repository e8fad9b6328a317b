/*
 * Counts down to a deadline for CreateOrderActivity. Each tick refreshes the deadline display; at
 * the end it clears the activity's timer reference and shows the fixed deadline string.
 */
package app.keno.ui2;

import android.os.CountDownTimer;

import com.xb.lottery.keno.R;

// 截止时间计数器
public class DeadlineTimer extends CountDownTimer {
    public final CreateOrderActivity owner;

    public DeadlineTimer(CreateOrderActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        CreateOrderActivity.setCountDownTimer(owner, null);
        CreateOrderActivity.getDeadlineText(owner).setText(R.string.keno_selection_deadline);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CreateOrderActivity.refreshDeadline(owner);
    }
}
