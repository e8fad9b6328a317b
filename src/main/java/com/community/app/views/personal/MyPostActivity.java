/*
 * Shows three pages in a ViewPager for the user's posts, replies and drafts, with the first two
 * built for the jacket id read from AppPrefs. The TabLayout follows the pager, MyPostTabListener
 * handles tab changes, and setTabBold marks a tab by restyling its title text. The publish window
 * manager is attached to this activity on resume and detached on pause.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

import app.ui.BaseActivity;
import app.prefs.AppPrefs;
import app.adapter.FragmentPagerAdapterBase;
import app.personal.ui.MyPostTabListener;
import app.personal.ui.MyReplyFragment;
import app.personal.ui.PostDraftListFragment;
import app.personal.ui.UserPostsFragment;
import app.post.ui.PublishWindowManager;
import app.util.Logger;

public class MyPostActivity extends BaseActivity {

    public MyPostPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypost);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // ViewPager
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new MyPostPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Passing true lets the tabs rebuild when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setOnTabSelectedListener(new MyPostTabListener(this));
        // The first tab is made bold by hand at start; later changes go through MyPostTabListener.
        setTabBold(tabLayout.getTabAt(0), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairing attach here with detach in onPause keeps the publish window tied to this
        // activity only while it is in the foreground.
        PublishWindowManager.getInstance(this).attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishWindowManager.getInstance(this).detach(this);
    }

    /**
     * Replaces the tab title with a span covering the whole trimmed text, e.g. " Posts " becomes
     * "Posts" in bold; false applies a NORMAL span instead. The tab must already have non-null
     * text.
     */
    public static void setTabBold(TabLayout.Tab tab, boolean bold) {
        String title = tab.getText().toString().trim();
        SpannableString spanString = new SpannableString(title);
        CharacterStyle span = bold ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL);
        spanString.setSpan(span, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spanString);
    }

    /**
     * Fixed three-page adapter where positions 0, 1 and 2 are posts, replies and drafts; any other
     * position gets a null title and a null fragment.
     */
    private static class MyPostPagerAdapter extends FragmentPagerAdapterBase {

        public Context context;

        public MyPostPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Resources res = context.getResources();

            switch (position) {
                case 0:
                    return res.getString(R.string.mypost_post);
                case 1:
                    return res.getString(R.string.mypost_reply);
                case 2:
                    return res.getString(R.string.mypost_draft);
            }

            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The posts page is built for the current jacket id and tagged with the
                    // MY_POST read source.
                    return UserPostsFragment.newInstance(AppPrefs.getJacketId(), ReadSource.MY_POST);

                case 1:
                    long identityId = AppPrefs.getJacketId();
                    MyReplyFragment frag = new MyReplyFragment();
                    // The replies fragment receives the same id as its extra.target_jacket_id
                    // argument.
                    Logger.putArgument("extra.target_jacket_id", identityId, frag);
                    return frag;

                case 2:
                    return new PostDraftListFragment();
            }

            return null;
        }

    }
}
