/*
 * Countdown that moves an ImageSlidersView to the next slide on each tick, wrapping to the first,
 * while the view is attached and visible. When it finishes, it clears itself from the view.
 */
package app.post.ui;

import android.os.CountDownTimer;

import com.community.app.ui.ImageSlidersView;

public class SliderTimer extends CountDownTimer {
    private final ImageSlidersView slidersView;

    public SliderTimer(ImageSlidersView slidersView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.slidersView = slidersView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks with more than 997,000 ms left do not move the slide; for a 1,000,000 ms timer
        // with 1,000 ms ticks, that is about the first three seconds.
        if (millisUntilFinished > 997 * 1000) {
            return;
        }

        // Null or empty slides mean there is nothing to advance, and the modulo below would divide
        // by zero.
        int slideCount = null != slidersView.getSlides() ? slidersView.getSlides().length : 0;
        if (slideCount == 0) {
            return;
        }

        if (slidersView.isAttached() && slidersView.isVisible()) {
            // Example with 4 slides at item 3: (3 + 1) % 4 = 0, so it scrolls back to the first
            // slide with animation.
            int newIdx = (slidersView.getViewPager().getCurrentItem() + 1) % slideCount;
            slidersView.getViewPager().setCurrentItem(newIdx, true);
        }
    }

    @Override
    public void onFinish() {
        slidersView.setTimer(null);
    }
}
