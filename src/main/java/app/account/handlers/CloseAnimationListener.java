package app.account.handlers;

import android.view.View;

import com.community.app.views.account.FirstLoginActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the login-problem panel's slide-up: the panel is hidden and put back in place, so the
 * next showLoginProblemDialog slides it in again.
 */
public class CloseAnimationListener extends AnimatorListenerAdapter {

    public final FirstLoginActivity activity;

    public CloseAnimationListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View feedbackView = activity.feedbackView;
        feedbackView.setVisibility(View.INVISIBLE);
        feedbackView.setTranslationY(0f);
    }
}
