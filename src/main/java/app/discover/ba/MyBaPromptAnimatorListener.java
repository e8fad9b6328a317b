/*
 * Hides the fragment's my-ba tab prompt when whatever animator it is added to ends, with no check
 * of which animator ended.
 */
package app.discover.ba;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the my-ba tab prompt once its bouncing animation is over.
 */
public class MyBaPromptAnimatorListener extends AnimatorListenerAdapter {

    public final RecBaTabFragment fragment;

    public MyBaPromptAnimatorListener(RecBaTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the prompt view is null, the end event does nothing.
        if (fragment.myBaTabPrompt != null) {
            fragment.myBaTabPrompt.setVisibility(View.GONE);
        }
    }
}
