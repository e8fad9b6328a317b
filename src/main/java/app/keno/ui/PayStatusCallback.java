/*
 * Applies the result of an order status request to the pay page: it drops the stored subscription,
 * hides the progress bar and picks the timeout, loading or done view.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.keno.PayWebViewActivity;
import com.xb.lottery.net.bean.KenoOrderStatus;

import app.net.http.RequestCallback;

public class PayStatusCallback implements RequestCallback {

    public final PayWebViewActivity activity;

    public PayStatusCallback(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        KenoOrderStatus orderStatus = (KenoOrderStatus) response;
        // Checked before any view access, so a response arriving after the activity is destroyed
        // is dropped.
        if (PayWebViewActivity.isDestroyed(activity)) {
            return;
        }

        PayWebViewActivity.setSubscription(activity, null);
        PayWebViewActivity.setOrderStatus(activity, orderStatus);
        PayWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        // Only PAID_BUT_TIMEOUT and CREATED get their own views; every other status shows the done
        // view.
        if (KenoOrderStatus.OrderStatus.PAID_BUT_TIMEOUT == orderStatus.getOrderStatus()) {
            PayWebViewActivity.showTimeout(activity);
        } else if (KenoOrderStatus.OrderStatus.CREATED == orderStatus.getOrderStatus()) {
            PayWebViewActivity.showLoading(activity);
        } else {
            PayWebViewActivity.showDone(activity);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (PayWebViewActivity.isDestroyed(activity)) {
            return;
        }
        PayWebViewActivity.setSubscription(activity, null);
        PayWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        // A failed request also ends on the done view.
        PayWebViewActivity.showDone(activity);
    }

}
