/*
 * Turns the load-more footer's request into a next-page load on the fragment's presenter, which
 * must be the SearchBaLoader the fragment creates.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class SearchBaRetryListener implements LoadMoreFooter.OnLoadMoreListener{

    public final SearchBaFragment fragment;

    public SearchBaRetryListener(SearchBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((SearchBaLoader) SearchBaFragment.getPresenterForRefresh(fragment)).loadNextPage();
    }
}
