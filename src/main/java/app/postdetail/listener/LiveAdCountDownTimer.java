/*
 * Drives the ad's close countdown: each tick writes the whole seconds left into the close button
 * label, and the finish hides the ad.
 */
package app.postdetail.listener;

import android.os.CountDownTimer;

public class LiveAdCountDownTimer extends CountDownTimer {
    public final LiveAdView adView;

    public LiveAdCountDownTimer(LiveAdView adView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.adView = adView;
    }

    @Override
    public void onFinish() {
        // Once the view has left the window the timer does nothing more.
        if (!LiveAdView.isAttached(adView)) {
            return;
        }
        LiveAdView.hideAfterCountDown(adView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!LiveAdView.isAttached(adView)) {
            return;
        }
        // Rounds up, so 4300 ms left shows 5 and 700 ms left shows 1; the label never shows 0.
        int second = (int) Math.ceil(millisUntilFinished / 1000.0);
        if (second > 0) {
            String closeText = String.format("Đóng (%d)", second);
            LiveAdView.getCloseButton(adView).setText(closeText);
        }
    }
}
