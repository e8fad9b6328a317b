/*
 * Shares a user post when its share view is tapped, using the fragment's share handler; clicks on
 * any other view id, or on a view whose tag is not a FeedsPost, do nothing.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class ShareClickListener implements View.OnClickListener {

    public final UserPostsFragment fragment;

    public ShareClickListener(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //目前只有分享操作
        if (v.getId() == R.id.share) {
            Object tag = v.getTag();
            if (tag instanceof FeedsPost) {
                // The LinkShareProvider is made on first use and kept on the fragment for later
                // shares.
                if (UserPostsFragment.getRequest(fragment) == null) {
                    UserPostsFragment.setRequest(fragment, new LinkShareProvider());
                }
                AppUtils.shareFromFragment(fragment, UserPostsFragment.getRequest(fragment), (FeedsPost) tag, null);
            }
        }
    }
}
