package app.postdetail.listener;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the live ad has slid in, the countdown to its close starts.
 */
public class ShowAnimatorListener extends AnimatorListenerAdapter {

    public final LiveAdView owner;

    public ShowAnimatorListener(LiveAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LiveAdView.startCountDown(owner);
    }
}
