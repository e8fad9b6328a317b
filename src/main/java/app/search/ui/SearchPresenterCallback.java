/*
 * Forwards load-more footer events to the tag fragment's presenter, which must be a
 * SearchTagLoader for the cast to succeed.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class SearchPresenterCallback implements LoadMoreFooter.OnLoadMoreListener {
    public final SearchTagFragment owner;

    public SearchPresenterCallback(SearchTagFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ((SearchTagLoader) SearchTagFragment.getPresenter(owner)).loadMore();
    }
}
