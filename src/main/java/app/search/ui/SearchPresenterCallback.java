package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class SearchPresenterCallback implements LoadMoreFooter.OnLoadMoreListener {
    public final SearchPostFragment owner;

    public SearchPresenterCallback(SearchPostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ((SearchPostDataSource) SearchPostFragment.getDataSource(owner)).loadMore();
    }
}
