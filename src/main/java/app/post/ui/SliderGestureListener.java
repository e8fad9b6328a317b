/*
 * Gesture callbacks for an ImageSlidersView. Only single tap-up reports handled: it reads the
 * pager's current item and, for a non-negative index, the slide count, then returns true. Down,
 * scroll and fling return false, while show-press and long-press do nothing.
 */
package app.post.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.community.app.ui.ImageSlidersView;

public class SliderGestureListener implements GestureDetector.OnGestureListener {
    private final ImageSlidersView slidersView;

    public SliderGestureListener(ImageSlidersView slidersView) {
        this.slidersView = slidersView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // SliderTouchListener returns the detector's result, so false on a down leaves the touch
        // unconsumed and the pager still gets it.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int index = slidersView.getViewPager().getCurrentItem();
        if (index >= 0) {
            int slideCount = slidersView.getSlides().length;
        }

        // Reports the tap-up as handled to the gesture detector.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
