/*
 * A web view that takes part in AndroidX nested scrolling as a child. It tracks the vertical drag
 * itself and offers each move and fling to a nested scrolling parent through childHelper. Every
 * touch event is still passed on to the web view's own onTouchEvent. onInterceptTouchEvent and
 * onTouchEvent share the drag state (isBeingDragged, lastY, activePointerId, velocityTracker,
 * nestedYOffset), and endDrag resets it when a gesture ends.
 */
package app.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;

import com.community.app.views.AppWebView;

public class NestedScrollWebView extends AppWebView implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Reused buffers for the parent's nested scroll replies, so move events allocate no arrays.
     */
    public final int[] scrollConsumed = new int[2];

    public final int[] scrollOffset = new int[2];

    public ScrollerCompat scroller;

    public NestedScrollingChildHelper childHelper;

    public int touchSlop;

    /**
     * Set once movement passes touchSlop, or when a touch lands while the scroller is still
     * animating.
     */
    public boolean isBeingDragged = false;

    /**
     * Y of the active pointer at the last handled event; each move's delta is lastY minus the new
     * Y.
     */
    public int lastY;

    /**
     * -1 means no pointer is tracked; move handling in onInterceptTouchEvent does nothing while it
     * is -1.
     */
    public int activePointerId = -1;

    /**
     * Running total of how far nested scrolling has shifted the touch coordinates during the
     * gesture, reset on ACTION_DOWN. It is added to copied events so the velocity is measured in
     * stable coordinates.
     */
    public int nestedYOffset;

    public VelocityTracker velocityTracker;

    public int maximumFlingVelocity;

    public int minimumFlingVelocity;

    public NestedScrollWebView(Context context) {
        super(context, null, android.R.attr.webViewStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        Context localContext = getContext();
        this.scroller = ScrollerCompat.create(localContext, null);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The helper must exist before the next call, because setNestedScrollingEnabled delegates
        // to it.
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Closes a gesture: clears the drag flag, releases the velocity tracker back to its pool and
     * tells the parent that nested scrolling has stopped.
     */
    public final void endDrag() {
        this.isBeingDragged = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        stopNestedScroll();
    }

    /**
     * Starts a vertical fling from the current scroll position with X velocity 0. Y is clamped to
     * 0..(first child's height minus the padded view height) and may overshoot by half the view
     * height. Example: a 1000 px view with no padding and a 3000 px child gives a range of 0..2000
     * and 500 px of overshoot.
     */
    public void fling(int velocityY) {
        int j = 0;
        // With no child view there is nothing to measure, so no fling is started.
        if (getChildCount() > 0) {
            int i = getHeight() - getPaddingBottom() - getPaddingTop();
            int k = (getChildAt(0)).getHeight();
            this.scroller.fling(getScrollX(), getScrollY(), j, velocityY, 0, 0, 0, Math.max(0, k - i), 0, i / 2);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * When the lifted pointer was the active one, tracking moves to the other pointer so the drag
     * continues without a jump.
     */
    public final void onSecondaryPointerUp(MotionEvent motionEvent) {
        // Extracts the pointer index from the action's index bits, e.g. action 0x0106 gives index
        // 1.
        int j = (motionEvent.getAction() & 0xFF00) >> 8;
        if (motionEvent.getPointerId(j) == this.activePointerId) {
            int i;
            // Picks index 1 if pointer 0 was lifted, otherwise index 0.
            if (j == 0) {
                i = 1;
            } else {
                i = 0;
            }
            this.lastY = ((int) motionEvent.getY(i));
            this.activePointerId = motionEvent.getPointerId(i);
            if (this.velocityTracker != null) {
                // Earlier samples belong to the lifted finger, so the tracker is cleared to keep
                // them out of the new pointer's velocity.
                this.velocityTracker.clear();
                return;
            }
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports that no nested scroll is in progress as a parent, so the axis test in
        // onInterceptTouchEvent always passes.
        return 0;
    }

    public int getScrollRange() {
        // Both springBack and fling checks use this as the top of the scroll range, taken as the
        // full vertical content range from computeVerticalScrollRange.
        return computeVerticalScrollRange();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int i = motionEvent.getAction();
        // Once a drag is under way, moves are intercepted without further
        // checks.
        if ((i == MotionEvent.ACTION_MOVE) && (this.isBeingDragged)) {
            return true;
        }
        // Masking off the pointer index bits lets multi-touch actions match their base constants.
        switch (i & 0xFF) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // At the end of a gesture, a position beyond either end of 0..getScrollRange() is
                // pulled back, animating on later frames.
                if (this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                this.lastY = ((int) motionEvent.getY());
                this.activePointerId = motionEvent.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }
                this.velocityTracker.addMovement(motionEvent);
                this.scroller.computeScrollOffset();
                // computeScrollOffset advances the scroller first, so a fling still running when
                // the finger lands counts as a drag and the touch is intercepted.
                this.isBeingDragged = !this.scroller.isFinished();
                // 2 is the vertical axis flag.
                startNestedScroll(2);
                break;
            case MotionEvent.ACTION_MOVE: {
                int pointerId = this.activePointerId;
                // After an up or cancel has cleared the pointer, moves are ignored until the next
                // down.
                if (pointerId == -1) {
                    break;
                }
                int j = motionEvent.findPointerIndex(pointerId);
                // The active pointer is not present in this event, so the move is ignored.
                if (j == -1) {
                    String str = "Invalid pointerId=" + pointerId + " in onInterceptTouchEvent";
                    break;
                }
                int y = (int) motionEvent.getY(j);
                // A drag starts only when the finger has moved more than touchSlop from lastY.
                // Example: with slop 8 and lastY 100, y 110 starts a drag but y 105 does not.
                if (Math.abs(y - this.lastY) > this.touchSlop && (0x2 & getNestedScrollAxes()) == 0) {
                    this.isBeingDragged = true;
                    this.lastY = y;
                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    }
                    this.velocityTracker.addMovement(motionEvent);
                    this.nestedYOffset = 0;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops ancestors from taking the rest of the gesture once this view owns
                        // the drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(motionEvent);
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so later events go to onTouchEvent.
        return this.isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Created lazily because endDrag releases the tracker at the end of each gesture.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        // The copy carries the accumulated nested offset, so velocity tracking is not disturbed
        // when the parent moves this view; the original event reaches the WebView unchanged.
        MotionEvent offsetEvent = MotionEvent.obtain(motionEvent);
        int j = motionEvent.getActionMasked();
        boolean canFling = false;
        // The offset is cleared before the copy is shifted, so each new gesture starts from zero.
        if (j == MotionEvent.ACTION_DOWN) {
            this.nestedYOffset = 0;
        }
        offsetEvent.offsetLocation(0.0F, this.nestedYOffset);
        switch (j) {
            case MotionEvent.ACTION_DOWN: {
                // Touching during a running fling stops the fling and counts as a drag, so the
                // parent is asked not to intercept.
                this.isBeingDragged = !this.scroller.isFinished();
                if (this.isBeingDragged) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.lastY = ((int) motionEvent.getY());
                this.activePointerId = motionEvent.getPointerId(0);
                startNestedScroll(2);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.isBeingDragged) {
                    VelocityTracker tracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at maximumFlingVelocity.
                    tracker.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                    int velocityY = (int) tracker.getYVelocity(this.activePointerId);
                    if (Math.abs(velocityY) > this.minimumFlingVelocity) {
                        // The sign is flipped because a downward finger motion (positive velocity)
                        // scrolls the content toward the top (negative scroll).
                        int flingVelocity = -velocityY;
                        int k = getScrollY();
                        // Fling only if there is room in the direction of travel. Example: at
                        // scrollY 0 a downward swipe gives a negative flingVelocity, the first
                        // test fails and canFling stays false.
                        if ((k > 0 || flingVelocity > 0) && (k < getScrollRange() || flingVelocity < 0)) {
                            canFling = true;
                        }
                        // The parent gets the fling first; if it consumes the pre-fling, this view
                        // neither reports nor runs its own fling.
                        if (!dispatchNestedPreFling(0.0F, flingVelocity)) {
                            dispatchNestedFling(0.0F, flingVelocity, canFling);
                            if (canFling) {
                                fling(flingVelocity);
                            }
                        }
                    } else if (this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                        // Reached when the release is slower than minimumFlingVelocity and
                        // springBack finds the position out of range.
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                this.activePointerId = -1;
                endDrag();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    new StringBuilder("Invalid pointerId=").append(this.activePointerId).append(" in onTouchEvent").toString();
                    break;
                }
                int k = (int) motionEvent.getY(pointerIndex);
                int m = this.lastY - k;
                // The parent may take part of the delta before this view handles it. The rest
                // stays in m, while the event copy and nestedYOffset move by the parent's share.
                if (dispatchNestedPreScroll(0, m, this.scrollOffset, this.scrollConsumed)) {
                    m -= this.scrollOffset[1];
                    offsetEvent.offsetLocation(0.0F, this.scrollConsumed[1]);
                    this.nestedYOffset += this.scrollConsumed[1];
                }
                // Crossing the slop starts the drag and removes the slop from the delta so the
                // first step does not jump. Example: with slop 8, m 30 becomes 22 and m -30
                // becomes -22.
                if (!this.isBeingDragged && Math.abs(m) > this.touchSlop) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    this.isBeingDragged = true;
                    if (m > 0) {
                        m -= this.touchSlop;
                    } else {
                        m += this.touchSlop;
                    }
                }
                if (this.isBeingDragged) {
                    // lastY is stored minus what the parent consumed, matching the shifted
                    // coordinates of the next event.
                    this.lastY = (k - this.scrollConsumed[1]);
                    int oldScrollY = getScrollY();
                    int scrolledDeltaY = getScrollY() - oldScrollY;
                    // The remainder is offered to the parent as unconsumed scroll. If the parent
                    // moves, lastY, the event copy and nestedYOffset are shifted by its share.
                    if (dispatchNestedScroll(0, scrolledDeltaY, 0, m - scrolledDeltaY, this.scrollConsumed)) {
                        this.lastY -= this.scrollConsumed[1];
                        offsetEvent.offsetLocation(0.0F, this.scrollConsumed[1]);
                        this.nestedYOffset += this.scrollConsumed[1];
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (this.isBeingDragged && getChildCount() > 0
                        && this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                this.activePointerId = -1;
                endDrag();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly added finger becomes the active pointer, and lastY moves to it so the
                // next delta is measured from there.
                int i = motionEvent.getActionIndex();
                this.lastY = ((int) motionEvent.getY(i));
                this.activePointerId = motionEvent.getPointerId(i);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(motionEvent);
                // Reads lastY from whichever pointer is active after the hand-off.
                this.lastY = ((int) motionEvent.getY(motionEvent.findPointerIndex(this.activePointerId)));
                break;
            }
            default:
                break;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(offsetEvent);
        }
        // The copy came from MotionEvent.obtain, so it is recycled once the tracker has used it.
        offsetEvent.recycle();
        // The WebView still receives the unmodified event, so page content keeps handling taps and
        // its own scrolling.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
