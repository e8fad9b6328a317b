/*
 * A ViewPager that still gets multi-touch gestures after a child has asked it not to intercept
 * touches. requestDisallowInterceptTouchEvent records the latest request, and dispatchTouchEvent
 * reads that flag to decide whether to lift the block for a single event.
 */
package com.welrirel.photopicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {

    public boolean disallowIntercept = false;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Let the pager itself see multi-touch events while a child has disallowed interception
        if (event.getPointerCount() > 1 && disallowIntercept) {
            // Interception is allowed again just for this dispatch, then the child's request is
            // restored so that later single-pointer events still go to the child.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }


    public MultiTouchViewPager(@NonNull Context context) {
        super(context);
    }

    public MultiTouchViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
