/*
 * Shares the feed post stored as the tag of a clicked share view. A LinkShareProvider is created
 * as the activity's result delegate on the first share and reused afterwards.
 */
package app.community.hashtag;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.hashtag.HashtagPostsActivity;
import com.xb.community.R;

import app.util2.AppUtils;
import app.share.LinkShareProvider;

public class HashtagShareClickListener implements View.OnClickListener {
    public final HashtagPostsActivity activity;

    public HashtagShareClickListener(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            Object tag = view.getTag();
            // Clicks on a share view whose tag is not a FeedsPost are ignored.
            if (tag instanceof FeedsPost) {
                if (HashtagPostsActivity.getActivityResultDelegate(this.activity) == null) {
                    HashtagPostsActivity.setActivityResultDelegate(this.activity, new LinkShareProvider());
                }
                AppUtils.shareFromActivity(this.activity, HashtagPostsActivity.getActivityResultDelegate(this.activity), (FeedsPost) tag, null);
            }
        }
    }
}
