/*
 * Handles clicks on a row's share button. It shares the FeedsPost held in the view's tag, and the
 * LinkShareProvider is created on first use and then reused. Clicks on other view ids, or with a
 * tag that is not a FeedsPost, do nothing.
 */
package app.tag;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.tag.TagPostsActivity;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class TagPostsShareClickListener implements View.OnClickListener {

    public final TagPostsActivity activity;

    public TagPostsShareClickListener(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.share) {
            Object tag = v.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost feeds = (FeedsPost) tag;
                if (TagPostsActivity.getShareProvider(activity) == null) {
                    TagPostsActivity.setShareProvider(activity, new LinkShareProvider());
                }
                AppUtils.shareFromActivity(activity, TagPostsActivity.getShareProvider(activity), feeds, null);
            }
        }
    }
}
