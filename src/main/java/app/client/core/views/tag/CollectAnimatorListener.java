package app.client.core.views.tag;

import com.community.app.views.tag.TagHomepageActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Sits on the shrinking half of the tag collect-button flip: once it has shrunk to nothing, the
 * button is redrawn in the new collect state and grows back.
 */
public class CollectAnimatorListener extends AnimatorListenerAdapter {

    public final TagHomepageActivity activity;

    public CollectAnimatorListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.destroyed) {
            TagHomepageActivity.callUpdateCollectState(activity);
        }
    }
}
