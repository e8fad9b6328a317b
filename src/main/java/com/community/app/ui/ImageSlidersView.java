/*
 * Shows a paged set of ImageSlider images with an indicator centered at the bottom, driven by a
 * CountDownTimer. On each width change, the height follows the first slide's aspect ratio. The
 * timer starts when the view becomes visible and stops when it is hidden or detached. Page
 * content, timer ticks and touches are delegated to ImagePagerAdapter, SliderTimer,
 * SliderTouchListener and SliderGestureListener. Each of these is handed this view and reads its
 * state through the accessors at the end.
 */
package com.community.app.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.bean.ImageSlider;
import com.shizhefei.view.indicator.FixedIndicatorView;

import app.post.ui.ImagePagerAdapter;
import app.post.ui.SliderGestureListener;
import app.post.ui.SliderTouchListener;
import app.post.ui.SliderTimer;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ImageSlidersView extends FrameLayout {

    public ViewPager viewPager;
    public FixedIndicatorView indicator;
    public IndicatorViewPager indicatorController;
    /**
     * Width from the last layout; a layout at the same width skips the height calculation.
     */
    public int lastWidth;

    public boolean attached = false;
    public boolean visible = false;

    /**
     * startTimer and cancelTimer keep at most one timer through this field, which is null when
     * none is running.
     */
    public CountDownTimer timer;
    /**
     * One object serves as the indicator pager adapter and, after the cast in initViews, as the
     * IndicatorViewPagerAdapter.
     */
    public IndicatorViewPager.IndicatorPagerAdapter pageChangeListener
            = new ImagePagerAdapter(this);

    /**
     * Starts empty rather than null, so onLayout sizes nothing until slides are set.
     */
    public ImageSlider[] slides = new ImageSlider[0];

    public GestureDetector gestureDetector = new GestureDetector(new SliderGestureListener(this));

    public ImageSlidersView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ImageSlidersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageSlidersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Detaching stops the timer so it does not keep running after the view leaves the window.
        cancelTimer();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        if (width != lastWidth) {
            lastWidth = width;
            if (slides != null && slides.length != 0) {
                ImageSlider slider = slides[0];
                //calc height
                if (lastWidth <= 0 || slider.getW() <= 0 || slider.getH() <= 0) {
                    // Unknown sizes leave the current height unchanged.
                    return;
                }
                // Example: a slide with w 600 and h 300 on a 1080-pixel width gives 300 / 600 *
                // 1080 = 540.
                int h = (int) ((float) slider.getH() / slider.getW() * lastWidth);
                // The height is written into the existing layout params without requesting a
                // layout, so it takes effect on a later layout pass.
                getLayoutParams().height = h;
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; INVISIBLE and GONE both count as not
        // visible and stop the timer.
        visible = visibility == View.VISIBLE;
        if (visible) {
            startTimer();
        } else {
            cancelTimer();
        }
    }

    /**
     * A second call while a timer exists does nothing, so repeated visibility changes never stack
     * timers.
     */
    public final void startTimer() {
        if (timer != null) {
            return;
        }
        // In CountDownTimer's milliseconds this means 1,000,000 in total with a tick every 3,000,
        // about 333 ticks before it finishes.
        timer = new SliderTimer(this, 1000_000L, 3_000L);
        timer.start();
    }

    public final void cancelTimer() {
        if (timer != null) {
            // Clearing the field lets startTimer create a fresh timer later.
            timer.cancel();
            timer = null;
        }
    }


    public final void initViews(Context context) {
        viewPager = new SwipebackViewPager(context);
        addView(viewPager,
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                ));
        indicator = new FixedIndicatorView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2.f,
                        context.getResources().getDisplayMetrics());
        // Added after the pager, so the indicator is drawn above the images.
        addView(indicator, params);
        // The indicator starts hidden, and nothing here shows it.
        indicator.setVisibility(GONE);
        // Links the indicator to the pager so that page changes and indicator state follow each
        // other.
        indicatorController = new IndicatorViewPager(indicator, viewPager);
        // hand the pager adapter to the view pager and the indicator adapter to the indicator
        IndicatorViewPager.IndicatorViewPagerAdapter adapter =
                (IndicatorViewPager.IndicatorViewPagerAdapter) pageChangeListener;
        indicatorController.setAdapter(adapter);
        // Touches on the pager go to SliderTouchListener, which is handed this view.
        viewPager.setOnTouchListener(new SliderTouchListener(this));
    }

    // ---- accessors for the slider's pager adapter, timer and gesture listener ----

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public ImageSlider[] getSlides() {
        return slides;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTimer(CountDownTimer timer) {
        // Replaces the stored timer without cancelling the old one.
        this.timer = timer;
    }
}
