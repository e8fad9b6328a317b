/*
 * Shows an order count from a request reply on the activity's badge view. A count above zero is
 * written as text and the badge made visible, and zero or less hides it. Nothing happens once the
 * activity is destroyed.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.keno.KenoActivity;

import app.net.http.RequestCallback;

public class KenoBadgeCallback implements RequestCallback {
    public final KenoActivity activity;

    public KenoBadgeCallback(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Integer orderQuantity = (Integer) result;
        // Results arriving when KenoActivity.isDestroyed(activity) is true are ignored.
        if (KenoActivity.isDestroyed(activity)) return;

        if (orderQuantity > 0) {
            KenoActivity.getOrderBadgeView(activity).setText(String.valueOf(orderQuantity));
            KenoActivity.getOrderBadgeView(activity).setVisibility(View.VISIBLE);
        } else {
            KenoActivity.getOrderBadgeView(activity).setVisibility(View.GONE);
        }
    }

    /**
     * Errors leave the badge text and visibility as they were.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
