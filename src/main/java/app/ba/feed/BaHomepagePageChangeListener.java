/*
 * Reacts to page selection in the BA homepage pager. It stores the selected position on the tab
 * adapter and tells each page fragment that is a DrawerStateListener whether it is the selected
 * page. It then saves a click event when the selected tab is the post tab or the qualified tab.
 * Scroll callbacks are ignored.
 */
package app.ba.feed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.bean.BaPage;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageActivity;

import app.main.DrawerStateListener;
import app.stats.Stats;
import app.stats.StatsEvent;

public class BaHomepagePageChangeListener implements ViewPager.OnPageChangeListener {
    public final BaHomepageActivity activity;

    public BaHomepagePageChangeListener(BaHomepageActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * page 改变之后，通知子fragments，并记录点击统计
     * @param position 选中页号
     */
    @Override
    public void onPageSelected(int position) {
        // The adapter keeps the selected page in primaryPosition.
        BaHomepageActivity.getTabAdapter(activity).primaryPosition = position;
        // Each listening fragment gets setLoading(true) only at the selected index: selecting
        // index 1 of three pages sends false, true, false.
        for(int i = 0; i < BaHomepageActivity.getTabAdapter(activity).getCount(); i ++) {
            Fragment f = BaHomepageActivity.getTabAdapter(activity).getFragmentAt(BaHomepageActivity.getViewPager(activity), i);
            // The instanceof test skips fragments that are null or not listeners.
            if (f instanceof DrawerStateListener) {
                ((DrawerStateListener) f).setLoading(i == position);
            }
        }

        // The tabs list is indexed by pager position, so it needs one entry for each page.
        BaPage.BaTab tab = BaHomepageActivity.getTabAdapter(activity).tabs.get(position);
        // Only POST-type tabs whose identifier is post or qualified are logged, each event
        // carrying the BA id as a key and value pair; every other tab saves no event.
        if (BaPage.BaTab.BaTabType.POST.equals(tab.getType()) && TextUtils.equals(tab.getIdentifier(), "post")) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_post_tab", 0, new Object[]{"ba_id", BaHomepageActivity.getBaId(activity)})});
        } else if (BaPage.BaTab.BaTabType.POST.equals(tab.getType()) && TextUtils.equals(tab.getIdentifier(), "qualified")) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_qualified_tab", 0, new Object[]{"ba_id", BaHomepageActivity.getBaId(activity)})});
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
