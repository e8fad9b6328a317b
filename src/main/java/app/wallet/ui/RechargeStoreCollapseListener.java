/*
 * Animator listener that, when an animation ends, sets the held view's layout height back to
 * wrap-content so the view sizes to its content instead of a fixed pixel height.
 */
package app.wallet.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.xb.lottery.wallet.WalletRechargeStoreActivity;

public class RechargeStoreCollapseListener extends AnimatorListenerAdapter {

    public final View view;

    public RechargeStoreCollapseListener(WalletRechargeStoreActivity activity, View descContainer) {
        this.view = descContainer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
