/*
 * Handles the server reply to a delete request and updates ReplyPostDetailActivity through its
 * static accessors. On success, the sent id is compared with the screen's own post id to decide
 * between dropping one reply and leaving the screen.
 */
package app.postdetail.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.ReplyPost;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.event.SeqEvent;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class DeletePostCallback implements RequestCallback<EmptyResult> {

    public final ReplyPostDetailActivity activity;
    public final long postId;

    public DeletePostCallback(ReplyPostDetailActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onSuccess(EmptyResult result) {
        // The result is ignored while the activity reports that it is loading.
        if (ReplyPostDetailActivity.isLoading(activity)) return;

        ToastHelper.showDefaultToast(activity.getContext(), R.string.post_options_delete_success, Toast.LENGTH_SHORT);

        // A different id means a reply was deleted: only the first matching entry is removed, and
        // the empty view appears once the last reply is gone.
        if (postId != ReplyPostDetailActivity.getPostId(activity)) {
            Iterator<ReplyPost> iterator = ReplyPostDetailActivity.getReplies(activity).iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPostId() == postId) {
                    iterator.remove();
                    ReplyPostDetailActivity.getAdapter(activity).notifyDataSetChanged();
                    if (ReplyPostDetailActivity.getReplies(activity).size() == 0) {
                        ReplyPostDetailActivity.showEmptyView(activity);
                    }
                    break;
                }
            }
        } else {
            // The main post itself is gone, so its id is broadcast on the event bus before the
            // screen closes.
            EventBus.getDefault().post(new SeqEvent(postId));
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (ReplyPostDetailActivity.isLoadingMore(activity)) return;

        // A non-empty server message is shown in place of the generic failure text.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(activity.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(activity.getContext(), R.string.post_options_delete_failure, Toast.LENGTH_SHORT);
        }
    }
}
