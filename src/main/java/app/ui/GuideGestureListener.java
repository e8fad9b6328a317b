/*
 * Steps through a guide screen on single taps: each tap shows the next layout, and a tap on the
 * last layout finishes the activity. Other gestures do nothing, and each boolean callback returns
 * false.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.xb.topnews.views.NoviceGuideActivity;

public class GuideGestureListener implements GestureDetector.OnGestureListener {
    
    public final NoviceGuideActivity activity;
    
    public GuideGestureListener(NoviceGuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent motionEvent) {
    
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Example: with three layouts, taps at index 0 and 1 move on to 1 and 2, while a tap at
        // index 2 finishes the activity.
        if (NoviceGuideActivity.getCurrentIndex(activity) == NoviceGuideActivity.getGuideLayouts(activity).length - 1) {
            activity.finish();
        } else {
            NoviceGuideActivity.incrementCurrentIndex(activity);
            NoviceGuideActivity.showLayout(activity);
        }
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent motionEvent) {
    
    }
    
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }
}
