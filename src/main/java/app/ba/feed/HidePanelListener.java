package app.ba.feed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the expanded tag panel has slid up, it is hidden.
 */
public class HidePanelListener extends AnimatorListenerAdapter {

    public final QualifiedPostsFragment owner;

    public HidePanelListener(QualifiedPostsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.expandedPanel.setVisibility(View.GONE);
    }
}
