/*
 * Tracks RecyclerView scrolling for the fragment: it pauses image loading during a fling, flushes
 * impressions once scrolling stops, and drives video auto-play. onScrolled stores the latest dy,
 * which onScrollStateChanged later passes to the pause and auto-play helpers, so the fields carry
 * state between the two callbacks.
 */
package app.ba.feed;

import androidx.recyclerview.widget.RecyclerView;

import f.e.a.n.impression.ImpressionCollector;
import com.facebook.drawee.backends.pipeline.Fresco;

/** 列表滚动回调 */
public class FeedsScrollListener extends RecyclerView.OnScrollListener {

    public final BaInsidePostFragment fragment;

    public int scrollState;
    public int scrollDy;
    public boolean scrolling = false;

    public FeedsScrollListener(BaInsidePostFragment fragment) {
        this.fragment = fragment;
        this.scrollDy = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Images pause only on SETTLING, a fling; the scrolling flag makes the resume happen once,
        // on the IDLE that follows.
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
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Reaching IDLE clears the fragment's refreshing flag, which onScrolled checks before
            // it touches any video.
            BaInsidePostFragment.setRefreshing(fragment, false);
            BaInsidePostFragment.pauseOffscreenVideos(fragment, scrollDy);
            if (BaInsidePostFragment.isAutoPlayEnabled(fragment)) {
                BaInsidePostFragment.autoPlayVisibleVideo(fragment, scrollDy, -1);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.scrollDy = dy;

        if (!BaInsidePostFragment.isRefreshing(fragment)
                && scrollState != RecyclerView.SCROLL_STATE_SETTLING
                && BaInsidePostFragment.isAutoPlayEnabled(fragment)) {

            BaInsidePostFragment.pauseOffscreenVideos(fragment, scrollDy);
            // A zero dy while the auto-play count is already non-zero means the list did not move,
            // so no new video is chosen.
            if (dy == 0 && BaInsidePostFragment.getAutoPlayCount(fragment) != 0)
                return;
            BaInsidePostFragment.autoPlayVisibleVideo(fragment, scrollDy, -1);
        }
    }
}
