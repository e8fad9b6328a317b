/*
 * Request callback for recommended bas that shows them on the owner fragment.
 */
package app.discover.ba;

import com.community.app.net.bean.RecommendBa;

import app.net.http.RequestCallback;

/**
 * 推荐 贴吧 callback
 */
public class RecommendBaCallback implements RequestCallback<RecommendBa[]> {

    public final HomeFeedsFragment owner;

    public RecommendBaCallback(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RecommendBa[] result) {
        // Both the prompt flag and the stored disposable are set before the detached check, so a
        // late success still blocks the prompt and clears the disposable. An error only clears the
        // disposable.
        HomeFeedsFragment.setPromptBlocked(owner, true);
        HomeFeedsFragment.setRecommendDisposable(owner, null);

        if (!owner.isAdded()) {
            // Fragment was detached.
            return;
        }

        HomeFeedsFragment.showRecommendBas(owner, result);
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        HomeFeedsFragment.setRecommendDisposable(owner, null);
    }

}
