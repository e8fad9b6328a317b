/*
 * Applies the reply of a latest-order-ID request to the activity. The ID is stored as received,
 * and the view from KenoActivity.getFabOrder is shown when the ID is above zero and hidden
 * otherwise. An error stores 0 and hides the view. Both paths do nothing once the activity is
 * destroyed.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.keno.KenoActivity;

import app.net.http.RequestCallback;

public class FabOrderIdCallback implements RequestCallback {

    public final KenoActivity activity;

    public FabOrderIdCallback(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Long latestOrderID = (Long) result;

        // The result is dropped without touching any view when KenoActivity.isDestroyed(activity)
        // is true.
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }

        KenoActivity.setFabOrderId(activity, latestOrderID);
        if (latestOrderID > 0) {
            KenoActivity.getFabOrder(activity).setVisibility(View.VISIBLE);
        } else {
            KenoActivity.getFabOrder(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }
        // Storing 0 keeps the saved ID in step with the hidden view, the same state a zero ID
        // reply gives.
        KenoActivity.setFabOrderId(activity, 0L);
        KenoActivity.getFabOrder(activity).setVisibility(View.GONE);
    }
}
