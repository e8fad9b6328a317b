/*
 * Merges a polled batch of live replies into the activity's list, skipping ids already present,
 * and schedules the next poll through handler message 1 after 10 seconds. The list follows the
 * newest row only if the user was already near the bottom.
 */
package app.postdetail.listener;

import androidx.fragment.app.Fragment;

import app.net.http.RequestCallback;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.ReplyPostWrapper;
import com.community.app.views.postdetail.PostLiveActivity;
import com.xb.community.R;

import java.util.HashSet;
import java.util.Set;

public class ReplyPollCallback implements RequestCallback {

    public final PostLiveActivity activity;

    public ReplyPollCallback(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        ReplyPostWrapper wrapper = (ReplyPostWrapper) t;
        if (PostLiveActivity.isVisible(activity)) {
            return;
        }
        ReplyPost[] replies = wrapper.getData();
        // Ids are collected up front so replies already in the list are skipped in one pass.
        final Set<Object> existsIds = new HashSet<>();
        for (ReplyPost reply : PostLiveActivity.getReplies(activity)) {
            existsIds.add(reply.getPostId());
        }
        // Computed before anything is inserted. With 20 rows, a last visible position of 18 or 19
        // counts as near the bottom.
        boolean needScroll = PostLiveActivity.getListView(activity).getLastVisiblePosition() >= PostLiveActivity.getReplyAdapter(activity).getCount() - 2;
        boolean added = false;
        // The batch is walked from its end, so its last element is appended first: [a, b, c]
        // appends c, then b, then a.
        for (int i = replies.length - 1; i >= 0; i--) {
            ReplyPost reply = replies[i];
            if (!existsIds.contains(reply.getPostId())) {
                PostLiveActivity.getReplies(activity).add(reply);
                added = true;
            }
        }
        // The adapter and fragment are refreshed only when something new was appended.
        if (added) {
            PostLiveActivity.getReplyAdapter(activity).notifyDataSetChanged();
            if (needScroll) {
                PostLiveActivity.getListView(activity).setSelection(PostLiveActivity.getReplyAdapter(activity).getCount() - 1);
            }
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
            if (fragment instanceof LiveVideoFragment) {
                ((LiveVideoFragment) fragment).updateReplies(PostLiveActivity.getReplies(activity));
            }
        }
        // poll again in 10 seconds
        PostLiveActivity.getHandler(activity).removeMessages(1);
        PostLiveActivity.getHandler(activity).sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    public void onError(int code, String message) {
        if (PostLiveActivity.isStarted(activity)) {
            return;
        }
        PostLiveActivity.getHandler(activity).removeMessages(1);
        // The error path reschedules the same 10-second poll as a successful one.
        PostLiveActivity.getHandler(activity).sendEmptyMessageDelayed(1, 10000L);
    }
}
