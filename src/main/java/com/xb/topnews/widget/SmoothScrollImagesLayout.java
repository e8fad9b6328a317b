/*
 * Drives an endless marquee of images from a Runnable that posts itself again on the view.
 * setImages rebuilds the row as two copies of the list and starts the loop. Each FRAME_MS the loop
 * moves the scroll position by STEP_PX and folds it back by half the row width, which lands on the
 * same picture in the other copy. running gates the loop and keeps start from posting a second
 * one; paused only skips steps, so the loop keeps ticking while a finger is down.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.common.SmoothScrollTouchListener;

/**
 * A strip of images that scrolls by itself, endlessly, to one side (setScrollOrientation: -1 left,
 * 1 right). The images stand twice in a row so the strip wraps without a jump. Touches don't
 * scroll it (SmoothScrollTouchListener); a finger held down pauses it.
 */
public class SmoothScrollImagesLayout extends HorizontalScrollView {

    /**
     * At one pixel every 16 ms the strip moves at most about 62 px a second.
     */
    public static final long FRAME_MS = 16L;
    public static final int STEP_PX = 1;

    public final LinearLayout container;
    public int scrollOrientation = -1;
    public boolean paused = false;
    public boolean running = false;

    public final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // stop() clears running; this check ends the loop without posting again even if a run
            // still arrives.
            if (!running) {
                return;
            }
            if (!paused) {
                step();
            }
            // Posts again while paused too, so scrolling goes on at the next frame after the
            // finger lifts.
            postDelayed(this, FRAME_MS);
        }
    };

    public SmoothScrollImagesLayout(Context context) {
        this(context, null);
    }

    public SmoothScrollImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnTouchListener(SmoothScrollTouchListener.INSTANCE);
    }

    /**
     * Any view may be passed; one that is not this layout is ignored. DOWN pauses, UP or CANCEL
     * resumes, and moves change nothing.
     */
    public static void handleTouch(View v, MotionEvent event) {
        if (!(v instanceof SmoothScrollImagesLayout)) {
            return;
        }
        SmoothScrollImagesLayout layout = (SmoothScrollImagesLayout) v;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            layout.paused = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            layout.paused = false;
        }
    }

    public void setScrollOrientation(int orientation) {
        // Any negative value becomes -1 and zero or positive becomes 1, so step moves exactly
        // STEP_PX either way.
        this.scrollOrientation = orientation < 0 ? -1 : 1;
    }

    public void setImages(int[] resIds) {
        container.removeAllViews();
        // A null or empty array leaves the row empty and does not start the loop.
        if (resIds == null || resIds.length == 0) {
            return;
        }
        // Two rounds make the row's second half a copy of the first, which step relies on when it
        // wraps at half the width.
        for (int round = 0; round < 2; round++) {
            for (int resId : resIds) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setAdjustViewBounds(true);
                image.setImageResource(resId);
                container.addView(image, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        start();
    }

    public final void step() {
        // Half the row width is the length of one copy; before layout it is 0 and the step is
        // skipped.
        int half = container.getWidth() / 2;
        if (half <= 0) {
            return;
        }
        // Moving left means the content slides left: the scroll position grows.
        int x = getScrollX() - scrollOrientation * STEP_PX;
        // With half = 1000 and orientation -1, 999 steps to 1000 and folds to 0, showing the same
        // picture; with orientation 1, 1 steps to 0 and folds to 1000.
        if (x >= half) {
            x -= half;
        } else if (x <= 0) {
            x += half;
        }
        scrollTo(x, 0);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The first step comes one frame later; the running check stops repeated starts from
        // doubling the speed.
        postDelayed(scroller, FRAME_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(scroller);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again after a reattach only if images were set.
        if (container.getChildCount() > 0) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach removes the pending post so the loop ends with the view.
        stop();
        super.onDetachedFromWindow();
    }
}
