package app.search.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the feedback panel has slid down, it is hidden (as when the feedback is sent).
 */
public class FeedbackCloseAnimatorListener extends AnimatorListenerAdapter {

    public final SearchResultFragment owner;

    public FeedbackCloseAnimatorListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.feedbackPanel.setVisibility(View.INVISIBLE);
    }
}
