/*
 * Asks the user-posts presenter for the next page whenever the load-more footer requests one,
 * casting it to JacketPostsFragment.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class FeedsRetryCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final UserPostsFragment fragment;

    public FeedsRetryCallback(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((JacketPostsFragment) UserPostsFragment.getPresenter(fragment)).loadMore();
    }
}
