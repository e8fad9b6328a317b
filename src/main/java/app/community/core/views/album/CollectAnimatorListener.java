package app.community.core.views.album;

import com.community.app.views.album.AlbumHomepageActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Sits on the shrinking half of the album collect-button flip: once it has shrunk to nothing, the
 * button is redrawn in the new collect state and grows back.
 */
public class CollectAnimatorListener extends AnimatorListenerAdapter {

    public final AlbumHomepageActivity activity;

    public CollectAnimatorListener(AlbumHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.destroyed) {
            activity.refreshCollectState();
        }
    }
}
