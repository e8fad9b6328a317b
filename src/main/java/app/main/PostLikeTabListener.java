/*
 * Restyles tabs on the post-like detail screen as they gain or lose selection, through
 * PostLikeDetailActivity.applyTabStyle. Null tabs and tabs with empty text are left alone, and
 * reselecting a tab does nothing.
 */
package app.main;

import android.text.TextUtils;

import com.community.app.views.PostLikeDetailActivity;
import com.google.android.material.tabs.TabLayout;

public class PostLikeTabListener implements TabLayout.OnTabSelectedListener {

    public PostLikeTabListener(PostLikeDetailActivity activity) {
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if ((tab == null) || (TextUtils.isEmpty(tab.getText()))) {
            return;
        }
        PostLikeDetailActivity.applyTabStyle(tab, true);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if ((tab == null) || (TextUtils.isEmpty(tab.getText()))) {
            return;
        }
        PostLikeDetailActivity.applyTabStyle(tab, false);
    }
}
