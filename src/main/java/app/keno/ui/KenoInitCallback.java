/*
 * Handles the keno start-up request. On success it reveals the content, stores the returned config
 * in LotteryApp, asks for a login coupon if none is usable, logs a purchase event, starts the live
 * stream when a link exists, and then either opens an order or checks recent orders. On error it
 * shows the error view. Both paths stop if the activity is already destroyed.
 */
package app.keno.ui;

import android.text.TextUtils;
import android.view.View;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.LotteryCoupon;

import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;

public class KenoInitCallback implements RequestCallback {
    public final KenoActivity activity;

    public KenoInitCallback(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        KenoInitConfig config = (KenoInitConfig) response;
        if (KenoActivity.isDestroyed(activity)) return;

        KenoActivity.getContentView(activity).setVisibility(View.VISIBLE);
        KenoActivity.getErrorView(activity).setVisibility(View.GONE);
        KenoActivity.getProgressView(activity).setVisibility(View.GONE);
        // This must come before the live link read below, which goes through LotteryApp.config.
        LotteryApp.config = config;

        LotteryCoupon coupon = LotteryApp.coupon;
        if (coupon == null || coupon.isUsed()) {
            LotteryApp.requestLoginCoupon();
        }

        StatsLogger.logEvent(activity.getApplicationContext(), StatsLogger.StatsEvent.BUY, "lottery_type", 1);
        String liveLink = LotteryApp.config.getLiveLink();
        if (!TextUtils.isEmpty(liveLink)) {
            KenoActivity.getYoutubePlayerView(activity).getYouTubePlayerWhenReady(new KenoVideoPlayerListener(this, liveLink));
        }

        // The extra defaults to 0, so only a positive id from the launching intent opens that
        // order's detail.
        long redirectOrderId = activity.getIntent().getLongExtra("extra.order_id", 0L);
        if (redirectOrderId > 0) {
            KenoActivity.showOrderDetailFor(activity, redirectOrderId);
        } else {
            KenoActivity.triggerRecentOrderStatus(activity);
        }
    }

    @Override
    public void onError(int code, String text) {
        if (KenoActivity.isDestroyed(activity)) return;
        KenoActivity.getContentView(activity).setVisibility(View.GONE);
        KenoActivity.getErrorView(activity).setVisibility(View.VISIBLE);
        KenoActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
