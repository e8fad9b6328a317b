/*
 * Drives image loading, impression flushing, video auto-play and the prompt popup from the feed
 * list's scroll events. onScrollStateChanged handles state changes. onScrolled records the latest
 * vertical delta in scrollOffset and retries auto-play while the list moves.
 */
package app.discover.ba;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.e.a.n.impression.ImpressionCollector;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * feeds 列表滚动监听
 */
public class HomeFeedsScrollListener extends RecyclerView.OnScrollListener {

    public final HomeFeedsFragment owner;

    /**
     * The last state passed to onScrollStateChanged; onScrolled reads it to skip work while the
     * list is settling.
     */
    public int scrollState;
    
    /**
     * Holds only the most recent dy, not a running total: after deltas of 12 and then -5 it holds
     * -5.
     */
    public int scrollOffset = 0;
    
    public HomeFeedsScrollListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Settling marks the owner as pull-refreshing, and the next idle clears it. pause() and
        // resume() are called once in each of these two places.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            HomeFeedsFragment.setPullRefreshing(owner, true);

            Fresco.getImagePipeline().pause();

        } else if (HomeFeedsFragment.isPullRefreshing(owner) &&
                newState == RecyclerView.SCROLL_STATE_IDLE) {

            HomeFeedsFragment.setPullRefreshing(owner, false);

            Fresco.getImagePipeline().resume();
        }

        // Impressions are flushed on every idle, whether or not the image pipeline was paused.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionCollector.getInstance().flush();
        }

        scrollState = newState;

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            HomeFeedsFragment.setScrolling(owner, false);
            // 立即做一次可播放检测
            HomeFeedsFragment.autoPlayVideos(owner, scrollOffset);
            // The play check runs on every idle, but starting a video at -1 also needs
            // autoPlayAllowed.
            if (HomeFeedsFragment.autoPlayAllowed(owner)) {
                HomeFeedsFragment.tryAutoPlayAt(owner, scrollOffset, -1);
            }
        }


        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && HomeFeedsFragment.getPromptPopup(owner) != null) {
            //拖动时立即隐藏提示
            HomeFeedsFragment.hidePrompt(owner);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        scrollOffset = dy;
        if (HomeFeedsFragment.isScrolling(owner) || (scrollState == RecyclerView.SCROLL_STATE_SETTLING || !HomeFeedsFragment.autoPlayAllowed(owner))) {
            return;
        }

        HomeFeedsFragment.autoPlayVideos(owner, scrollOffset);

        // A new attempt is made only when the list moved vertically or the auto-play count is
        // zero.
        if (dy != 0 || HomeFeedsFragment.getAutoPlayCount(owner) == 0) {
            HomeFeedsFragment.tryAutoPlayAt(owner, scrollOffset, -1);
        }
    }

}
