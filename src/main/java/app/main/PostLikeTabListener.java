package app.main;

import android.text.TextUtils;

import com.community.app.views.PostLikeDetailActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Restyles tabs when b or c is called. Tabs that are null or have an empty c field are skipped.
 */
public class PostLikeTabListener implements TabLayout.c {

    public PostLikeTabListener(PostLikeDetailActivity activity) {
    }


    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {
        if ((tab == null) || (TextUtils.isEmpty(tab.c))) {
            return;
        }
        // b passes true to applyTabStyle, and c passes false.
        PostLikeDetailActivity.applyTabStyle(tab, true);

    }

    @Override
    public void c(TabLayout.f_2 tab) {
        if ((tab == null) || (TextUtils.isEmpty(tab.c))) {
            return;
        }
        PostLikeDetailActivity.applyTabStyle(tab, false);
    }
}
