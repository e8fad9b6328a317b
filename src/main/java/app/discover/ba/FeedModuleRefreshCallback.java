/*
 * Passes the load-more event from PlazaFragment's list footer straight to loadMore on the
 * fragment's presenter.
 */
package app.discover.ba;

import app.ui.common.LoadMoreFooter;

class FeedModuleRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {

    private final PlazaFragment owner;

    FeedModuleRefreshCallback(PlazaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        PlazaFragment.getPresenter(owner).loadMore();
    }
}
