/*
 * Forwards load-more requests from the list footer to the owning fragment's presenter, which must
 * be a SearchUserLoader, asking it for the next page.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class SearchCallbackAdapter implements LoadMoreFooter.OnLoadMoreListener {
    public final SearchUserFragment owner;

    public SearchCallbackAdapter(SearchUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        ((SearchUserLoader) SearchUserFragment.getPresenter(owner)).loadNextPage();
    }
}
