package shared.core.app.ui.account;

import android.view.View;

import com.community.app.views.account.FirstLoginPhoneActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the login-problem panel's slide-up on the phone login screen: the panel is hidden and
 * put back in place, so the next showLoginProblem slides it in again.
 */
public class FeedbackHideListener extends AnimatorListenerAdapter {

    public final FirstLoginPhoneActivity activity;

    public FeedbackHideListener(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View panel = activity.feedbackPanel;
        panel.setVisibility(View.INVISIBLE);
        panel.setTranslationY(0f);
    }
}
