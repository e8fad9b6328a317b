/*
 * Connects the trend topic list's load-more footer to its presenter. When the footer fires, it
 * asks the TrendTopicPostsSource for the next page.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class TrendLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
	public final TrendTopicFragment fragment;

	public TrendLoadMoreListener(TrendTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		TrendTopicPostsSource p = (TrendTopicPostsSource) TrendTopicFragment.getPresenter(fragment);
		p.loadNextPage();
	}
}
