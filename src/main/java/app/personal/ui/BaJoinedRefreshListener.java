/*
 * Turns a load-more event from the footer into a next-page request, reaching the presenter through
 * the fragment's static accessor; the presenter must be a BaJoinedLoader or the cast throws.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class BaJoinedRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final BaJoinedFragment fragment;

    public BaJoinedRefreshListener(BaJoinedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((BaJoinedLoader) BaJoinedFragment.getPresenter(fragment)).loadNextPage();
    }
}
