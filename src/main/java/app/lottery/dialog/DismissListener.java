/*
 * Dismiss callback registered by CouponDialog's constructor on its dialog, keeping a reference to
 * that CouponDialog.
 */
package app.lottery.dialog;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final CouponDialog owner;

    public DismissListener(CouponDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CouponDialog owner = this.owner;
    }
}
