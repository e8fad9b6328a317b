/*
 * A one-shot countdown that hides the owning video controller's top and bottom bars once the given
 * time elapses; intermediate ticks do nothing.
 */
package app.post.ui;

import android.os.CountDownTimer;

public class AutoHideTimer extends CountDownTimer {

    public final VideoPlayerController owner;

    public AutoHideTimer(VideoPlayerController controller, long millisInFuture,
        long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.setTopBottomVisible(false);
    }
}
