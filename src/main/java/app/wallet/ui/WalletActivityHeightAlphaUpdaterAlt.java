/*
 * Same per-frame step as WalletActivityHeightAlphaUpdater: the bonus balance prompt gets the
 * animated integer as its height and height divided by targetHeight as its alpha.
 */
package app.wallet.ui;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.xb.lottery.wallet.WalletActivity;

public class WalletActivityHeightAlphaUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {
    public final WalletActivity activity;
    public final int targetHeight;

    public WalletActivityHeightAlphaUpdaterAlt(WalletActivity activity, int targetHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires an int-valued animator, since the animated value is cast to Integer.
        Integer height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = WalletActivity.getBonusBalancePrompt(activity).getLayoutParams();
        params.height = height;
        WalletActivity.getBonusBalancePrompt(activity).setLayoutParams(params);
        // With targetHeight 80, a frame at 20 gives alpha 0.25; a zero targetHeight would make
        // alpha infinite or NaN.
        WalletActivity.getBonusBalancePrompt(activity).setAlpha((float) height / targetHeight);
    }
}
