/*
 * Handles the confirm bar. When a loaded config reports the store closed, it shows PowerActivity's
 * not-open dialog; otherwise, including when no config is loaded yet, it places the order.
 */
package app.keno.bet;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.BetRecordConfirmBottomView;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.power.PowerActivity;

public class ConfirmBottomListener implements BetRecordConfirmBottomView.ConfirmBottomListener {
    public final PowerActivity activity;

    public ConfirmBottomListener(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        KenoInitConfig config = LotteryApp.config;
        if (config != null && !config.isStoreOpenStatus())
            PowerActivity.showStoreNotOpenDialog(activity);
        else {
            activity.placeOrder();
        }
    }
}
