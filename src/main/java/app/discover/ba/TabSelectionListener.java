/*
 * Bolds a tab's title when it is selected and removes the bold when it is deselected, through
 * BaTabFragment.setTabBold on the owning fragment. Tabs that are null or have empty text are
 * skipped, and reselection does nothing.
 */
package app.discover.ba;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final BaTabFragment owner;

    public TabSelectionListener(BaTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            BaTabFragment.setTabBold(owner, tab, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            BaTabFragment.setTabBold(owner, tab, false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
