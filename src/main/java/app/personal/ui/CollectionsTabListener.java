/*
 * Restyles tab titles when selection changes: a selected tab gets the selected title style, a
 * deselected tab the plain style, and reselecting a tab changes nothing. Null tabs and tabs with
 * empty text are left alone, and the activity passed to the constructor is not kept.
 */
package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.CollectionsActivity;
import com.google.android.material.tabs.TabLayout;

public class CollectionsTabListener implements TabLayout.OnTabSelectedListener {
    public CollectionsTabListener(CollectionsActivity activity) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (!TextUtils.isEmpty(tab.getText())) {
            CollectionsActivity.setTabTitleStyle(tab, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (!TextUtils.isEmpty(tab.getText())) {
            CollectionsActivity.setTabTitleStyle(tab, false);
        }
    }
}
