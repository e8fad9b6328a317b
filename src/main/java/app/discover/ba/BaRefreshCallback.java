/*
 * Forwards the load-more event from BaHomepageFragment's list footer to that fragment's feed
 * presenter, reaching the fragment through the BaPageCallback that created this listener.
 */
package app.discover.ba;

import app.ba.feed.BaHomeFeedsPresenter;
import app.ui.common.LoadMoreFooter;

class BaRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {

    private final BaPageCallback holder;

    BaRefreshCallback(BaPageCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadMore() {
        BaHomepageFragment.presenterOf(holder.fragment).loadMore();
    }
}
