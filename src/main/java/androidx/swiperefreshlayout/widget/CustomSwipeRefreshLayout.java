/*
 * Extends the swipe-to-refresh layout so that each call to setTargetOffsetTopAndBottom is reported
 * to an optional OnSwipeListener. The listener receives the running total offset and whether a
 * touch is in progress. dispatchTouchEvent sets userTouch on ACTION_DOWN and clears it on
 * ACTION_UP or ACTION_CANCEL before passing the event on, so the flag shows whether a finger was
 * down when the target moved.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Starts at 0 and adds up every offset passed to setTargetOffsetTopAndBottom, so moves of +30
     * then -10 report 30 and then 20.
     */
    public int offsetY;
    public OnSwipeListener mOnSwipeListener = null;
    public boolean userTouch = false;

    public interface OnSwipeListener {
        void onSwipe(int offsetY, boolean userTouch);
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.userTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.userTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public CustomSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwipeRefreshLayout(@NonNull Context context) {
        super(context, null);
    }

    public void setOnSwipeListener(OnSwipeListener customSwipeManager) {
        this.mOnSwipeListener = customSwipeManager;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    public void setTargetOffsetTopAndBottom(int offset) {
        super.setTargetOffsetTopAndBottom(offset);
        this.offsetY += offset;
        OnSwipeListener onSwipeListener = this.mOnSwipeListener;
        if (onSwipeListener != null) {
            onSwipeListener.onSwipe(this.offsetY, this.userTouch);
        }
    }
}
