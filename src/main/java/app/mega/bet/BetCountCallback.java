package app.mega.bet;

import android.view.View;

import com.xb.lottery.mega.MegaActivity;

import app.net.http.RequestCallback;

public class BetCountCallback implements RequestCallback {

    private final MegaActivity activity;

    public BetCountCallback(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result would throw when unboxed below.
        Integer count = (Integer) result;
        if (!MegaActivity.isDestroyed(activity)) {
            // Only a positive count shows the badge; zero or below hides it. Nothing changes while
            // the activity is destroyed.
            if (count > 0) {
                MegaActivity.getOrderBadgeView(activity).setText(String.valueOf(count));
                MegaActivity.getOrderBadgeView(activity).setVisibility(View.VISIBLE);
            } else {
                MegaActivity.getOrderBadgeView(activity).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
