/*
 * Loads the next older page whenever the first row is visible and the end of the history has not
 * been reached.
 */
package app.keno.ui;

import android.widget.AbsListView;

class ChatScrollListener implements AbsListView.OnScrollListener {

    private final ChatFragment fragment;

    public ChatScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback at the top; ChatFragment.loadPage drops calls while a
        // request is pending.
        if (firstVisibleItem == 0 && !ChatFragment.isLoading(this.fragment)) {
            ChatFragment.retryLoad(this.fragment);
        }
    }
}
