/*
 * A page-change listener type for the circle indicator that adds no methods of its own.
 */
package app.emoji.widget;

import androidx.viewpager.widget.ViewPager;

public interface CirclePageListener extends ViewPager.OnPageChangeListener {
}
