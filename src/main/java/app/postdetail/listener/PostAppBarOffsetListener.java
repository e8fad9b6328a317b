/*
 * Shows the toolbar's ba view only when the app bar is fully collapsed and hides it otherwise, and
 * acts only when the activity says the ba belongs in the toolbar.
 */
package app.postdetail.listener;

import android.view.View;

import com.community.app.views.postdetail.PostDetailActivity;
import com.google.android.material.appbar.AppBarLayout;

public class PostAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final PostDetailActivity activity;

    public PostAppBarOffsetListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, an offset of -300 counts as collapsed and shows the view;
        // any other offset hides it. INVISIBLE keeps its space in the toolbar layout.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            // Also needs a loaded detail with ba info, so a post without one never shows the view.
            if (PostDetailActivity.isShowBaInToolbar(activity) && PostDetailActivity.getPostDetail(activity) != null && PostDetailActivity.getPostDetail(activity).getBaInfo() != null) {
                PostDetailActivity.getToolbarBaView(activity).setVisibility(View.VISIBLE);
            }
        } else {
            if (PostDetailActivity.isShowBaInToolbar(activity)) {
                PostDetailActivity.getToolbarBaView(activity).setVisibility(View.INVISIBLE);
            }
        }
    }
}
