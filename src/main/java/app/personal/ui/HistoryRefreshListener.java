/*
 * Forwards load-more events from the history list footer to HistoryActivity's presenter, asking it
 * for the next page.
 */
package app.personal.ui;

import com.community.app.views.personal.HistoryActivity;

import app.ui.common.LoadMoreFooter;

public class HistoryRefreshListener implements LoadMoreFooter.OnLoadMoreListener {

    public final HistoryActivity activity;

    public HistoryRefreshListener(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * getPresenter must return the HistoryFeedLoader, or the cast throws.
     */
    @Override
    public void onLoadMore() {
        ((HistoryFeedLoader) HistoryActivity.getPresenter(activity)).loadNextPage();
    }
}
