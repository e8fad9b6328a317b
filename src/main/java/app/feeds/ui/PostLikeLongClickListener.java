/*
 * Long-press handler that opens the like detail screen for a post, from either a post row or a
 * reply row. Each constructor fills one of the two holder fields and leaves the other null, and
 * onLongClick takes the reply path whenever the reply holder is set.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLikeLongClickListener implements View.OnLongClickListener {

    public final PostViewHolder holder;
    public final MyReplyViewHolder presenter;

    public PostLikeLongClickListener(PostViewHolder holder) {
        this.holder = holder;
        this.presenter = null;
    }

    public PostLikeLongClickListener(MyReplyViewHolder presenter) {
        this.presenter = presenter;
        this.holder = null;
    }

    @Override
    public boolean onLongClick(View view) {
        if (presenter != null) {
            return onReplyLongClick(view);
        }
        if (PostViewHolder.getPost(holder) == null) {
            // The press is still reported as handled without a post, so no other long-press action
            // runs.
            return true;
        }

        // The view's Integer tag, if present, is passed to the intent as its third argument;
        // otherwise 0 is passed.
        int defaultId = 0;
        if (view.getTag() instanceof Integer) {
            defaultId = ((Integer) view.getTag()).intValue();
        }

        Intent intent = PostLikeDetailActivity.newIntent(view.getContext(), PostViewHolder.getPost(holder).getPostId(), defaultId);
        view.getContext().startActivity(intent);
        return true;
    }

    /** The long press for a MyReplyViewHolder. */
    public boolean onReplyLongClick(View v) {
        if (MyReplyViewHolder.getPost(presenter) == null) {
            return true;
        }
        int position = 0;
        if (v.getTag() instanceof Integer) {
            position = (int) v.getTag();
        }
        v.getContext().startActivity(PostLikeDetailActivity.newIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), position));
        return true;
    }
}
