/*
 * Scroll listener for PlazaFragment's feed. It pauses Fresco image loading during a fling and
 * resumes it at rest, flushes impressions when idle, and drives video auto-play. scrollOffset and
 * scrollState are package-visible so other code in the package can read the running offset and the
 * last scroll state.
 */
package app.discover.ba;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.e.a.n.impression.ImpressionCollector;
import com.facebook.drawee.backends.pipeline.Fresco;

class PlazaScrollListener extends RecyclerView.OnScrollListener {

    private final PlazaFragment owner;
    int scrollOffset;
    private int lastDy = 0;
    int scrollState;
    /**
     * True only between a fling this listener paused and the next idle, so resume is called only
     * after this listener itself paused the pipeline.
     */
    private boolean scrolling = false;

    PlazaScrollListener(PlazaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only SETTLING, the fling phase, pauses image loading; a finger drag keeps it running.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            Fresco.getImagePipeline().resume();
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionCollector.getInstance().flush();
        }
        scrollState = newState;
        // At rest the loading flag is cleared and the visible video is picked from the last scroll
        // direction; a second call runs when auto-play is allowed. MSG_AUTO_PLAY is then posted
        // for 3000 ms later. Any non-idle state removes pending messages, so that message fires
        // only after 3 seconds without scrolling.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            PlazaFragment.setLoadingFor(owner, false);
            PlazaFragment.scrollPlayVideo(owner, lastDy);
            if (PlazaFragment.canAutoPlay(owner)) {
                PlazaFragment.scrollPlayVideo(owner, lastDy, -1);
            }
            PlazaFragment.getHandler(owner).sendEmptyMessageDelayed(PlazaFragment.PlazaHandler.MSG_AUTO_PLAY,
                    3000);
        } else {
            PlazaFragment.getHandler(owner).removeMessages(PlazaFragment.PlazaHandler.MSG_AUTO_PLAY);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The last dy is kept so the idle handler can pick videos by the final scroll direction.
        lastDy = dy;
        if (!PlazaFragment.isLoading(owner)) {
            // While a load is running, or during a fling, per-frame video selection is skipped.
            if (scrollState != RecyclerView.SCROLL_STATE_SETTLING
                    && PlazaFragment.canAutoPlay(owner)) {
                PlazaFragment.scrollPlayVideo(owner, lastDy);
            }
        }
        // Running sum of vertical scroll: scrolling down 30 then up 10 leaves 20.
        scrollOffset = scrollOffset + dy;
    }
}
