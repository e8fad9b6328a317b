package app.search.ui;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;

/**
 * Forwards b to setTabBold with bold and c with normal weight.
 */
public class SearchTabListener implements TabLayout.c {

    public final SearchResultFragment owner;

    public SearchTabListener(SearchResultFragment owner) {
        this.owner = owner;

    }

    @Override
    public void a(TabLayout.f_2 tabFragment) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {

        // Skips null tabs and empty c, because setTabBold calls c.toString().
        if (tab != null && !TextUtils.isEmpty(tab.c)) {
            SearchResultFragment.applyTabStyle(this.owner, tab, true);
        }
    }

    @Override
    public void c(TabLayout.f_2 tab) {

        if (tab != null && !TextUtils.isEmpty(tab.c)) {
            SearchResultFragment.applyTabStyle(this.owner, tab, false);
        }
    }
}
