/*
 * Touch listener for the seek bar. On every touch it asks the controller's parent not to intercept
 * touch events, so a scrolling ancestor does not take over the drag. It returns false so the seek
 * bar still handles the event.
 */
package ad.nativeview;

import android.view.MotionEvent;
import android.view.View;

public class ParentTouchListener implements View.OnTouchListener {
    public final VideoPlayerController controller;

    public ParentTouchListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        controller.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
