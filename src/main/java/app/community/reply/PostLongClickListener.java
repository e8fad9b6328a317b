/*
 * Handles a long press on a post's like or unlike view by opening PostLikeDetailActivity for the
 * holder's post, using the view's Integer tag as the type, or 0 when the view has no tag.
 */
package app.community.reply;

import android.content.Intent;
import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLongClickListener implements View.OnLongClickListener {

    public final ParentReplyViewHolder holder;

    public PostLongClickListener(ParentReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.post == null) {
            // Returns true even with no post, so the long press is consumed and no click follows
            // it.
            return true;
        }
        int type = 0;
        if (v.getTag() instanceof Integer) {
            type = (int) v.getTag();
        }

        Intent intent = PostLikeDetailActivity.newIntent(v.getContext(), holder.post.getPostId(), type);
        v.getContext().startActivity(intent);
        return true;
    }
}
