/*
 * Handles a long press on a reply's like or unlike view by opening PostLikeDetailActivity for the
 * bound simple reply. The type is 1 or -1 from the tags set in ReplyViewHolder, or 0 when the view
 * has no tag.
 */
package app.community.reply;

import android.content.Intent;
import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class ReplyLongClickListener implements View.OnLongClickListener {
    public final ReplyViewHolder holder;

    public ReplyLongClickListener(ReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (ReplyViewHolder.getSimpleReplyPost(holder) == null) {
            // Consumes the long press even when no reply is bound, so no click fires afterwards.
            return true;
        }
        int type = 0;
        if (v.getTag() instanceof Integer) {
            type = (int) v.getTag();
        }

        Intent intent = PostLikeDetailActivity.newIntent(v.getContext(), ReplyViewHolder.getSimpleReplyPost(holder).getPostId(), type);
        v.getContext().startActivity(intent);
        return true;
    }
}
