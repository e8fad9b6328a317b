/*
 * Timer that shows the remaining mm:ss on the next-draw button and, on finish, clears the view's
 * wait timer and fires the listener's next-draw callback with the current order's draw id.
 */
package app.keno.ui;

import android.os.CountDownTimer;

import com.xb.lottery.keno.OrderBonusBottomView;
import com.xb.lottery.keno.R;

public class OrderNextCountdown extends CountDownTimer {

    public final OrderBonusBottomView bottomView;

    public OrderNextCountdown(OrderBonusBottomView bottomView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bottomView = bottomView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same rounding as the bonus timer: 59001 ms rounds up to 60 s and reads 01:00.
        double seconds = Math.ceil(millisUntilFinished / 1000.0d);
        int remainSeconds = (int) seconds;
        if (remainSeconds > 0) {
            int minute = remainSeconds / 60;
            int second = remainSeconds % 60;
            String timeString = String.format("%02d:%02d", minute, second);
            String text = bottomView.getResources().getString(R.string.keno_order_next_format, timeString);
            OrderBonusBottomView.getNextButton(bottomView).setText(text);
        }
    }

    @Override
    public void onFinish() {
        OrderBonusBottomView.setWaitCountdown(bottomView, null);
        // The automatic next draw happens only when both a listener and an order status are set;
        // otherwise the timer just ends.
        if (OrderBonusBottomView.getListener(bottomView) != null && OrderBonusBottomView.getOrderStatus(bottomView) != null) {
            OrderBonusBottomView.getListener(bottomView).onNextDraw(OrderBonusBottomView.getOrderStatus(bottomView).getDrawId());
        }
    }

}
