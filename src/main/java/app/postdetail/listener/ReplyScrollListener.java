/*
 * The list's scroll state drives the shared ImageLoader pipeline: a fling pauses it, and the first
 * idle state after that fling resumes it.
 */
package app.postdetail.listener;

import android.widget.AbsListView;

import app.util2.ImageLoader;

/**
 * Live replies list: image loading pauses while the list flings and resumes once it rests.
 */
public class ReplyScrollListener implements AbsListView.OnScrollListener {

    public final LiveVideoFragment fragment;
    /**
     * Set by a fling and cleared at the next idle, so a scroll that never flung leaves the
     * pipeline as it found it.
     */
    public boolean flinging = false;

    public ReplyScrollListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            flinging = true;
            ImageLoader.getInstance().pipeline.pause();
        } else if (flinging && scrollState == SCROLL_STATE_IDLE) {
            flinging = false;
            ImageLoader.getInstance().pipeline.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
