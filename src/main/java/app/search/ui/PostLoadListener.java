/*
 * Asks the fragment's presenter, cast to SearchPostLoader, for the next page of results when the
 * list footer requests more.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class PostLoadListener implements LoadMoreFooter.OnLoadMoreListener {
	public final SearchPostFragment owner;

	public PostLoadListener(SearchPostFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		((SearchPostLoader) SearchPostFragment.getPresenter(owner)).loadNextPage();
	}
}
