/*
 * Lets a ViewPager share drags with scrollable children while handing sustained vertical drags to
 * its ancestors. Each event is first dispatched normally. The pager then tracks the active pointer
 * and counts consecutive moves that are not horizontal drags some view can take. That count
 * decides whether ancestors may intercept, and whether the event is also fed straight to the
 * pager's own onTouchEvent.
 */
package com.community.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipebackViewPager extends ViewPager {

    public int mActivePointerId = -1;

    public float mLastMotionX;
    public float mLastMotionY;

    public int verticalMoveCount = 0;

    public SwipebackViewPager(Context context) {
        super(context);
    }

    public SwipebackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                verticalMoveCount = 0;

                break;
            }

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                // findPointerIndex returns -1 once the tracked pointer is no longer in the event.
                if (activePointerIndex == -1) {
                    break;
                }

                final float x = ev.getX(activePointerIndex);
                final float dx = x - mLastMotionX;
                final float y = ev.getY(activePointerIndex);
                final float dy = y - mLastMotionY;

                mLastMotionX = x;
                mLastMotionY = y;

                // A move counts as horizontal only when |dx| exceeds |dy| and canScroll reports
                // that this pager or a child under (x, y) can scroll by dx.
                boolean inter = Math.abs(dx) > Math.abs(dy) && canScroll(this, true, (int) dx, (int) x, (int) y);
                if (inter) {
                    verticalMoveCount = 0;
                } else {
                    verticalMoveCount++;
                }

                // Three non-horizontal moves in a row (count 3) let ancestors intercept, and a
                // single horizontal move resets the count. On a ViewGroup this call also sets the
                // same flag on the pager itself.
                if (verticalMoveCount > 2) {
                    // 长期上下滚动，禁止ViewPager处理
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    // 左右滚动
                    requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;

        }

        // While the count is at most 2, every event, including the DOWN, also reaches ViewPager's
        // onTouchEvent directly, so paging follows the finger even when a child consumed the
        // event.
        if (verticalMoveCount <= 2)
        super.onTouchEvent(ev);

        // Returns the normal dispatch result, which is false if that dispatch threw.
        return result;
    }
}
