package app.main.core.ui.mediaviewer;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the viewer's exit animation (the page shrinking back to where it was opened from): the
 * viewer closes without a second, window-level animation.
 */
public class ExitEndListener extends AnimatorListenerAdapter {

    public final MediasViewerActivity activity;

    public ExitEndListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
