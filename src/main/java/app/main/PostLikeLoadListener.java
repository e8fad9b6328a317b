/*
 * Connects the list footer's load-more callback to the fragment's presenter, asking it for the
 * next page. The cast relies on createPresenter returning a PostLikeUsersPresenter.
 */
package app.main;

import app.ui.common.LoadMoreFooter;

public class PostLikeLoadListener implements LoadMoreFooter.OnLoadMoreListener {

    public final PostLikeUsersFragment activity;

    public PostLikeLoadListener(PostLikeUsersFragment postLikeUsersFragment) {
        this.activity = postLikeUsersFragment;
    }

    @Override
    public void onLoadMore() {
        ((PostLikeUsersPresenter) PostLikeUsersFragment.presenterOf(this.activity)).loadNextPage();
    }
}
