/*
 * On coupon dialog confirm, clears the stored flag saying the coupon dialog is open, using the
 * application context, then shows the activity's default fragment.
 */
package app.keno.ui;

import app.keno.LotteryPages;
import com.xb.lottery.keno.KenoActivity;

import app.lottery.dialog.CouponDialog;

public class KenoCouponConfirmListener implements CouponDialog.ActionListener {

    public final KenoActivity activity;

    public KenoCouponConfirmListener(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        LotteryPages.setCouponDialogOpen(activity.getApplicationContext(), false);
        KenoActivity.showDefaultFragment(activity);
    }
}
