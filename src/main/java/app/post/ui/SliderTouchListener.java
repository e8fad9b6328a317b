/*
 * Pauses an ImageSlidersView's auto-advance while a finger is down and restarts it on release or
 * cancel. It then passes every event to the view's gesture detector and returns the detector's
 * result.
 */
package app.post.ui;

import android.view.MotionEvent;
import android.view.View;

import com.community.app.ui.ImageSlidersView;

public class SliderTouchListener implements View.OnTouchListener {
    private final ImageSlidersView slidersView;

    public SliderTouchListener(ImageSlidersView slidersView) {
        this.slidersView = slidersView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Other actions, such as move, leave the timer as it is.
            slidersView.cancelTimer();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            slidersView.startTimer();
        }
        // Whether the touch is consumed comes from the detector; an unconsumed down still reaches
        // the pager.
        return slidersView.getGestureDetector().onTouchEvent(event);
    }
}
