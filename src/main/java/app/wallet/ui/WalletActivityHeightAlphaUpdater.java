/*
 * Per-frame listener that sets the activity's bonus balance prompt height to the animated integer
 * and fades it in step with it, the alpha being height divided by targetHeight.
 */
package app.wallet.ui;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.wallet.WalletActivity;

public class WalletActivityHeightAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final WalletActivity activity;
    public final int targetHeight;

    public WalletActivityHeightAlphaUpdater(WalletActivity activity, int targetHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = WalletActivity.getBonusBalancePrompt(activity).getLayoutParams();
        params.height = height;
        WalletActivity.getBonusBalancePrompt(activity).setLayoutParams(params);
        // Float division: with targetHeight 120, a frame at 30 gives alpha 0.25 and a frame at 120
        // gives 1.0; targetHeight must be nonzero or alpha becomes infinite or NaN.
        WalletActivity.getBonusBalancePrompt(activity).setAlpha((float) height / targetHeight);
    }
}
