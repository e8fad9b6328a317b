/*
 * Forwards the list footer's load-more event to the activity's presenter, asking it for the next
 * page of history.
 */
package app.wallet.ui;

import com.xb.lottery.wallet.WithdrawHistoryActivity;

import app.ui.common.LoadMoreFooter;

public class WithdrawHistoryRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {

    public final WithdrawHistoryActivity activity;

    public WithdrawHistoryRefreshCallback(WithdrawHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The cast requires the activity's presenter to be a WithdrawHistoryLoader.
        WithdrawHistoryLoader presenter = (WithdrawHistoryLoader) WithdrawHistoryActivity.getPresenter(activity);
        presenter.loadNextPage();
    }
}
