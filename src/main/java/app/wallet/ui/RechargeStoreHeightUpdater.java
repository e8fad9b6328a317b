/*
 * Per-frame listener for an integer ValueAnimator that copies each animated value into the held
 * view's layout height and reapplies the params, so the view resizes step by step.
 */
package app.wallet.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.wallet.WalletRechargeStoreActivity;

public class RechargeStoreHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public RechargeStoreHeightUpdater(WalletRechargeStoreActivity activity, View descContainer) {
        view = descContainer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int-valued animator; a float-valued one would throw
        // ClassCastException here.
        Integer height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
