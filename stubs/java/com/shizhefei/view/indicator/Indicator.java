/*
 * Stand-in for the shizhefei ViewPagerIndicator library's Indicator (com.shizhefei:ViewPagerIndicator
 * is not on Maven Central): a row of tab views fed by an IndicatorAdapter, one of them selected.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Supplies the tab views; notifyDataSetChanged makes the indicator rebuild them. */
    abstract class IndicatorAdapter {
        private final Set<Runnable> observers = new LinkedHashSet<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : observers.toArray(new Runnable[0])) {
                observer.run();
            }
        }

        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
