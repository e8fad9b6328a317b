/*
 * Applies an interaction to the post detail screen once an animation ends; start, repeat and
 * cancel events do nothing here.
 */
package app.postdetail.listener;

import android.os.Build;

import com.community.app.net.bean.Interaction;
import com.community.app.views.postdetail.PostDetailActivity;
import com.nineoldandroids.animation.Animator;

public class InteractionAnimationListener implements Animator.AnimatorListener {
    public final PostDetailActivity activity;
    public final Interaction interaction;

    public InteractionAnimationListener(PostDetailActivity activity, Interaction interaction) {
        this.activity = activity;
        this.interaction = interaction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int sdkInt = Build.VERSION.SDK_INT;
        // A finishing or destroyed activity gets no update, so an animation that outlives the
        // screen ends without touching it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PostDetailActivity.updateInteraction(activity, interaction);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
