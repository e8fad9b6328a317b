package app.postdetail.listener;

import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.views.postdetail.PostDetailActivity;

import app.net.http.RequestCallback;

/**
 * Holds the screen so the response can be dropped if the screen has paused.
 */
public class HotAnalysisCallback implements RequestCallback<MatchVoteAnalysisPost[]> {
    public final PostDetailActivity activity;

    public HotAnalysisCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the returned analysis posts to the post detail screen for display, unless the screen
     * is paused when the response arrives.
     */
    @Override
    public void onSuccess(MatchVoteAnalysisPost[] posts) {
        if (PostDetailActivity.isActivityPaused(activity)) {
            return;
        }
        PostDetailActivity.showAnalysisPosts(activity, posts);
    }

    /**
     * Failures leave the screen as it was.
     */
    @Override
    public void onError(int errorCode, String message) {

    }
}
