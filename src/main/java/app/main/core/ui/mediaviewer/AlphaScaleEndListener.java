package app.main.core.ui.mediaviewer;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the snap-back after a released drag: the page, background and bars return to their
 * undragged state.
 */
public class AlphaScaleEndListener extends AnimatorListenerAdapter {

    public final MediasViewerActivity activity;

    public AlphaScaleEndListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.resetDragState();
    }
}
