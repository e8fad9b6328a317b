/*
 * Countdown that auto-hides the player controls. It ignores ticks, and when time runs out it calls
 * setTopBottomVisible(false) on its controller, which VideoPlayerController starts with a 3-second
 * span.
 */
package ad.nativeview;

import android.os.CountDownTimer;

public class ControllerHideTimer extends CountDownTimer {
    public final VideoPlayerController controller;

    public ControllerHideTimer(VideoPlayerController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        controller.setTopBottomVisible(false);
    }
}
