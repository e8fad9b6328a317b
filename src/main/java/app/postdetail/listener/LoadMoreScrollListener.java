/*
 * Tells the fragment's video controller when the user starts dragging the list. Scroll offsets are
 * ignored.
 */
package app.postdetail.listener;

import android.widget.AbsListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    public final LiveVideoFragment fragment;

    public LoadMoreScrollListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Only touch-driven scrolling is reported; fling and idle states are not.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            LiveVideoFragment.getController(fragment).onUserScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
