/*
 * Handles the answer to a recent-order-status request for KenoActivity by choosing which fragment
 * to show. Nothing happens once the activity is destroyed. A null status, or one whose order id
 * equals the id stored under "keno.skip_show_order", shows the default fragment. Any other status
 * gets an absolute deadline and the order-status screen.
 */
package app.keno.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.KenoOrderStatus;

import app.net.http.RequestCallback;

public class RecentOrderStatusCallback implements RequestCallback {
    public final KenoActivity activity;

    public RecentOrderStatusCallback(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object status) {
        KenoOrderStatus orderStatus = (KenoOrderStatus) status;
        // A destroyed activity gets no fragment change at all.
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }
        if (orderStatus == null) {
            KenoActivity.showDefaultFragment(activity);
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // When no id is stored the default is 0, so only an order id of 0 would match.
        long skipped = preferences.getLong("keno.skip_show_order", 0L);
        if (orderStatus.getOrderId() == skipped) {
            KenoActivity.showDefaultFragment(activity);
        } else {
            // The remaining wait is turned into an absolute time: a 90-second wait adds 90000 ms
            // to the current time.
            long left = orderStatus.getIssueWaitSeconds() * 1000;
            orderStatus.setBonusTimeMillis(System.currentTimeMillis() + left);
            KenoActivity.showOrderStatusFor(activity, orderStatus);
        }
    }

    @Override
    public void onError(int reqCode, String error) {
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }
        // Only error code -1000 falls back to the default fragment; every other error leaves the
        // current fragment in place.
        if (reqCode == -1000) {
            KenoActivity.showDefaultFragment(activity);
        }
    }
}
