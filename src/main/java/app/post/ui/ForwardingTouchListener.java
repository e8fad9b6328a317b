/*
 * Calls pauseAutoScroll on the owning carousel when a finger goes down and resumeAutoScroll when
 * it lifts or the gesture is cancelled. Every event is then passed to the carousel's gesture
 * detector, and its result decides whether the touch is consumed.
 */
package app.post.ui;

import android.view.MotionEvent;
import android.view.View;

public class ForwardingTouchListener implements View.OnTouchListener {
    public final QualifiedPostCarousel owner;
    public ForwardingTouchListener(QualifiedPostCarousel owner){
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            QualifiedPostCarousel.pauseAutoScroll(owner);
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            QualifiedPostCarousel.resumeAutoScroll(owner);
        }
        return QualifiedPostCarousel.getGestureDetector(owner).onTouchEvent(event);
    }
}
