/*
 * Handles a loaded page of live replies by inserting them at the top of the activity's list,
 * advancing the page index for a non-empty page and passing the updated list to the video
 * fragment. For the first page it also jumps to the last row and starts the 10-second poll through
 * handler message 1.
 */
package app.postdetail.listener;

import androidx.fragment.app.Fragment;

import app.net.http.RequestCallback;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.ReplyPostWrapper;
import com.community.app.views.postdetail.PostLiveActivity;
import com.xb.community.R;

public class ReplyLoadCallback implements RequestCallback {

    public final PostLiveActivity activity;

    public ReplyLoadCallback(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        ReplyPostWrapper wrapper = (ReplyPostWrapper) t;
        if (PostLiveActivity.isAttached(activity)) {
            return;
        }
        // The subscription is cleared and the refresh indicator completed before the data is
        // handled, so both happen even for an empty page.
        PostLiveActivity.setLoadSubscription(activity, null);
        PostLiveActivity.getPullRefreshLayout(activity).refreshComplete();
        final ReplyPost[] data = wrapper.getData();
        // Each item is inserted at index 0, so the batch ends up reversed: data [a, b, c] yields
        // c, b, a ahead of the existing rows.
        for (ReplyPost post : data) {
            PostLiveActivity.getReplies(activity).add(0, post);
        }
        if (data.length > 0) {
            PostLiveActivity.nextPageIndex(activity);
        }
        PostLiveActivity.getReplyAdapter(activity).notifyDataSetChanged();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        if (fragment instanceof LiveVideoFragment) {
            ((LiveVideoFragment) fragment).updateReplies(PostLiveActivity.getReplies(activity));
        }
        if (PostLiveActivity.getPageIndex(activity) <= 1) {
            PostLiveActivity.getListView(activity).setSelection(PostLiveActivity.getReplyAdapter(activity).getCount() - 1);
            // Removing any pending message 1 first leaves a single poll scheduled.
            PostLiveActivity.getHandler(activity).removeMessages(1);
            PostLiveActivity.getHandler(activity).sendEmptyMessageDelayed(1, 10000L);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (PostLiveActivity.isLoading(activity)) {
            return;
        }
        PostLiveActivity.setLoadSubscription(activity, null);
        PostLiveActivity.getPullRefreshLayout(activity).refreshComplete();
    }
}
