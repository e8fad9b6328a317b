/*
 * Handles the result of deleting either the main post or one reply on the post detail screen.
 * Errors show the server's message, or a generic failure string when it is empty. On success it
 * confirms the deletion and posts a SeqEvent with the deleted id on the default EventBus. When
 * that id is a reply's, the reply is removed from the activity's list and the adapter is
 * refreshed; when it is the screen's own post, the screen is closed with onBackPressed.
 */
package app.postdetail.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.ReplyPost;
import com.community.app.views.postdetail.PostDetailActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.event.SeqEvent;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class PostDeleteCallback implements RequestCallback {

    public final PostDetailActivity activity;
    /**
     * Id of the post that was deleted; it is compared with the screen's post id to tell the main
     * post from a reply.
     */
    public final long postId;

    public PostDeleteCallback(PostDetailActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onError(int code, String errMsg) {
        if (PostDetailActivity.isActivityResumed(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(activity.getContext(), errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showToast(activity.getContext(), R.string.post_options_delete_failure, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        if (PostDetailActivity.isActivityStarted(activity)) {
            return;
        }
        ToastHelper.showToast(activity.getContext(), R.string.post_options_delete_success, Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new SeqEvent(postId));
        if (postId != PostDetailActivity.getPostId(activity)) {//不是删除主贴的
            // An explicit Iterator lets the match be removed during the walk without a
            // ConcurrentModificationException. The loop stops at the first match, so only one
            // reply is removed per call.
            for (Iterator<ReplyPost> iterator = PostDetailActivity.getReplyList(activity).iterator(); iterator.hasNext(); ) {
                ReplyPost replyPost = iterator.next();
                if (replyPost.getPostId() == postId) {
                    iterator.remove();
                    PostDetailActivity.getAdapter(activity).notifyDataSetChanged();
                    // Removing the last reply leaves size 0, so an empty footer is added in its
                    // place.
                    if (PostDetailActivity.getReplyList(activity).size() == 0) {
                        PostDetailActivity.addEmptyFooter(activity);
                    }
                    break;
                }
            }
        } else {
            // With the main post gone, the screen is closed.
            activity.onBackPressed();
        }
    }
}
