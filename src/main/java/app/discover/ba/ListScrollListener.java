package app.discover.ba;

import android.widget.AbsListView;

/**
 * Scroll listener on MyBaFragment's list. It acts only when scrolling comes to rest, then reads
 * the top edge of the first visible child, and ignores per-frame scroll updates.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    private final MyBaFragment fragment;

    ListScrollListener(MyBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The child-count check keeps getChildAt(0) from being read on an empty list, where it
            // would return null.
            if (MyBaFragment.listViewOf(fragment).getChildCount() > 0) {
                int firstTop = MyBaFragment.listViewOf(fragment).getChildAt(0).getTop();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
