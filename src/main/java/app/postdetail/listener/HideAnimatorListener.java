package app.postdetail.listener;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the live ad has slid out, it is removed from the layout.
 */
public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final LiveAdView owner;

    public HideAnimatorListener(LiveAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setVisibility(View.GONE);
    }
}
