/*
 * Counts down the preview ad, updating its label on each tick. When time runs out, it hides the ad
 * and starts playback if a player exists.
 */
package app.postdetail.listener;

import android.os.CountDownTimer;
import android.view.View;

public class PreviewAdCountdownTimer extends CountDownTimer {

    public final LiveVideoFragment fragment;

    public PreviewAdCountdownTimer(LiveVideoFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // The isAdVisible check ensures the ad is hidden and playback triggered once, even though
        // both onTick and onFinish can reach this code.
        if (LiveVideoFragment.isAdVisible(fragment)) {
            LiveVideoFragment.setAdVisible(fragment, false);
            LiveVideoFragment.getPreviewAdView(fragment).setVisibility(View.GONE);
            if (fragment.player != null) {
                LiveVideoFragment.triggerStartPlayback(fragment);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounding up keeps the label above 0 while any time remains: 2300 ms gives 3 and 800 ms
        // gives 1.
        final int time = (int) Math.ceil(millisUntilFinished / 1000d);
        if (time > 0) {
            LiveVideoFragment.getPreviewAdTime(fragment).setText(String.format("Phát sau %d giây", time));
        } else {
            if (LiveVideoFragment.isAdVisible(fragment)) {
                LiveVideoFragment.setAdVisible(fragment, false);
                LiveVideoFragment.getPreviewAdView(fragment).setVisibility(View.GONE);
                if (fragment.player != null) {
                    LiveVideoFragment.triggerStartPlayback(fragment);
                }
            }
        }
    }
}
