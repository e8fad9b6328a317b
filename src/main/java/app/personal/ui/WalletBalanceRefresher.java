package app.personal.ui;

import com.community.app.views.personal.MyWalletActivity;

import app.ui.common.LoadMoreFooter;

/**
 * Forwards load-more to the purchase history. getPresenter must return a
 * PurchaseHistoryPresenter, or the cast throws.
 */
public class WalletBalanceRefresher implements LoadMoreFooter.OnLoadMoreListener {
    public final MyWalletActivity activity;

    public WalletBalanceRefresher(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ((PurchaseHistoryPresenter) MyWalletActivity.getPresenter(activity)).loadMore();
    }
}
