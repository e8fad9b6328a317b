/*
 * Passes the analysis posts from a request to the post detail screen as user posts, unless that
 * screen is stopped when the response arrives; errors change nothing.
 */
package app.postdetail.listener;

import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.views.postdetail.PostDetailActivity;

import app.net.http.RequestCallback;

public class VoteAnalysisCallback implements RequestCallback<MatchVoteAnalysisPost[]> {

    public final PostDetailActivity activity;

    public VoteAnalysisCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MatchVoteAnalysisPost[] posts) {
        if (PostDetailActivity.isActivityStopped(activity)) {
            return;
        }
        PostDetailActivity.showUserPosts(activity, posts);
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
