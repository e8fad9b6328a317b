package app.lottery;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.upgrade.UpgradeManager;
import app.component.DeferredComponent;

/**
 * 应用控制器
 */
public class AppController implements DeferredComponent {
    public final LotteryApp app;

    public AppController(LotteryApp app) {
        this.app = app;
    }

    /**
     * Writes the static UpgradeManager flag, so the change applies to every UpgradeManager user,
     * not just this controller.
     */
    public void setEnabled(boolean enabled) {
        UpgradeManager.enabled = enabled;
    }

    /**
     * 刷新优惠券
     */
    public void refreshCoupon() {
        // A login coupon is requested only after the app is ready, and only when none is held or
        // the held one is used.
        if (app.ready) {
            LotteryCoupon coupon = LotteryApp.coupon;
            if (coupon == null || coupon.isUsed()) {
                LotteryApp.requestLoginCoupon();
            }
        }
    }

    /**
     * The application calls these when a user is known (start, config loaded, user refreshed) and
     * when the app starts or leaves the screen; each refreshes the login coupon under the rule of
     * refreshCoupon.
     */
    public void init() {
        refreshCoupon();
    }

    public void start() {
        refreshCoupon();
    }

    public void refresh() {
        refreshCoupon();
    }

    public void refreshUser() {
        refreshCoupon();
    }

    public void onUserLoaded() {
        refreshCoupon();
    }
}
