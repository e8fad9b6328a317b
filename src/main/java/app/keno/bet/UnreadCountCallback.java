/*
 * Shows the count returned by the server on the power activity's order badge. A positive count is
 * written into the badge and the badge is made visible; zero or a negative count hides it.
 */
package app.keno.bet;

import android.view.View;

import com.xb.lottery.power.PowerActivity;

import app.net.http.RequestCallback;

public class UnreadCountCallback implements RequestCallback {
    public final PowerActivity activity;

    public UnreadCountCallback(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        Integer previousTotal = (Integer) data;

        // Once the activity is destroyed, the result is dropped and the badge keeps its current state.
        if (PowerActivity.isDestroyed(activity)) {
            return;
        }
        if (previousTotal > 0) {
            PowerActivity.getOrderBadgeView(activity).setText(String.valueOf(previousTotal));
            PowerActivity.getOrderBadgeView(activity).setVisibility(View.VISIBLE);
        } else {
            // GONE means the hidden badge takes no space in the layout.
            PowerActivity.getOrderBadgeView(activity).setVisibility(View.GONE);
        }
    }

    /**
     * Failures leave the badge as it was.
     */
    @Override
    public void onError(int code, String message) {

    }
}
