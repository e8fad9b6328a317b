package app.mega.bet;

import com.facebook.internal.a.e_2;
import com.xb.lottery.mega.MegaActivity;

import app.lottery.dialog.CouponDialog;

public class ResetListener implements CouponDialog.ActionListener {

    private final MegaActivity activity;

    public ResetListener(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        e_2.a(activity.getApplicationContext(), false);
        MegaActivity.refreshFragment(activity);
    }
}
