/*
 * Saves a swipe statistic each time the gallery pager selects a page other than the last one seen.
 * The direction comes from comparing the new index with the stored one; the other two callbacks do
 * nothing.
 */
package app.discover.ba;

import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

/**
 * Listener for MyBa页的页面变化。
 */
public class MyBaPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MyBaHomeFragment fragment;
    /**
     * This holds the last selected pager index. It is seeded from the pager's current item at
     * construction, so the fragment's pager must already exist when the listener is built.
     */
    public int selectedPosition;

    public MyBaPageChangeListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
        selectedPosition = MyBaHomeFragment.getViewPager(fragment).getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int oldPosition = selectedPosition;
        if (position != oldPosition) {
            // A higher index is logged as a right swipe and a lower one as a left swipe; for
            // example, 4 to 5 is right. Reselecting the same index logs nothing, but the position
            // is still stored.
            if (position > oldPosition) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("my_joined_ba_feed_swipe_right", StatisticsAPI.ReadSource.HOME_MY_BA_GALLERY)});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("my_joined_ba_feed_swipe_left", StatisticsAPI.ReadSource.HOME_MY_BA_GALLERY)});
            }
        }
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
