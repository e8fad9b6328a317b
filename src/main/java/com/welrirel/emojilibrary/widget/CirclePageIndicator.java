/*
 * Draws a centered row of dots, one per page of the attached ViewPager, and fills the current
 * page's dot. setViewPager registers this view as the pager's page-change listener and takes the
 * current item. onPageSelected then updates the page and redraws. Every page event is also
 * forwarded to the optional outer listener set by setOnPageChangeListener. The current page
 * survives state saving through SavedState.
 */
package com.welrirel.emojilibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.emoji.widget.CirclePageIndicatorCreator;
import app.emoji.widget.CirclePageListener;

/**
 * Row of dots under the emoji pages: one dot per page, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements CirclePageListener {

    public final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int currentPage;
    public float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels; at a density of 2 it is 6px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        pageFill.setColor(Color.parseColor("#FFDDDDDD"));
        currentFill.setColor(Color.parseColor("#FF888888"));
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the dot diameter plus vertical padding plus 1. With a 6px radius and no
        // padding that gives 13, and the width always takes the spec's size.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No pager, no adapter or a single page draws nothing.
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count <= 1) {
            return;
        }
        // Dot centers are 3 radii apart, and the row of centers is centered in the view. With
        // radius 6, gap 18 and 4 pages, the span is 54; in a 200px view startX is 73, so the dots
        // sit at 73, 91, 109 and 127.
        float gap = radius * 3;
        float width = (count - 1) * gap;
        float startX = (getWidth() - width) / 2f;
        // The dots sit vertically one radius below the top padding.
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, i == currentPage ? currentFill : pageFill);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selected page changes the filled dot; scrolling alone does not.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // After the restore, the page is taken from the saved state rather than read from the
        // pager.
        requestLayout();
    }

    public static class SavedState extends BaseSavedState {

        /**
         * The parcel creator is supplied by CirclePageIndicatorCreator.
         */
        public static final Parcelable.Creator CREATOR = new CirclePageIndicatorCreator();

        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the page after the super state, in the same order that writeToParcel writes it.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
