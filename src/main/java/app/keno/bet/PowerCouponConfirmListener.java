/*
 * On confirming the coupon dialog, records through LotteryPages that the dialog is no longer open,
 * then reloads the power activity's current fragment.
 */
package app.keno.bet;

import app.keno.LotteryPages;
import com.xb.lottery.power.PowerActivity;

import app.lottery.dialog.CouponDialog;

public class PowerCouponConfirmListener implements CouponDialog.ActionListener {
    public final PowerActivity activity;

    public PowerCouponConfirmListener(PowerActivity powerActivity) {
        activity =  powerActivity;
    }

    @Override
    public void onConfirm() {
        LotteryPages.setCouponDialogOpen(activity.getApplicationContext(), false);
        PowerActivity.refreshCurrentFragment(activity);
    }
}
