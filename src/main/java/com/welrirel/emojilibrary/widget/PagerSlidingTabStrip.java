/*
 * Shows the emoji pager's pages as equal-width tab TextViews in a horizontal LinearLayout inside
 * this scroll view. setViewPager must come first: it registers PageListener and builds the tabs,
 * because notifyDataSetChanged dereferences the pager. While the pager scrolls, PageListener
 * records the page and its fraction, scrolls the strip and redraws. onDraw then slides the
 * indicator between the current and the next tab. Tab taps go to TabClickListener, and after
 * layout ScrollToCurrentTabListener takes the strip. Both reach its state through the static
 * accessors.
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
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.emoji.widget.PagerSlidingTabStripCreator;
import app.emoji.widget.ScrollToCurrentTabListener;
import app.emoji.widget.TabClickListener;

/**
 * Tab strip of the emoji panel: one tab per pager page (the adapter's page titles), an indicator
 * line under the current tab that follows the pager while it scrolls, and a tap on a tab selects
 * its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public final LinearLayout tabsContainer;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager pager;
    public int tabCount;
    public int currentPosition;
    public float currentPositionOffset;
    public int lastScrollX;
    public boolean smoothScroll = true;
    public int indicatorHeight;
    public int scrollOffset;
    public final PageListener pageListener = new PageListener();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport lets the weighted tabs share the full width when they fit. Enabling drawing
        // lets onDraw paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator is 2dp tall. The scroll offset of 52dp keeps some room to the left of the
        // current tab when the strip scrolls.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.parseColor("#FF666666"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A missing adapter gives zero tabs, so no indicator is drawn.
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title is labelled with its 1-based number; page 0 shows "1".
            tab.setText(title != null ? title : String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            // A width of 0 with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // After the next layout, ScrollToCurrentTabListener receives the strip.
        getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToCurrentTabListener(this));
    }

    public void scrollToChild(int position, int offset) {
        // With no tabs, or a position past the built tabs, nothing scrolls.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Any tab but the first, or any partial offset, is pulled back by scrollOffset. For a tab
        // at left 300 with offset 40 at density 2, that gives 340 − 104 = 236. The first tab with
        // no offset stays at its left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // The new position is kept in lastScrollX, and scrollTo is skipped when the position has
        // not changed.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, without tabs, or when the restored position is
        // past the built tabs.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // The edges are blended toward the next tab by the page fraction. At 0.25, from a tab
            // at 0–100 to one at 100–200, the indicator spans 25–125. The last tab is never
            // blended.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // The indicator fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPosition = currentPosition;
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
        // The restored position takes effect on the next draw.
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    /**
     * These accessors give the listener classes, which hold only the strip, access to its
     * position, pager, scrolling and smooth-scroll flag.
     */
    public static void setCurrentPosition(PagerSlidingTabStrip strip, int position) {
        strip.currentPosition = position;
    }

    public static int getCurrentPosition(PagerSlidingTabStrip strip) {
        return strip.currentPosition;
    }

    public static ViewPager getPager(PagerSlidingTabStrip strip) {
        return strip.pager;
    }

    public static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        strip.scrollToChild(position, offset);
    }

    public static boolean isSmoothScroll(PagerSlidingTabStrip strip) {
        return strip.smoothScroll;
    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Pages that have no built tab are ignored.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The scroll offset is the page fraction times the current tab's width; 0.5 of a 120px
            // tab gives 60.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to the pager's current item with no
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator CREATOR = new PagerSlidingTabStripCreator();

        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the position after the super state, in the same order that writeToParcel writes
         * it.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
