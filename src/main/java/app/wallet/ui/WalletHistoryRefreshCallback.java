/*
 * Forwards the list footer's load-more event to the activity's presenter, which must be a
 * WalletHistoryLoader, asking it for the next page.
 */
package app.wallet.ui;

import com.xb.lottery.wallet.WalletHistoryActivity;

import app.ui.common.LoadMoreFooter;

public class WalletHistoryRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {
    public final WalletHistoryActivity activity;

    public WalletHistoryRefreshCallback(WalletHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ((WalletHistoryLoader) WalletHistoryActivity.getPresenter(activity)).loadNextPage();
    }
}
