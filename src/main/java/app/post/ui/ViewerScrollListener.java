/*
 * Turns scroll gestures on the media viewer pager into a vertical drag of the current item. All
 * state lives in the DragTouchListener registered as the pager's single-tap listener and in the
 * viewer activity it references. A drag can begin only while the activity's current position is 0
 * and the gesture is mostly vertical with one finger. While dragging, the view pager follows the
 * finger, the background and navigation bar fade with distance, and the item shrinks. Only
 * onScroll ever reports an event as consumed, and only during a drag.
 */
package app.post.ui;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.community.app.ui.MediaViewerPager;
import com.community.app.views.mediaviewer.MediasViewerActivity;

import app.bootstrap.AppUtils;
import app.mediaviewer.item.DragTouchListener;
import app.mediaviewer.item.MediaPageFragment;
import app.mediaviewer.item.MediaViewerItem;
import app.mediaviewer.item.PhotoFragment;

public class ViewerScrollListener implements GestureDetector.OnGestureListener {

    public final MediaViewerPager pager;

    public ViewerScrollListener(MediaViewerPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean used = false;
        // With no registered listener, nothing happens and false is returned.
        if (MediaViewerPager.getSingleTapUpListener(pager) != null) {
            DragTouchListener dragTouchListener = (DragTouchListener) MediaViewerPager.getSingleTapUpListener(pager);
            if (MediasViewerActivity.getCurrentPosition(dragTouchListener.activity) == 0) {
                MediasViewerActivity.MediaPagerAdapter pagerAdapter = MediasViewerActivity.getPagerAdapter(dragTouchListener.activity);
                // A missing adapter leaves currentFragment null, so no drag can start; a drag
                // already in progress continues, using the screen height as the content height.
                Fragment currentFragment = pagerAdapter != null ? MediasViewerActivity.getPagerAdapter(dragTouchListener.activity).currentFragment : null;
                // The gesture counts as vertical when distanceX is 0 or abs(distanceY / distanceX)
                // > 1.5. For example, dx 2 and dy 4 give a ratio of 2 and pass, while dx 4 and dy
                // 4 give 1 and fail. Requiring a single pointer keeps pinch zooms out.
                if ((distanceX == 0 ? true : Math.abs(distanceY / distanceX) > 1.5) && e2.getPointerCount() == 1) {
                    if (currentFragment instanceof PhotoFragment || currentFragment instanceof MediaPageFragment) {
                        MediaViewerItem mediaViewerItem = (MediaViewerItem) currentFragment;
                        // No drag starts while the pager is unscrolled and the item can still
                        // scroll that way itself. A drag starts on distanceY < 0 at the top edge,
                        // on distanceY > 0 at the bottom edge, or whenever the pager is already
                        // offset.
                        if (MediasViewerActivity.getViewPager(dragTouchListener.activity).getScrollY() == 0 && (!(distanceY < 0) ||
                                                                                                                       !mediaViewerItem.isAtTopEdge()) && (!(
                                distanceY
                                        >
                                        0) || !mediaViewerItem
                                               .isAtBottomEdge())) {

                        } else {
                            // The start position is captured only on the first scroll of a drag,
                            // and the app bar and bottom views are hidden.
                            if (!dragTouchListener.isDragging) {
                                dragTouchListener.startY = MediasViewerActivity.getViewPager(dragTouchListener.activity).getScrollX();
                            }
                            dragTouchListener.isDragging = true;
                            MediasViewerActivity.getAppBar(dragTouchListener.activity).setVisibility(View.INVISIBLE);
                            MediasViewerActivity.getBottomViews(dragTouchListener.activity).setVisibility(View.INVISIBLE);
                        }
                    } else if (currentFragment != null) {
                        if (!dragTouchListener.isDragging) {
                            dragTouchListener.startY = MediasViewerActivity.getViewPager(dragTouchListener.activity).getScrollX();
                        }
                        dragTouchListener.isDragging = true;
                        MediasViewerActivity.getAppBar(dragTouchListener.activity).setVisibility(View.INVISIBLE);
                        MediasViewerActivity.getBottomViews(dragTouchListener.activity).setVisibility(View.INVISIBLE);
                    }
                }
                // isDragging stays set between events, so later scrolls keep moving the pager even
                // when they fail the vertical test above.
                if (dragTouchListener.isDragging) {

                    dragTouchListener.startX = distanceY;


                    // Items reporting overflowing height move only vertically, at 40% of the
                    // delta, so distanceY 10 scrolls 4 px. Other items follow both axes in full.
                    // The int cast truncates, so deltas under 1 px move nothing.
                    boolean isOverflowScroll = currentFragment instanceof MediaViewerItem && (((MediaViewerItem) currentFragment).isOverflowingHeight());

                    if (isOverflowScroll) {
                        MediasViewerActivity.getViewPager(dragTouchListener.activity).scrollBy(0, (int) (distanceY * 0.4));
                    } else {
                        MediasViewerActivity.getViewPager(dragTouchListener.activity).scrollBy((int) distanceX, (int) distanceY);
                    }
                    // Fragments that are not a MediaViewerItem use the display height as their
                    // content height.
                    int contentHeight = currentFragment instanceof MediaViewerItem ?
                                        ((MediaViewerItem) currentFragment).getContentHeight() :
                                        dragTouchListener.activity.getResources().getDisplayMetrics().heightPixels;
                    // revealPercent = 1 - min(1, abs(scrollY) / ((coordinatorHeight +
                    // contentHeight) / 4)), and the division by 4 is an integer division. Example:
                    // heights 2000 and 1200 give 800, so a scrollY of -400 gives 0.5, and 800 or
                    // more gives 0.
                    float revealPercent = 1 - Math.min(1, Math.abs(MediasViewerActivity.getViewPager(dragTouchListener.activity).getScrollY()
                            / (float)((MediasViewerActivity.getCoordinatorLayout(dragTouchListener.activity).getHeight() + contentHeight) / 4)));

                    //淡出行为控制
                    int alpha = (int) (255 * revealPercent);
                    // Alpha is 255 times revealPercent, truncated, so 0.5 gives 127. The
                    // background uses gray 33, 33, 33 and the navigation bar uses black, both at
                    // that alpha.
                    int color = Color.argb(alpha, 33, 33, 33);

                    MediasViewerActivity.getCoordinatorLayout(dragTouchListener.activity).setBackgroundColor(color);

                    int navColor = Color.argb(alpha, 0, 0, 0);

                    AppUtils.setNavigationBarColor(dragTouchListener.activity, navColor);

                    // The scale follows revealPercent but never drops below 0.35, so 0.2 scales to
                    // 0.35. The clamp comes after the colors are set, so the fade can reach 0
                    // while the item stays at 0.35. Items with overflowing height are not scaled.
                    if (!isOverflowScroll && currentFragment instanceof MediaViewerItem) {
                        revealPercent = Math.max(revealPercent, 0.35f);
                        ((MediaViewerItem) currentFragment).setScaleX(revealPercent);
                        ((MediaViewerItem) currentFragment).setScaleY(revealPercent);
                    }

                    // True only when a drag handled this event.
                    used = true;
                }
            }
        }
        return used;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
