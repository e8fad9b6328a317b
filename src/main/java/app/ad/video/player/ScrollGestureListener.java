/*
 * Scrolls the move layout with vertical drags while its scroll offset is below the video view's
 * height; past that, it scrolls only back down, and only when the web view is at its top.
 */
package app.ad.video.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.xb.topnews.ad.views.AdVideoMoveLinearLayout;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AdVideoMoveLinearLayout layout;

    public ScrollGestureListener(AdVideoMoveLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AdVideoMoveLinearLayout.expandParent(layout);
        if (AdVideoMoveLinearLayout.getVideoView(layout).getHeight() > layout.getScrollY()) {
            layout.scrollBy(0, (int)distanceY);
            // The offset is clamped so it never goes below 0.
            if (layout.getScrollY() < 0) {
                layout.setScrollY(0);
            }
        } else if (distanceY < 0.0F && !AdVideoMoveLinearLayout.getWebView(layout).canScrollVertically(-1)) {
            layout.scrollBy(0, (int)distanceY);
            if (layout.getScrollY() < 0) {
                layout.setScrollY(0);
            }
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
