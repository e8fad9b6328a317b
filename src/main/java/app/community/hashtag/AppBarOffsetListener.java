/*
 * Restyles the hashtag posts screen as its app bar scrolls. When the bar is fully collapsed it
 * sets a dark status bar, uses the light back arrow and shows the toolbar title; at any other
 * offset it reverts all three. It also pins the refresh layout's content whenever the bar is not
 * fully expanded.
 */
package app.community.hashtag;

import android.view.View;

import com.community.app.views.hashtag.HashtagPostsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util2.AppUtils;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HashtagPostsActivity activity;

    public AppBarOffsetListener(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed means the offset's magnitude equals the total scroll range; for example,
        // offset -300 with a range of 300 gives 0.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            AppUtils.setStatusBarDarkMode(this.activity, true);
            this.activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back_light);
            HashtagPostsActivity.getToolbarTitleView(this.activity).setVisibility(View.VISIBLE);
        } else {
            AppUtils.setStatusBarDarkMode(this.activity, false);
            this.activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
            HashtagPostsActivity.getToolbarTitleView(this.activity).setVisibility(View.INVISIBLE);
        }
        // An offset of 0 is the fully expanded bar, the only state that unpins the content; every
        // other offset pins it.
        if (verticalOffset == 0) {
            if (HashtagPostsActivity.getRefreshLayout(this.activity) != null) {
                HashtagPostsActivity.getRefreshLayout(this.activity).setPinContent(false);
            }
        } else if (HashtagPostsActivity.getRefreshLayout(this.activity) != null) {
            HashtagPostsActivity.getRefreshLayout(this.activity).setPinContent(true);
        }
    }
}
