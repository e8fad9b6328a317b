package app.feeds.ui;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLikeLongClickListener implements View.OnLongClickListener {
    public final MyReplyViewHolder presenter;

    public PostLikeLongClickListener(MyReplyViewHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is always consumed, even when there is no post to open.
        if (MyReplyViewHolder.getPost(presenter) == null) {
            return true;
        }
        // The view's tag holds a position when it is an Integer. Any other tag falls back to 0.
        int position = 0;
        if (v.getTag() instanceof Integer) {
            position = (int) v.getTag();
        }
        v.getContext().startActivity(PostLikeDetailActivity.newIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), position));
        return true;
    }
}
