/*
 * Confirm handler for the Mega coupon dialog. It marks the dialog as closed through the
 * application context, then refreshes the Mega activity's fragment.
 */
package app.mega.bet;

import app.keno.LotteryPages;
import com.xb.lottery.mega.MegaActivity;

import app.lottery.dialog.CouponDialog;

public class MegaCouponConfirmListener implements CouponDialog.ActionListener {

    private final MegaActivity activity;

    public MegaCouponConfirmListener(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        LotteryPages.setCouponDialogOpen(activity.getApplicationContext(), false);
        MegaActivity.refreshFragment(activity);
    }
}
