/*
 * Shows who reacted to one post across two swipeable tabs, the first for likes and the second for
 * unlikes. The static intent builder stores a post id and a like state. onCreate reads them and
 * binds a two-page adapter to the pager. It links the tab strip to the pager, gives each tab an
 * icon-and-text view from the adapter, and opens tab 1 only for a like state of -1. Each page is a
 * PostLikeUsersFragment that gets its post id and like state as arguments, and applyTabStyle bolds
 * and darkens a selected tab's label.
 */
package com.community.app.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

import app.adapter.FragmentPagerAdapterBase;
import app.main.PostLikeTabListener;
import app.main.PostLikeUsersFragment;
import app.ui.BaseActivity;

public class PostLikeDetailActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PostPagerAdapter pagerAdapter;

    /**
     * The tab index is stored under the like-state key, so a caller passes -1 to open the unlike
     * tab; any other value opens the like tab.
     */
    public static Intent newIntent(Context context, long postId, int tabIndex) {
        Intent intent = new Intent(context, PostLikeDetailActivity.class);
        intent.putExtra("extra.post_id", postId);
        intent.putExtra("extra.like_state", tabIndex);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to post id 0 and like state 0, and a like state of 0 opens the
        // like tab.
        long postId = getIntent().getLongExtra("extra.post_id", 0);
        int likeState = getIntent().getIntExtra("extra.like_state", 0);
        int currentTab = 0;

        setContentView(R.layout.activity_like_detail);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        // Set up the view pager.
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new PostPagerAdapter(this, getSupportFragmentManager(), postId);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom views
        // below must be attached after this call or they would be lost.
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.setOnTabSelectedListener(new PostLikeTabListener(this));

        // The tabs were just built from the adapter, whose count is 2, so createTabView is asked
        // only for positions 0 and 1.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }

        // A like state of -1 opens the "unlike" tab, anything else the "like" tab.
        if (likeState == -1) {
            currentTab = 1;
        }

        viewPager.setCurrentItem(currentTab);

        // Only the starting tab is styled here; currentTab is 0 or 1, so getTabAt always finds one
        // of the two tabs.
        applyTabStyle(tabLayout.getTabAt(currentTab), true);
    }

    /**
     * Rebuilds the tab's label as a span over the whole trimmed text, bold when selected and
     * normal otherwise. The text comes from tab.getText(), which here is the adapter's page title,
     * so the tab must have a non-null title.
     */
    public static void applyTabStyle(TabLayout.Tab tab, boolean selected) {
        String html = tab.getText().toString().trim();
        SpannableString spannableString = new SpannableString(html);
        StyleSpan styleSpan;
        if (selected) {
            styleSpan = new StyleSpan(Typeface.BOLD);
        } else {
            styleSpan = new StyleSpan(Typeface.NORMAL);
        }

        spannableString.setSpan(styleSpan, 0, html.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Tabs given a view by createTabView hold a TextView, so the styled text and colour go
        // onto that view and its compound icon stays; any other tab gets the spannable as its own
        // text.
        if (tab.getCustomView() instanceof TextView) {
            TextView textView = (TextView) tab.getCustomView();
            textView.setText(spannableString);
            textView.setTextColor(Color.parseColor(selected ? "#151515" : "#4e4e4e"));
        } else {
            tab.setText(spannableString);
        }
    }

    /**
     * Supplies two pages that differ only in the like state handed to the fragment: 1 for page 0
     * and -1 for page 1. Both pages use the post id given at construction.
     */
    private static class PostPagerAdapter extends FragmentPagerAdapterBase {
        public long postId;
        public Context context;

        public PostPagerAdapter(Context context, FragmentManager fm, long postId) {
            super(fm);
            this.context = context;
            this.postId = postId;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                Fragment fragment = new PostLikeUsersFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("extra.post_id", postId);
                bundle.putInt("extra.like_state", 1);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new PostLikeUsersFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("extra.post_id", postId);
                bundle.putInt("extra.like_state", -1);
                fragment.setArguments(bundle);
                return fragment;
            }

            // Positions past 1 are not requested while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Builds a centred label with the same string as getPageTitle and an icon on its right:
         * the like icon for position 0 and the unlike icon for any other position.
         */
        public View createTabView(int position) {
            TextView button = new TextView(context);
            button.setTextAppearance(context, R.style.TabLayoutText);
            String text = null;
            if (position == 0) {
                text = context.getResources().getString(R.string.like_detail_like);
            } else if (position == 1) {
                text = context.getResources().getString(R.string.like_detail_unlike);
            }

            button.setText(text);
            button.setGravity(Gravity.CENTER);
            // Converts 5 dp to pixels with the screen density and truncates the result; at a
            // density of 2.0 this gives 10 px between the text and the icon.
            int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F,
                    context.getResources().getDisplayMetrics());
            button.setCompoundDrawablePadding(dp5);

            if (position == 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_feeds_post_like, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_feeds_post_unlike, 0);
            }

            return button;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return context.getResources().getString(R.string.like_detail_like);
            } else if (position == 1) {
                return context.getResources().getString(R.string.like_detail_unlike);
            }

            return null;
        }
    }
}
