/*
 * Stand-in for the shizhefei ViewPagerIndicator library's FixedIndicatorView
 * (com.shizhefei:ViewPagerIndicator is not on Maven Central): a horizontal row of the adapter's tab
 * views; the current one is marked selected (setSelected), and a tapped one becomes current.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private final Runnable observer = this::rebuild;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        rebuild();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void rebuild() {
        int count = adapter != null ? adapter.getCount() : 0;
        // Existing tab views are handed back to the adapter as convert views.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(v -> setCurrentItemByUser(position));
            addView(tab);
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateSelection();
    }

    private void setCurrentItemByUser(int item) {
        int pre = currentItem;
        setCurrentItem(item);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentItem);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        updateSelection();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
