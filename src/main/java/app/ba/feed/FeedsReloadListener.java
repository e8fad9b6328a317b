package app.ba.feed;

import app.ui.common.LoadMoreFooter;

/** Feed列表加载更多回调 */
public class FeedsReloadListener implements LoadMoreFooter.OnLoadMoreListener {

    public final BaInsidePostFragment fragment;

    public FeedsReloadListener(BaInsidePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // feedPresenter must be non-null whenever the footer can request the next page.
        fragment.feedPresenter.loadNextPage();
    }
}
