/*
 * Follows the scrolling of the post detail list in AuditPostDetailActivity. It drives video
 * updates and autoplay, and reports fling start and end to the app-wide fling listener.
 */
package app.ba.manage.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.ba.manage.AuditPostDetailActivity;

import app.core.AppComponent;

public class AuditPostScrollListener extends RecyclerView.OnScrollListener {
    public final AuditPostDetailActivity activity;
    /**
     * Set when a fling starts and cleared at the next idle state, so each onFlingStart is paired
     * with one onFlingEnd.
     */
    public boolean isDragging = false;
    public int totalDy;
    /**
     * The dy of the latest onScrolled call. It is passed on when videos are updated once scrolling
     * stops.
     */
    public int lastDy = 0;
    public int scrollState;

    public AuditPostScrollListener(AuditPostDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // SETTLING means the list keeps moving after the finger lifts, which is treated as the
        // start of a fling.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isDragging = true;

            AppComponent.getInstance().flingListener.onFlingStart();
        } else if (isDragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging = false;
            AppComponent.getInstance().flingListener.onFlingEnd();
        }
        scrollState = newState;

        // Once scrolling stops, animation is marked over and videos are updated with the last dy.
        // Playback in range starts only when autoplay is allowed.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            AuditPostDetailActivity.setAnimating(activity, false);
            AuditPostDetailActivity.updateVideosOnScroll(activity, lastDy);
            if (AuditPostDetailActivity.isAutoplayAllowed(activity)) {
                AuditPostDetailActivity.playVideosInRange(activity, lastDy, -1);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        lastDy = dy;
        // Skipped during a fling, while playback is locked or when autoplay is off. In the fling
        // case the update waits for the idle state.
        if (!AuditPostDetailActivity.isPlaybackLocked(activity) && scrollState != RecyclerView.SCROLL_STATE_SETTLING && AuditPostDetailActivity.isAutoplayAllowed(activity)) {
            AuditPostDetailActivity.updateVideosOnScroll(activity, lastDy);
        }
        // Accumulates every dy, so scrolling down 300 and back up 100 leaves 200.
        totalDy += dy;
    }
}
