/*
 * Global layout callback that starts the media viewer's enter transition on the first layout pass.
 * Later passes still invoke it, but the layoutDone flag turns them into no-ops.
 */
package app.mediaviewer.item;

import android.view.ViewTreeObserver;

import com.community.app.views.mediaviewer.MediasViewerActivity;

public class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MediasViewerActivity activity;

    public boolean layoutDone = false;

    public FirstLayoutListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Ensure that the callback is executed only once.
        if (!layoutDone) {
            MediasViewerActivity.startEnterTransition(activity);
        }
        // The flag is set after the first call, whether or not the transition started, so it can
        // never start twice.
        layoutDone = true;
    }
}
