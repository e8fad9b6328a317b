/*
 * Player callback for the post detail screen that ignores play requests; the activity passed in is
 * not stored.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostDetailActivity;

import app.feeds.ui.FeedsPostViewHolder;

public class PostDetailEmptyCallback implements FeedsPostViewHolder.PlayerCallback {

    public PostDetailEmptyCallback(PostDetailActivity activity) {
    }

    @Override
    public void onPlayRequested() {

    }
}
