/*
 * Appends a page of replies to the post detail list, keeping adapter, load-more state and page
 * index in step. Page 0 also shows the hot replies. An empty page turns off load-more and, if
 * nothing has loaded at all, adds an empty footer. Errors only stop the loading state.
 */
package app.postdetail.listener;

import android.text.TextUtils;

import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.ReplyPostWrapper;
import com.community.app.views.postdetail.PostDetailActivity;

import app.net.http.RequestCallback;

import java.util.Arrays;

public class PostDetailReplyCallback implements RequestCallback<ReplyPostWrapper> {

    public final PostDetailActivity activity;

    public PostDetailReplyCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReplyPostWrapper wrapper) {
        if (PostDetailActivity.isActivityDestroyed(activity)) {
            return;
        }
        // Hot replies are shown only for page 0, before nextPageIndex moves past it.
        if (PostDetailActivity.getPageIndex(activity) == 0) {
            PostDetailActivity.showReplies(activity, wrapper.getHotReplies());
        }
        ReplyPost[] posts = wrapper.getData();
        // Taken before the addAll, so the posted task below knows whether this was the first data.
        boolean initialEmpty = PostDetailActivity.getReplyList(activity).size() == 0;
        // Start position taken before adding; a count of 20 before and 30 after notifies 10 items
        // from position 20.
        int positionStart = PostDetailActivity.getAdapter(activity).getItemCount();
        PostDetailActivity.getReplyList(activity).addAll(Arrays.asList(posts));
        PostDetailActivity.getAdapter(activity).notifyItemRangeInserted(positionStart, PostDetailActivity.getAdapter(activity).getItemCount() - positionStart);
        PostDetailActivity.getListHelper(activity).stopLoading();
        // A non-empty page means more may follow; an empty one ends paging.
        if (posts.length > 0) {
            PostDetailActivity.getListHelper(activity).enableLoadMore();
        } else {
            PostDetailActivity.getListHelper(activity).disableLoadMore();
            if (PostDetailActivity.getReplyList(activity).size() == 0) {
                PostDetailActivity.addEmptyFooter(activity);
            }
        }
        PostDetailActivity.nextPageIndex(activity);
        // Posted so the footer padding is worked out after the new rows are laid out, only when
        // opened with action.show_reply and the list was empty before.
        PostDetailActivity.getRecyclerView(activity).post(() -> {
            if (TextUtils.equals(activity.getIntent().getAction(), "action.show_reply")) {
                if (initialEmpty) {
                    PostDetailActivity.updateFooterPadding(activity);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode, String message) {
        PostDetailActivity.getListHelper(activity).stopLoading();
        // Load-more comes back after a failure only when some replies are already shown.
        if (PostDetailActivity.getReplyList(activity).size() > 0) {
            PostDetailActivity.getListHelper(activity).enableLoadMore();
        }
    }
}
