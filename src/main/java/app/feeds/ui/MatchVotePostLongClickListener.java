/*
 * On long press, opens the like-detail screen for the holder's post, using the pressed view's
 * Integer tag as the list type, or 0 if the tag is absent or not an Integer. The press is consumed
 * even when no post is bound.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public  class MatchVotePostLongClickListener implements View.OnLongClickListener {
    private final MatchVotePostViewHolder holder;

    public MatchVotePostLongClickListener(MatchVotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.post == null) {
            return true;
        }

        int type = 0;
        if (v.getTag() instanceof Integer) {
            type = (int) v.getTag();
        }
        v.getContext().startActivity(PostLikeDetailActivity.newIntent(v.getContext(), holder.post.getPostId(), type));
        return true;
    }
}
