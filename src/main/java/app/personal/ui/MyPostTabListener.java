package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.MyPostActivity;
import com.google.android.material.tabs.TabLayout;

public class MyPostTabListener implements TabLayout.c {

    public MyPostTabListener(MyPostActivity activity) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // Tabs with null or empty c text are skipped, so setTabBold is never called for them.
        if (tab != null && !TextUtils.isEmpty(tab.c)) {
            MyPostActivity.setTabBold(tab, true);
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {
        // Undoes the bold set in b, under the same null and empty checks.
        if (tab != null && !TextUtils.isEmpty(tab.c)) {
            MyPostActivity.setTabBold(tab, false);
        }
    }
}
