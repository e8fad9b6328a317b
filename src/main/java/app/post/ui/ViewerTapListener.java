/*
 * Handles the viewer pager's tap gestures. A confirmed single tap, one not followed by a second
 * tap, calls onTapToDismiss on the activity held by the pager's DragTouchListener. Every method
 * returns false, so no tap is reported as consumed.
 */
package app.post.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.community.app.ui.MediaViewerPager;

import app.mediaviewer.item.DragTouchListener;

public class ViewerTapListener implements GestureDetector.OnDoubleTapListener {

    public final MediaViewerPager pager;

    public ViewerTapListener(MediaViewerPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Nothing happens when no single-tap listener is registered.
        if (MediaViewerPager.getSingleTapUpListener(pager) != null) {
            ((DragTouchListener) MediaViewerPager.getSingleTapUpListener(pager)).activity.onTapToDismiss();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
