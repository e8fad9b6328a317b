/*
 * One-shot layout listener that decides whether the activity's description container needs
 * collapsing once it has a real height. If it is taller than targetHeight, the full height is
 * saved on the activity, the expand button is shown and the held view is clamped to targetHeight;
 * otherwise the view wraps its content.
 */
package app.wallet.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.xb.lottery.wallet.WalletRechargeStoreActivity;

public class RechargeStoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WalletRechargeStoreActivity activity;
    public final int targetHeight;
    public final View view;

    public RechargeStoreLayoutListener(WalletRechargeStoreActivity activity, int targetHeight, View view) {
        this.activity = activity;
        this.targetHeight = targetHeight;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int measuredHeight = WalletRechargeStoreActivity.getDescContainer(activity).getHeight();
        // Zero means layout has produced no size yet; the listener stays registered and tries
        // again on the next layout pass.
        if (measuredHeight == 0) {
            return;
        }
        // Example: targetHeight 300 and a measured 520 saves 520 and clamps to 300; a measured 300
        // is not greater, so the view wraps content.
        if (measuredHeight > targetHeight) {
            WalletRechargeStoreActivity.setDescHeight(activity, measuredHeight);
            WalletRechargeStoreActivity.getExpandButton(activity).setVisibility(View.VISIBLE);
            view.getLayoutParams().height = targetHeight;
        } else {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Removed only after a nonzero measurement, so the decision is made once per registration.
        WalletRechargeStoreActivity.getDescContainer(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
