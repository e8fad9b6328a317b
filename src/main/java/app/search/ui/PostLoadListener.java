package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class PostLoadListener implements LoadMoreFooter.OnLoadMoreListener {
	public final SearchPostFragment2 owner;

	public PostLoadListener(SearchPostFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		((SearchPostLoader) SearchPostFragment2.getBasePresenter(owner)).loadNextPage();
	}
}
