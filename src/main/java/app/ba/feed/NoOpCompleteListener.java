/*
 * Fulfils the pull-refresh completion callback with no action; the fragment argument is not kept.
 */
package app.ba.feed;

import app.post.ui.PullRefreshHeader;

/** 下拉刷新完成回调, 不做处理 */
public class NoOpCompleteListener implements PullRefreshHeader.RefreshCompleteListener {

    public NoOpCompleteListener(BaInsidePostFragment fragment) {
    }

    @Override
    public void onComplete() {
        // do nothing
    }
}
