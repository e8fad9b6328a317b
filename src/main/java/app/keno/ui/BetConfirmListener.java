/*
 * Handles the confirm tap on the bet record bottom view: it records a click event, then either
 * opens the store-closed dialog or asks the activity to place the bet.
 */
package app.keno.ui;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.BetRecordConfirmBottomView;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.stats.KenoEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

public class BetConfirmListener implements BetRecordConfirmBottomView.ConfirmBottomListener {

    public final KenoActivity activity;

    public BetConfirmListener(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Stats.saveEvents(new StatsEvent[]{new KenoEvent("pick", "click_confirm_pick", null)});
        KenoInitConfig config = LotteryApp.config;
        // A missing config does not block betting; only a loaded config that reports the store
        // closed stops it.
        if (config != null && !config.isStoreOpenStatus()) {
            KenoActivity.showStoreNotOpenDialog(activity);
        } else {
            activity.placeBet();
        }
    }
}
