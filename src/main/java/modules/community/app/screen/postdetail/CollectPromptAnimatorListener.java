package modules.community.app.screen.postdetail;

import android.view.View;

import com.community.app.views.postdetail.PostDetailActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides the collect prompt bubble of the post detail once its bouncing animation is over.
 */
public class CollectPromptAnimatorListener extends AnimatorListenerAdapter {

    public final PostDetailActivity activity;

    public CollectPromptAnimatorListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.collectPromptView != null) {
            activity.collectPromptView.setVisibility(View.GONE);
        }
    }
}
