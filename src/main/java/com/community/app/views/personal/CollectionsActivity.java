/*
 * Shows two collection pages, titled from collect_post and collect_album, in a ViewPager linked to
 * a TabLayout. onCreate picks the starting page from the extra.tab string and stores it in the
 * adapter's selectedIndex before attaching the adapter. It then links the tabs, the pager and two
 * listeners, which receive the activity and can reach the adapter through getPagerAdapter. The
 * adapter builds each page fragment once, on demand, and flags the page that matches
 * selectedIndex. PublishWindowManager is attached while the activity is resumed.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentPagerAdapterBase;
import app.main.DrawerStateListener;
import app.mvp.MvpPresenter;
import app.personal.ui.CollectionsFragment;
import app.personal.ui.CollectionsPageListener;
import app.personal.ui.CollectionsTabListener;
import app.personal.ui.FavouriteAlbumPresenter;
import app.personal.ui.FavoritesFragment;
import app.personal.ui.JoinedBaFragment;
import app.post.ui.PublishWindowManager;
import app.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

public class CollectionsActivity extends BaseActivity {

    public CollectionsPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String selectedTab = getIntent().getStringExtra("extra.tab");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mypost);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new CollectionsPagerAdapter(this, getSupportFragmentManager());

        // Only the exact string "album" picks page 1; a missing extra or any other value picks
        // page 0, since TextUtils.equals accepts null.
        int tabIndex = TextUtils.equals(selectedTab, "album") ? 1 : 0;
        // This has to be set before setAdapter, so that getItem sees the requested page when the
        // pager first builds its pages.
        pagerAdapter.selectedIndex = tabIndex;
        {
            Fragment fragment = pagerAdapter.fragments != null ? pagerAdapter.fragments[tabIndex] : null;
            if (fragment instanceof DrawerStateListener) {
                ((DrawerStateListener) fragment).setLoading(true);
            }
        }

        viewPager.setAdapter(pagerAdapter);
        // Passing true keeps the tab titles in step when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        tabLayout.setOnTabSelectedListener(new CollectionsTabListener(this));
        viewPager.addOnPageChangeListener(new CollectionsPageListener(this));

        viewPager.setCurrentItem(tabIndex);

        // The bold style is applied only after setupWithViewPager, because that call fills the
        // tabs with titles from getPageTitle.
        setTabTitleStyle(tabLayout.getTabAt(tabIndex), true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the attach in onResume, this ties the publish window to the activity only
        // while it is in the foreground.
        PublishWindowManager.getInstance(this).detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishWindowManager.getInstance(this).attach(this);
    }

    /**
     * Rebuilds the tab text as a SpannableString with a single bold or normal StyleSpan over its
     * whole trimmed length; e.g. "Albums " becomes "Albums" with a span from 0 to 6.
     */
    public static void setTabTitleStyle(TabLayout.Tab tab, boolean selected) {
        String title = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(title);
        CharacterStyle span;
        if (selected) {
            span = new StyleSpan(Typeface.BOLD);
        } else {
            span = new StyleSpan(Typeface.NORMAL);
        }
        spannableString.setSpan(span, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spannableString);
    }

    /**
     * Fixed two-page adapter whose fragments array, sized from getCount in the constructor, caches
     * each page once it has been built.
     */
    public static class CollectionsPagerAdapter extends FragmentPagerAdapterBase {
        public Context context;
        public int selectedIndex = 0;
        public Fragment[] fragments;

        public CollectionsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            fragments = new Fragment[getCount()];
        }

        @Override
        public Fragment getItem(int i) {
            // A cached fragment is returned as is, so the selectedIndex check below only affects
            // the first build of each page.
            if (fragments[i] != null) {
                return fragments[i];
            }
            switch (i) {
                case 0: {
                    CollectionsFragment fragment = new CollectionsFragment();
                    if (i == selectedIndex) {
                        fragment.favouritesOnly = true;
                        // A freshly built fragment may have no presenter yet, and then only
                        // favouritesOnly records the selection.
                        MvpPresenter presenter = fragment.presenter;
                        if (presenter != null) {
                            ((FavoritesFragment) presenter).setPageVisible(true);
                        }
                    }
                    fragments[0] = fragment;
                    return fragment;
                }
                case 1: {
                    JoinedBaFragment fragment = new JoinedBaFragment();
                    // As with page 0, only the requested page gets favouritesOnly set, and its
                    // presenter is updated too if one already exists.
                    if (i == selectedIndex) {
                        fragment.favouritesOnly = true;
                        MvpPresenter presenter = fragment.presenter;
                        if (presenter != null) {
                            ((FavouriteAlbumPresenter) presenter).setFavouritesOnly(true);
                        }
                    }
                    fragments[1] = fragment;
                    return fragment;
                }
            }

            // Any index other than 0 or 1 yields null.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.collect_post);
                case 1:
                    return context.getResources().getString(R.string.collect_album);
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    // Accessor for the page listener.
    public static CollectionsPagerAdapter getPagerAdapter(CollectionsActivity a) {
        return a.pagerAdapter;
    }
}
