/*
 * Hides the recommended-ba prompt view of the owning fragment whenever the animator it listens to
 * ends, without checking which animator it was.
 */
package app.discover.ba;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the recommended-ba prompt once its bouncing animation is over.
 */
public class PromptAnimatorListener extends AnimatorListenerAdapter {

    public final MyBaHomeFragment fragment;

    public PromptAnimatorListener(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null prompt view is skipped.
        if (fragment.recBaPrompt != null) {
            fragment.recBaPrompt.setVisibility(View.GONE);
        }
    }
}
