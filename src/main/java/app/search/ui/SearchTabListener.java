/*
 * Bolds a tab's title when it becomes selected and returns it to normal weight when it is
 * unselected, through the result fragment's setTabBold. Tabs with null or empty text are skipped,
 * since the styling reads and trims that text; reselecting changes nothing.
 */
package app.search.ui;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;

public class SearchTabListener implements TabLayout.OnTabSelectedListener {

    public final SearchResultFragment owner;

    public SearchTabListener(SearchResultFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onTabReselected(TabLayout.Tab tabFragment) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            SearchResultFragment.applyTabStyle(this.owner, tab, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            SearchResultFragment.applyTabStyle(this.owner, tab, false);
        }
    }
}
