package app.personal.ui;

import android.text.TextUtils;

import com.community.app.views.personal.CollectionsActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Styles tab titles. The activity argument is not kept.
 */
public class CollectionsTabListener implements TabLayout.c {
    public CollectionsTabListener(CollectionsActivity activity) {
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // b styles the title with true and c with false. Null tabs and tabs with empty text are
        // skipped.
        if (tab == null) {
            return;
        }
        if (!TextUtils.isEmpty(tab.c)) {
            CollectionsActivity.setTabTitleStyle(tab, true);
        }
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        if (tab == null) {
            return;
        }
        if (!TextUtils.isEmpty(tab.c)) {
            CollectionsActivity.setTabTitleStyle(tab, false);
        }
    }
}
