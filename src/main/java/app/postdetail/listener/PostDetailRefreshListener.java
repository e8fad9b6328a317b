/*
 * Load-more handler for the post detail list that asks the activity to request the next page of
 * replies.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostDetailActivity;

import app.ui.common.LoadMoreFooter;

public class PostDetailRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final PostDetailActivity activity;

    public PostDetailRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        /* Only request if post detail loaded successfully */
        if (PostDetailActivity.getPostDetail(activity) != null) {
            PostDetailActivity.requestPostPage(activity);
        }
    }
}
