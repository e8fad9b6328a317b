/*
 * Event carrying a login coupon, posted on the default EventBus by CouponListener.
 */
package app.lottery.event;

import com.xb.lottery.net.bean.LotteryCoupon;

public class CouponHolder {
    public final LotteryCoupon coupon;

    public CouponHolder(LotteryCoupon coupon) {
        this.coupon = coupon;
    }
}
