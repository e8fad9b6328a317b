/*
 * Callback for the login coupon request. A success stores the coupon globally in LotteryApp, then
 * posts it in a CouponHolder on the default EventBus; errors are ignored.
 */
package app.lottery;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.lottery.event.CouponHolder;
import app.net.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;

public final class CouponListener implements RequestCallback {
    @Override
    public void onSuccess(Object response) {
        LotteryCoupon coupon = LotteryApp.coupon = (LotteryCoupon) response;
        EventBus.getDefault().post(new CouponHolder(coupon));
    }

    @Override
    public void onError(int code, String text) {
    }
}
