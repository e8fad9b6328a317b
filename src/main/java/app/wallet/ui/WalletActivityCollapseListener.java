/*
 * At the end of a collapse animation, resets the activity's bonus balance prompt to a wrap-content
 * height and hides it with GONE, so no fixed animated height stays on it while it takes no space.
 */
package app.wallet.ui;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.xb.lottery.wallet.WalletActivity;

public class WalletActivityCollapseListener extends AnimatorListenerAdapter {
    public final WalletActivity activity;

    public WalletActivityCollapseListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        WalletActivity.getBonusBalancePrompt(activity).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WalletActivity.getBonusBalancePrompt(activity).setVisibility(View.GONE);
    }
}
