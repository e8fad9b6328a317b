/*
 * Opens the like-detail page for the holder's post when a view is long-pressed; the view's Integer
 * tag selects the type.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class GridPostLikeLongClickListener implements View.OnLongClickListener {

    public final GridPostViewHolder holder;

    public GridPostLikeLongClickListener(GridPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed even when there is no post, so no click follows it.
        if (GridPostViewHolder.getPost(holder) == null) {
            return true;
        }

        // A missing or non-Integer tag falls back to type 0.
        int type = 0;
        if (v.getTag() instanceof Integer) {
            type = ((Integer) v.getTag());
        }

        v.getContext().startActivity(PostLikeDetailActivity.newIntent(
                v.getContext(), GridPostViewHolder.getPost(holder).getPostId(), type));
        return true;
    }

}
