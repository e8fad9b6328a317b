package app.discover.ba;

import app.ui.common.LoadMoreFooter;

/**
 * Load-more of the home feed, started by the footer.
 */
public class PullUpListener implements LoadMoreFooter.OnLoadMoreListener {

    public final HomeFeedsFragment owner;

    public PullUpListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        HomeFeedsFragment.callLoadMore(owner);
    }
}
