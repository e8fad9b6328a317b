package app.main.core.ui.mediaviewer;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * End of the drag-to-dismiss slide: the page has left the screen, so the viewer closes without a
 * window animation.
 */
public class ScrollYEndListener extends AnimatorListenerAdapter {

    public final MediasViewerActivity activity;

    public ScrollYEndListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
