package app.account.handlers;

import android.view.View;

import com.community.app.views.account.FirstLoginActivity;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.net.http.RequestCallback;

/**
 * Shows the coupon view only for FIRST_1000D coupons and only while isActivityDestroyed returns
 * false. Any other case leaves the view as it is.
 */
public class FirstLoginCouponCallback implements RequestCallback {
    public final FirstLoginActivity activity;

    public FirstLoginCouponCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        LotteryCoupon lotteryCoupon=(LotteryCoupon)object;
        if(!FirstLoginActivity.isActivityDestroyed(activity)){
            if(LotteryCoupon.CouponType.FIRST_1000D==lotteryCoupon.getCouponType()){
                FirstLoginActivity.getCouponView(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int code, String errorMsg) {

    }
}
