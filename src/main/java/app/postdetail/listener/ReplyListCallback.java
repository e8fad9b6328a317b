/*
 * Appends each fetched page of replies to the detail activity's list and updates the load-more
 * footer. A non-empty page keeps paging enabled. An empty page shows the end marker, and also the
 * empty view when no replies exist at all.
 */
package app.postdetail.listener;

import app.net.http.RequestCallback;
import com.community.app.net.bean.ReplyPost;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

import java.util.Arrays;

public class ReplyListCallback implements RequestCallback<ReplyPost[]> {

    public final ReplyPostDetailActivity activity;

    public ReplyListCallback(ReplyPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReplyPost[] replies) {
        ReplyPostDetailActivity.getReplies(activity).addAll(Arrays.asList(replies));
        ReplyPostDetailActivity.getAdapter(activity).notifyDataSetChanged();
        ReplyPostDetailActivity.getScrollHelper(activity).stopLoading();
        if (replies.length > 0) {
            ReplyPostDetailActivity.getScrollHelper(activity).enableLoadMore();
        } else {
            ReplyPostDetailActivity.getScrollHelper(activity).showNoMore();
            if (ReplyPostDetailActivity.getReplies(activity).size() == 0) {
                ReplyPostDetailActivity.showEmptyView(activity);
            }
        }
        // The page index advances even when the page came back empty.
        ReplyPostDetailActivity.nextPageIndex(activity);
    }

    @Override
    public void onError(int code, String msg) {
        ReplyPostDetailActivity.getScrollHelper(activity).stopLoading();
        // On failure, load-more is re-enabled only if replies are already listed, and the page
        // index stays unchanged.
        if (ReplyPostDetailActivity.getReplies(activity).size() > 0) {
            ReplyPostDetailActivity.getScrollHelper(activity).enableLoadMore();
        }
    }
}
