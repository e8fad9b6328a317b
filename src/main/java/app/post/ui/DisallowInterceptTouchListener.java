/*
 * Stops the controller's parent from intercepting the touch stream whenever the controller is
 * touched. Returning false lets the touched view still handle the event itself.
 */
package app.post.ui;

import android.view.MotionEvent;
import android.view.View;

public class DisallowInterceptTouchListener implements View.OnTouchListener {

    public final VideoPlayerController view;

    public DisallowInterceptTouchListener(final VideoPlayerController view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // Requested on each touch because a parent clears this request when a gesture ends.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
