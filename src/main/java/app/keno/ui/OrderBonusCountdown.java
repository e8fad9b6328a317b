/*
 * Timer that rewrites the bonus wait text on each tick with the remaining time as mm:ss, coloured
 * inside the localized sentence, and on finish clears the view's reference to itself.
 */
package app.keno.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.xb.lottery.keno.OrderBonusBottomView;
import com.xb.lottery.keno.R;

public class OrderBonusCountdown extends CountDownTimer {

    public final OrderBonusBottomView bottomView;

    public OrderBonusCountdown(OrderBonusBottomView bottomView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bottomView = bottomView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 61500 ms shows 01:02 and 400 ms shows 00:01, while 0 ms leaves the text as
        // it was. Minutes are not capped, so 3700 s shows 61:40.
        double seconds = Math.ceil(millisUntilFinished / 1000.0d);
        int remainSeconds = (int) seconds;
        if (remainSeconds > 0) {
            int minute = remainSeconds / 60;
            int second = remainSeconds % 60;
            String timeString = String.format("%02d:%02d", minute, second);
            String text = bottomView.getResources().getString(R.string.keno_order_bonus_time_format, timeString);
            SpannableString styledText = new SpannableString(text);
            // The span covers the first occurrence of the time string in the formatted text.
            int startIndex = text.indexOf(timeString);
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9926")), startIndex, startIndex + timeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            OrderBonusBottomView.getWaitBonusText(bottomView).setText(styledText);
        }
    }

    @Override
    public void onFinish() {
        OrderBonusBottomView.setBonusCountdown(bottomView, null);
    }
}
