package app.feeds.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLikeLongClickListener implements View.OnLongClickListener {

    public final PostViewHolder holder;

    public PostLikeLongClickListener(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The long press is always consumed, even with no post bound.
        if (PostViewHolder.getPost(holder) == null) {
            return true;
        }

        int defaultId = 0;
        // An Integer tag picks the id passed to the like detail page; any other tag gives 0.
        if (view.getTag() instanceof Integer) {
            defaultId = ((Integer) view.getTag()).intValue();
        }

        Intent intent = PostLikeDetailActivity.newIntent(view.getContext(), PostViewHolder.getPost(holder).getPostId(), defaultId);
        view.getContext().startActivity(intent);
        return true;
    }
}
