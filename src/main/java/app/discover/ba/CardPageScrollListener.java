package app.discover.ba;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the looping card pager away from its ends: when a drag settles on the first or last page,
 * it jumps without animation to the same card in the middle copy.
 */
public class CardPageScrollListener extends ViewPager.SimpleOnPageChangeListener {

    public final MyBaHomeFragment fragment;

    public CardPageScrollListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        int count = fragment.cards.size();
        ViewPager pager = fragment.viewPager;
        if (count <= 1 || pager.getAdapter() == null) {
            return;
        }
        int total = pager.getAdapter().getCount();
        int current = pager.getCurrentItem();
        if (total > count && (current == 0 || current == total - 1)) {
            pager.setCurrentItem(count + current % count, false);
        }
    }
}
