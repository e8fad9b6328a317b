/*
 * Loads the Keno init config one request at a time, moves the attached ContentView through
 * loading, content and empty states, and publishes the result globally.
 */
package app.keno.bet;

import app.keno.LotteryApi;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.keno.netError.ContentView;
import app.keno.netError.NetworkAwarePresenter;

public class KenoConfigPresenter extends NetworkAwarePresenter {

    /**
     * 请求数据
     */
    @Override
    public void loadData() {
        // viewAttached acts as an in-flight flag: it is set before the request and cleared in
        // onSuccess, so a loadData call while a request is pending does nothing.
        if (isViewAttached() && !viewAttached) {
            viewAttached = true;
            ContentView contentView = (ContentView) getView();
            contentView.showLoading();
            LotteryApi.kenoInitConfig(KenoConfigPresenter.this);
        }
    }

    @Override
    public boolean isEmpty(Object data) {
        return (KenoInitConfig) data == null;
    }

    @Override
    public void onSuccess(Object object) {
        KenoInitConfig data = (KenoInitConfig) object;
        viewAttached = false;
        this.data = data;
        if (isViewAttached()) {
            ContentView contentView = (ContentView) getView();
            contentView.showContent(data);

            if (isEmpty(this.data)) {
                contentView.showEmptyState();
            } else {
                contentView.hideEmptyState();
            }
        }
        // The global config is updated even with no view attached. A login coupon is requested
        // when none is cached or the cached one is already used.
        LotteryApp.config = data;
        LotteryCoupon coupon = LotteryApp.coupon;
        if (coupon == null || coupon.isUsed()) {
            LotteryApp.requestLoginCoupon();
        }
    }
}
