/*
 * Watches homepage list scrolling. Image loading is paused during a fling and resumed when
 * scrolling goes idle, and impressions are flushed on idle. Idle also drives video autoplay: it
 * clears the activity's loading flag, pauses videos, optionally scrolls and plays, and schedules a
 * play check 3 seconds later. Any non-idle state cancels that pending check.
 */
package app.tag;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.tag.TagHomepageActivity;

import app.core.AppComponent;
import f.e.a.n.impression.ImpressionCollector;

public class TagHomepageScrollListener extends RecyclerView.OnScrollListener {

    public final TagHomepageActivity activity;

    /**
     * This is set only on settling, so a drag that ends without a fling never calls resume.
     */
    public boolean scrolling = false;
    public int scrollState;
    /**
     * This holds the latest per-event dy, not a running offset.
     */
    public int scrollY = 0;

    public TagHomepageScrollListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            AppComponent.getInstance().imageLoader.pause();
        } else {
            if (scrolling) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    AppComponent.getInstance().imageLoader.resume();
                }
            }
        }
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            ImpressionCollector.getInstance().flush();
        }
        scrollState = newState;
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // Clearing the activity's loading flag re-enables the pause check in onScrolled.
            TagHomepageActivity.setLoading(activity, false);
            TagHomepageActivity.pauseVideosInRange(activity, scrollY);
            if (TagHomepageActivity.isAutoPlayEnabled(activity)) {
                TagHomepageActivity.callScrollAndPlay(activity, scrollY, -1);
            }
            TagHomepageActivity.getHandler(activity).sendEmptyMessageDelayed(TagHomepageActivity.TagHomepageHandler.MSG_PLAY_CHECK, 3000);
        } else {
            TagHomepageActivity.getHandler(activity).removeMessages(TagHomepageActivity.TagHomepageHandler.MSG_PLAY_CHECK);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollY = dy;
        // Videos are paused during scrolling only when the activity is not loading, the list is
        // not flinging and autoplay is on.
        if (!TagHomepageActivity.isLoading(activity) && scrollState != RecyclerView.SCROLL_STATE_SETTLING
                && TagHomepageActivity.isAutoPlayEnabled(activity))
        {
            TagHomepageActivity.pauseVideosInRange(activity, scrollY);
        }
    }
}
