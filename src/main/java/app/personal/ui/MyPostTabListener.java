/*
 * Bolds a tab's title when it is selected and un-bolds it when it is deselected, through
 * MyPostActivity.setTabBold; reselection changes nothing, and the activity passed in is not kept.
 */
package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.MyPostActivity;
import com.google.android.material.tabs.TabLayout;

public class MyPostTabListener implements TabLayout.OnTabSelectedListener {

    public MyPostTabListener(MyPostActivity activity) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Null tabs and tabs without text are skipped.
        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            MyPostActivity.setTabBold(tab, true);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null && !TextUtils.isEmpty(tab.getText())) {
            MyPostActivity.setTabBold(tab, false);
        }
    }
}
