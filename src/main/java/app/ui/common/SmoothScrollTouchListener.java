/*
 * A single shared touch listener with no fields. It passes every event to
 * SmoothScrollImagesLayout.handleTouch and returns true, which consumes the event so the view's
 * own onTouchEvent doesn't receive it.
 */
package app.ui.common;

import android.view.MotionEvent;
import android.view.View;

import com.xb.topnews.widget.SmoothScrollImagesLayout;

public final class SmoothScrollTouchListener implements View.OnTouchListener {

    public static final SmoothScrollTouchListener INSTANCE = new SmoothScrollTouchListener();

    private SmoothScrollTouchListener(){}

    @Override public final boolean onTouch(View v, MotionEvent event) {
        SmoothScrollImagesLayout.handleTouch(v, event);
        return true;
    }
}
