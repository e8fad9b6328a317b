/*
 * Shows one account's follow lists as two swipeable tabs: index 0 is the accounts it follows and
 * index 1 its followers. createIntent writes the target id, title and starting-tab flag into
 * extras. onCreate reads them back under the same keys and passes the id to the pager adapter. The
 * adapter builds a FriendListFragment per tab with that id and a follower flag.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentPagerAdapterBase;
import app.personal.ui.FriendListFragment;
import app.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

public class UserFriendsActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Static, so it holds no reference to the activity beyond the context passed in, which is used
     * only to look up tab titles.
     */
    private static class FriendsPagerAdapter extends FragmentPagerAdapterBase {

        public Context context;

        public long jacketId;

        public FriendsPagerAdapter(FragmentManager fm, Context context, long jacketId) {
            super(fm);
            this.context = context;
            this.jacketId = jacketId;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 occur because getCount returns 2. Position 0 gets
            // show_follower false; every other position gets true.
            if (position == 0) {
                Fragment fragment = new FriendListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("extra.target_jacket_id", jacketId);
                bundle.putBoolean("extra.show_follower", false);
                fragment.setArguments(bundle);
                return fragment;
            }
            Fragment fragment = new FriendListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("extra.target_jacket_id", jacketId);
            bundle.putBoolean("extra.show_follower", true);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same split as getItem, so each title matches its fragment.
            return position == 0 ? context.getResources().getString(R.string.user_follows) : context.getResources().getString(R.string.user_followers);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing id defaults to 0 and a missing flag to false, so the follows tab opens by
        // default.
        long jid = getIntent().getLongExtra("extra.target_jacket_id", 0);
        String targetName = getIntent().getStringExtra("extra.target_name");
        boolean showFollow = getIntent().getBooleanExtra("extra.show_follower", false);
        setContentView(R.layout.activity_user_friends);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is replaced only when a name was passed; otherwise the default activity title
        // stays.
        if (targetName != null) setTitle(targetName);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        FriendsPagerAdapter adapter = new FriendsPagerAdapter(getSupportFragmentManager(), this, jid);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles and keeps them in sync if the adapter
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // Index 1 is the followers tab.
        if (showFollow) viewPager.setCurrentItem(1);
    }

    /**
     * @param jacketId   个人的id
     * @param targetName 进入该activity标题
     * @param isFollower 是否显示粉丝
     */
    public static Intent createIntent(Context context, long jacketId, String targetName, boolean isFollower) {
        // These extra keys must stay identical to those read in onCreate and written into the
        // fragment arguments.
        Intent intent = new Intent(context, UserFriendsActivity.class);
        intent.putExtra("extra.target_jacket_id", jacketId);
        intent.putExtra("extra.target_name", targetName);
        intent.putExtra("extra.show_follower", isFollower);
        return intent;
    }
}
