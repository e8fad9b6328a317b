/*
 * Routes each touch on a media pager through a GestureDetector that is built with
 * ViewerScrollListener and ViewerTapListener. On a lift or cancel, it settles a vertical drag
 * tracked by the registered DragTouchListener before falling back to normal ViewPager handling. A
 * drag that ends far enough from rest starts the activity's exit transition, while a shorter one
 * animates back or resets. dispatchTouchEvent reads and clears the listener's isDragging flag and
 * reads its start coordinates, so the drag code must set those before the finger lifts.
 */
package com.community.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.views.mediaviewer.MediasViewerActivity;

import app.util.Logger;
import app.post.ui.ViewerScrollListener;
import app.post.ui.ViewerTapListener;
import app.mediaviewer.item.DragTouchListener;
import app.mediaviewer.item.MediaViewerItem;

public class MediaViewerPager extends ViewPager {
    public GestureDetector gestureDetector;
    /**
     * Set through setOnSingleTapUpListener. dispatchTouchEvent casts it to DragTouchListener, so
     * it must be a DragTouchListener or null.
     */
    public OnSingleTapUpListener singleTapUpListener;

    public MediaViewerPager(Context context) {
        super(context);

        gestureDetector = new GestureDetector(new ViewerScrollListener(this));
        gestureDetector.setOnDoubleTapListener(new ViewerTapListener(this));
    }

    public MediaViewerPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetector(new ViewerScrollListener(this));
        gestureDetector.setOnDoubleTapListener(new ViewerTapListener(this));
    }

    public static OnSingleTapUpListener getOnSingleTapUpListener(MediaViewerPager pager) {
        return pager.singleTapUpListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event handled, the method returns here, so neither paging
        // nor the drag settling below runs for that event.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            OnSingleTapUpListener onSingleTapUpListener = singleTapUpListener;
            if (onSingleTapUpListener != null) {
                DragTouchListener dragTouchListener = (DragTouchListener) onSingleTapUpListener;
                MediasViewerActivity activity = dragTouchListener.activity;

                MediasViewerActivity.setCurrentPosition(activity, 0);

                boolean isTouchReleased = false;
                // Clearing isDragging first makes the settle logic run once per drag. The event is
                // then consumed, so the pager does not also react to the lift.
                if (dragTouchListener.isDragging) {
                    dragTouchListener.isDragging = false;
                    isTouchReleased = true;

                    Fragment fragment = MediasViewerActivity.getPagerAdapter(dragTouchListener.activity) != null
                            ? MediasViewerActivity.getPagerAdapter(dragTouchListener.activity).currentFragment : null;
                    MediaViewerItem item = fragment instanceof MediaViewerItem ? (MediaViewerItem) fragment : null;
                    // Falls back to the screen height when there is no adapter or the current page
                    // is not a MediaViewerItem.
                    int contentHeight = item != null
                            ? item.getContentHeight()
                            : activity.getResources().getDisplayMetrics().heightPixels;
                    int abs = MediasViewerActivity.getViewPager(activity).getScrollY();
                    int calculatedHeight = ((MediasViewerActivity.getCoordinatorLayout(activity).getHeight() + contentHeight) / 2);
                    // The threshold is 15% of the midpoint between the coordinator's height and
                    // the content height. Example: a coordinator of 2000 px and content of 1000 px
                    // give 1500, and a scroll of 300 gives 0.2. That closes the viewer, provided
                    // the scroll and startX share a sign or either is zero.
                    boolean closable = Math.abs((float) abs / calculatedHeight) > 0.15
                            && ((float) abs * dragTouchListener.startX >= 0.0F);

                    if (closable) {
                        activity.startDragExitTransition();
                    } else {
                        // Below the close threshold, a scroll larger than 10 DIP (as converted by
                        // Logger.applyDimension) animates to startY, and a smaller one resets the
                        // drag state directly.
                        if (Math.abs(abs) > Logger.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.0F)) {
                            activity.animateToPosition((int) dragTouchListener.startY);
                        } else {
                            activity.resetDragState();
                        }
                    }
                }

                if (isTouchReleased) {
                    // consume.
                    return true;
                }
            }
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return true;
        }
    }

    public interface OnSingleTapUpListener {}

    public void setOnSingleTapUpListener(OnSingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }

    /** = getOnSingleTapUpListener */
    public static OnSingleTapUpListener getSingleTapUpListener(MediaViewerPager pager) {
        return getOnSingleTapUpListener(pager);
    }
}
