/*
 * Passes load-more events from the vote list footer to the fragment's presenter, which must be a
 * UserHistoryLoader, asking it for the next page.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class VoteUserRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final UserMatchVoteFragment fragment;

    public VoteUserRefreshListener(UserMatchVoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((UserHistoryLoader) UserMatchVoteFragment.getPresenter(fragment)).loadNextPage();
    }
}
