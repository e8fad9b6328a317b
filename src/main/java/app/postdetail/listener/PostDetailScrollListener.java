/*
 * Watches the post detail list's scrolling. It pauses Fresco image loading during flings and
 * resumes it afterwards, and it triggers video autoplay while scrolling and when the list stops.
 * It also shows or hides the toolbar poster view and the collect prompt by total scrolled
 * distance. dy keeps the last step for use when the list goes idle, and totalDy adds up every
 * step.
 */
package app.postdetail.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.postdetail.PostDetailActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PostDetailScrollListener extends RecyclerView.OnScrollListener {

    public final PostDetailActivity activity;
    /**
     * Set only by a fling, so a resume happens only after a pause this listener made.
     */
    public boolean dragging = false;
    public int scrollState;
    /**
     * Last per-event delta; it is reused when the list becomes idle, because onScrollStateChanged
     * gets no delta.
     */
    public int dy = 0;

    public PostDetailScrollListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
            Fresco.getImagePipeline().pause();
        } else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dragging = false;
            Fresco.getImagePipeline().resume();
        }

        scrollState = newState;

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // On idle, clears the activity's loading-more flag and plays visible videos using the
            // last scroll direction.
            PostDetailActivity.setLoadingMore(activity, false);
            PostDetailActivity.playVisibleVideos(activity, dy);
            if (PostDetailActivity.shouldAutoPlayVideo(activity)) {
                PostDetailActivity.dispatchVideoScroll(activity, dy, -1);
            }
        }
    }

    /**
     * Running sum of every dy since this listener was created; scrolling down 500 px and then up
     * 200 px gives 300.
     */
    public int totalDy;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        this.dy = dy;
        // Skips autoplay during flings and while more replies are loading.
        if (!PostDetailActivity.isLoadingMore(activity)
                && scrollState != RecyclerView.SCROLL_STATE_SETTLING
                && PostDetailActivity.shouldAutoPlayVideo(activity)) {
            PostDetailActivity.playVisibleVideos(activity, this.dy);
        }
        totalDy += dy;
        if (!PostDetailActivity.isShowBaInToolbar(activity)) {
            if (PostDetailActivity.getHeaderView(activity).getHeight() > 0) {
                // With a 400 px header, the poster view shows once totalDy passes 400 and is GONE
                // at 400 or below. A header height of 0 leaves the visibility unchanged.
                if (totalDy > PostDetailActivity.getHeaderView(activity).getHeight()) {
                    PostDetailActivity.getToolbarPosterView(activity).setVisibility(View.VISIBLE);
                } else {
                    PostDetailActivity.getToolbarPosterView(activity).setVisibility(View.GONE);
                }
            }
        }
        // Called on every scroll event with the running total.
        PostDetailActivity.showCollectPromptIfNeeded(activity, totalDy);
    }
}
