/*
 * Reacts to scrolling of the ba homepage list: times fling scrolls, flushes impressions when the
 * list stops, and drives video autoplay and the join prompt on the host fragment.
 */
package app.discover.ba;

import androidx.recyclerview.widget.RecyclerView;

import f.e.a.n.impression.ImpressionCollector;
import perf.ScrollTracker;

public class FeedScrollListener extends RecyclerView.OnScrollListener {

    public int scrollState;
    public boolean scrolling = false;

    /**
     * lastDy keeps the latest frame's delta, whose sign gives the scroll direction; totalDy sums
     * every delta, e.g. 30 down then 10 up gives 20.
     */
    public int lastDy;
    public int totalDy;

    public final BaHomepageFragment host;

    public FeedScrollListener(BaHomepageFragment host) {
        this.host = host;
        lastDy = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The monitor covers only flings: it starts on SETTLING and stops when a settled scroll
        // reaches IDLE; a drag that stops without a fling never starts it.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            ScrollTracker.getInstance().monitor.start();
        } else if (scrolling) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
                ScrollTracker.getInstance().monitor.stop();
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionCollector.getInstance().flush();
        }
        scrollState = newState;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            BaHomepageFragment.setLoading(host, false);
            BaHomepageFragment.releaseOffscreenVideos(host, lastDy);
            if (BaHomepageFragment.canAutoPlay(host)) {
                host.playInDirection(lastDy, -1);
            }
            // Any non-idle state cancels the pending message, so the delayed autoplay runs only
            // after the list has rested for 3 seconds.
            BaHomepageFragment.autoPlayHandlerOf(host).sendEmptyMessageDelayed(BaHomepageFragment.AutoPlayHandler.autoPlayMessage, 3000L);
        } else {
            BaHomepageFragment.autoPlayHandlerOf(host).removeMessages(BaHomepageFragment.AutoPlayHandler.autoPlayMessage);
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastDy = dy;
        // While dragging and not loading, offscreen videos are released as they leave; during a
        // fling this waits for the idle state.
        if (!BaHomepageFragment.isLoadingOf(host) && scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
            if (BaHomepageFragment.canAutoPlay(host)) {
                BaHomepageFragment.releaseOffscreenVideos(host, lastDy);
            }
        }
        totalDy += dy;
        BaHomepageFragment.maybeShowJoinPrompt(host, totalDy);
    }
}
