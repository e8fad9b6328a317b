/*
 * Android timer that drives a CountDownView. Each tick stores the seconds left, rounded up, and
 * shows them. On finish it reaches the fragment through the view's SplashCountDownCallback and
 * tells that fragment's listener the countdown ended.
 */
package ad.splash;

import android.os.CountDownTimer;

import com.xb.topnews.ad.splash.CountDownView;

import app.util.Logger;

public class CountDownViewTimer extends CountDownTimer {

    public final CountDownView countDownView;

    public CountDownViewTimer(CountDownView countDownView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countDownView = countDownView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 计算倒计时应该显示的数字并更新
        String tag = CountDownView.TAG;
        // This logs the value from the previous tick, before the update below.
        Logger.debug("remain:").append(CountDownView.remainOf(countDownView)).toString();
        // Rounding up keeps the first whole second visible: 4,200 ms left shows 5, and anything
        // under 1,000 ms shows 1.
        CountDownView.setRemain(countDownView, (int) Math.ceil((float) millisUntilFinished / 1000.0f));
        if (CountDownView.remainOf(countDownView) > 0) {
            CountDownView.countDownTextOf(countDownView).setText(String.valueOf(CountDownView.remainOf(countDownView)));
        }
    }

    @Override
    public void onFinish() {
        // 回调结束方法
        if (CountDownView.listenerOf(countDownView) != null) {
            // The cast requires the view's listener to be a SplashCountDownCallback, because that
            // class holds the fragment.
            SplashCountDownCallback callback = (SplashCountDownCallback) CountDownView.listenerOf(countDownView);
            if (BaseAdFragment.getListener(callback.fragment) != null) {
                BaseAdFragment.getListener(callback.fragment).onCountDownEnd();
            }
        }
    }
}
