package app.postdetail.listener;

import android.widget.AbsListView;

import com.community.app.views.postdetail.ReplyPostDetailActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Tracks fling state for ReplyPostDetailActivity's list; the activity argument is not kept.
 */
public class ScrollStateListener implements AbsListView.OnScrollListener {

    public boolean scrolling = false;

    public ScrollStateListener(ReplyPostDetailActivity activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // pause image loading while flinging, resume once the list is idle
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            scrolling = true;
            Fresco.getImagePipeline().pause();
        } else {
            // The resume call happens only after a fling ends in idle. A touch scroll that stops
            // without flinging triggers neither call.
            if (scrolling && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrolling = false;
                Fresco.getImagePipeline().resume();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
