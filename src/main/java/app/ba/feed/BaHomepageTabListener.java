/*
 * Handles tab changes on the BA homepage tab bar. Selecting the POST tab whose identifier is post
 * binds the sort menu to that tab and saves a sorter click event. Unselecting or reselecting a tab
 * that has text reapplies its style, passing true on unselect and false on reselect.
 */
package app.ba.feed;

import android.text.TextUtils;

import com.community.app.net.bean.BaPage;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageActivity;
import com.google.android.material.tabs.TabLayout;

import app.stats.Stats;
import app.stats.StatsEvent;

public class BaHomepageTabListener implements TabLayout.OnTabSelectedListener {
    public final BaHomepageActivity activity;

    public BaHomepageTabListener(BaHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's position in the bar picks the matching tab data from the adapter.
        BaPage.BaTab tab2 = BaHomepageActivity.getTabAdapter(activity).getTabAt(tab.getPosition());
        // Other tabs, including the qualified POST tab, get no sort menu and save no event.
        if (BaPage.BaTab.BaTabType.POST.equals(tab2.getType()) && TextUtils.equals(tab2.getIdentifier(), "post")) {
            BaHomepageActivity.bindSortMenu(activity, tab);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_post_sorter", 0, new Object[]{"ba_id", BaHomepageActivity.getBaId(activity)})});
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // A null tab, or one with empty text, is left unstyled.
        if (tab != null && ! TextUtils.isEmpty(tab.getText())) {
            BaHomepageActivity.applyTabStyleFor(activity, tab, true);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselect applies the style with false, the opposite of unselect; onTabSelected applies
        // no style.
        if (tab != null && ! TextUtils.isEmpty(tab.getText())) {
            BaHomepageActivity.applyTabStyleFor(activity, tab, false);
        }
    }
}
