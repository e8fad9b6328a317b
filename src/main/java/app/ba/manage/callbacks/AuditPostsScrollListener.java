/*
 * Watches the audit post list's scrolling to pause image loading during flings, flush impression
 * data and drive video auto-play. onScrolled stores the latest dy in scrollY. When the list comes
 * to rest, onScrollStateChanged reuses that value to check visible videos and start playback from
 * them.
 */
package app.ba.manage.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.ba.manage.AuditPostsActivity;

import f.e.a.n.impression.ImpressionCollector;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AuditPostsScrollListener extends RecyclerView.OnScrollListener{

    public boolean scrolling = false;
    public final AuditPostsActivity activity;

    public AuditPostsScrollListener(AuditPostsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Holds the dy of the last onScrolled call, not a running total.
     */
    public int scrollY = 0;

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        // The scrolling flag pairs each pause() at the start of settling with one resume() at the
        // next idle. Idle without a preceding fling does not call resume().
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            Fresco.getImagePipeline().resume();
        }
        // Impressions are flushed at every idle, whether or not a fling came before.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionCollector.getInstance().flush();
        }
        this.scrollState = newState;
        if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            AuditPostsActivity.setScrolling(this.activity, false);
            AuditPostsActivity.checkVisibleVideos(this.activity, this.scrollY);
            if (AuditPostsActivity.canAutoPlay(this.activity)) {
                AuditPostsActivity.autoPlayFrom(this.activity, this.scrollY, -1);
            }
        }
    }

    /**
     * Last state seen by onScrollStateChanged; onScrolled reads it to skip its work while the list
     * is settling.
     */
    public int scrollState;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.scrollY = dy;
        final int scrollY = dy;
        // Visible videos are checked only outside a fling, while the activity's own scrolling flag
        // is false and auto-play is allowed.
        if (!AuditPostsActivity.isScrolling(this.activity) && this.scrollState != RecyclerView.SCROLL_STATE_SETTLING && AuditPostsActivity.canAutoPlay(this.activity)) {
            AuditPostsActivity.checkVisibleVideos(this.activity, this.scrollY);
            // With dy 0, playback starts only when the activity's play count is 0, so a
            // zero-distance callback does not start play again.
            if (scrollY != 0 || AuditPostsActivity.getPlayCount(this.activity) == 0) {
                AuditPostsActivity.autoPlayFrom(this.activity, this.scrollY, -1);
            }
        }
    }
}
