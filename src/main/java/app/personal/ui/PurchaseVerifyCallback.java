/*
 * Receives the server's answer to verifying a purchase for PayActivity. On success it hides
 * progress and removes the saved purchase. Then, unless the activity is destroyed, it shows a
 * success toast, sets pay status 1 and finishes. On error it may first start a verification of the
 * saved purchase through the shared OrderVerifier. Then, unless the activity is destroyed, it
 * hides progress, shows a toast and finishes.
 */
package app.personal.ui;

import android.widget.Toast;

import com.community.app.net.bean.PurchaseBean;
import com.community.app.views.personal.PayActivity;
import com.xb.community.R;

import app.purchase.OrderVerifier;
import app.net.http.RequestCallback;

public class PurchaseVerifyCallback implements RequestCallback {
    public final PayActivity activity;
    public final PurchaseBean purchase;

    public PurchaseVerifyCallback(PayActivity activity, PurchaseBean purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onError(int errorNumber, String message) {
        //触发订单查询
        if (OrderVerifier.instance == null) {
            OrderVerifier.instance = new OrderVerifier();
        }
        OrderVerifier verifier = OrderVerifier.instance;
        // A new verification starts only when retryCount is zero or less and a saved purchase
        // exists.
        if (verifier.retryCount <= 0) {
            PurchaseBean purchase = PurchaseBean.getPurchase();
            if (purchase != null) {
                verifier.verifyOrder(purchase);
            }
        }
        //付费失败
        if (PayActivity.isDestroyed(activity)) {
            return;
        }
        activity.hideProgress();
        activity.showToast(activity.getString(R.string.recharge_success_tips), Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        activity.hideProgress();
        // The saved purchase is removed before the destroyed check, so it is cleared even when the
        // screen is already gone.
        PurchaseBean.removePurchase(purchase);
        if (PayActivity.isDestroyed(activity)) {
            return;
        }
        //付费成功
        activity.showToast(activity.getString(R.string.recharge_success_now), Toast.LENGTH_SHORT);
        PayActivity.setPayStatus(activity, 1);
        activity.finish();
    }
}
