/*
 * Handles the confirm button of the bet bottom bar: it submits the bet through the activity, or
 * shows the store-closed dialog when the config reports the store as closed.
 */
package app.mega.bet;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.BetRecordConfirmBottomView;
import com.xb.lottery.mega.MegaActivity;

public class ConfirmListener implements BetRecordConfirmBottomView.ConfirmBottomListener {

    private final MegaActivity activity;

    public ConfirmListener(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // A missing config counts as open, so the bet is submitted.
        boolean open = LotteryApp.config == null || LotteryApp.config.isStoreOpenStatus();
        if (open) {
            activity.submitBet();
        } else {
            MegaActivity.showStoreNotOpenDialog(activity);
        }
    }
}
