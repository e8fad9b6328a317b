/*
 * Passes the load-more footer's request on to the friend list's presenter, asking it to load the
 * next page.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class PresenterLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
    public final FriendListFragment fragment;

    public PresenterLoadMoreListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((FriendPageLoader) FriendListFragment.getPresenter(this.fragment)).loadNextPage();
    }
}
