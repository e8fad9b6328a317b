package app.discover.ba;

import android.text.TextUtils;

import app.post.ui.PullRefreshHeader;

/**
 * Called when the pull header has closed: the pull is over, and the tip left by the request
 * (new post count or error) is shown once.
 */
public class RefreshCompleteListener implements PullRefreshHeader.RefreshCompleteListener {

    public final HomeFeedsFragment owner;

    public RefreshCompleteListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        HomeFeedsFragment.setPullRefreshing(owner, false);
        String tip = HomeFeedsFragment.getErrorText(owner);
        if (!owner.isAdded() || TextUtils.isEmpty(tip)) {
            return;
        }
        HomeFeedsFragment.setErrorText(owner, null);
        HomeFeedsFragment.showToast(owner, tip, true);
    }
}
