/*
 * Connects the load-more footer to the search fragment's presenter. When the footer fires, it asks
 * the SearchAllLoader for the next page.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class SearchLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
	public final SearchFragment fragment;

	public SearchLoadMoreListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	@Override
	public void onLoadMore() {
		SearchAllLoader p = (SearchAllLoader) SearchFragment.getPresenter(fragment);
		p.loadNextPage();
	}
}
