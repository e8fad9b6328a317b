/*
 * Opens the like-detail screen for the holder's post when a view is long-pressed. The view's
 * integer tag, if any, gives the starting position.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLongClickListener implements View.OnLongClickListener {

    public final FeedsPostViewHolder holder;

    public PostLongClickListener(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.getPost() == null) {
            // Returning true consumes the long press even when there is no post, so nothing else
            // handles it.
            return true;
        }
        // The position defaults to 0 when the tag is missing or not an Integer.
        int position = 0;
        if (v.getTag() instanceof Integer) {
            position = (int) v.getTag();
        }
        v.getContext().startActivity(PostLikeDetailActivity.newIntent(v.getContext(), holder.getPost().getPostId(), position));
        return true;
    }

}
