package app.postdetail.listener;

import com.community.app.views.postdetail.ReplyPostDetailActivity;

import app.ui.common.LoadMoreFooter;

/**
 * Requests more replies only after the post detail has loaded.
 */
public class ReplyLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    public final ReplyPostDetailActivity activity;

    public ReplyLoadMoreListener(ReplyPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // A null post detail makes load-more a no-op.
        if (ReplyPostDetailActivity.getPostDetail(activity) != null) {
            ReplyPostDetailActivity.reloadReplies(activity);
        }
    }
}
