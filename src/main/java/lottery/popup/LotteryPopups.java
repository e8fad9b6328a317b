package lottery.popup;

import android.app.Activity;
import android.content.Context;

import com.community.app.XApplication;
import com.xb.lottery.LotteryApp;

import app.lottery.dialog.CouponDialog;

/**
 * The lottery's popups shown on the app's other screens: the pending login coupon, once, over the
 * screen on top.
 */
public class LotteryPopups {
    public enum Scene {
        BA_HOMEPAGE
    }

    public static void show(Context context, Scene scene, CouponDialog.ActionListener listener) {
        Activity top = XApplication.instance.getActivityCallbacks().getTopActivity();
        if (top == null || LotteryApp.coupon == null || LotteryApp.coupon.isShowed()) {
            return;
        }
        LotteryApp.coupon.setShowed(true);
        CouponDialog dialog = new CouponDialog(top);
        dialog.listener = listener;
        dialog.show(LotteryApp.coupon);
    }
}
