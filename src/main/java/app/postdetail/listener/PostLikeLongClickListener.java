/*
 * On a long press of the like area, opens PostLikeDetailActivity for the loaded post and passes an
 * anonymous like count read from the pressed view's tag.
 */
package app.postdetail.listener;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;
import com.community.app.views.postdetail.PostDetailActivity;

public class PostLikeLongClickListener implements View.OnLongClickListener {

    public final PostDetailActivity activity;

    public PostLikeLongClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (PostDetailActivity.getPostDetail(activity) == null) {
            // Returns true even without a detail, so the long press is consumed.
            return true;
        }
        int anonymousLikeCount = 0;
        // A missing tag, or a tag that is not an Integer, counts as 0 anonymous likes.
        if (v.getTag() instanceof Integer) {
            anonymousLikeCount = (Integer) v.getTag();
        }
        v.getContext().startActivity
                (PostLikeDetailActivity.newIntent(v.getContext(), PostDetailActivity.getPostDetail(activity).getPostId(), anonymousLikeCount));
        return true;
    }
}
