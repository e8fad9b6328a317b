/*
 * Connects a load-more footer to JoinedBaFragment's loader, so reaching the footer asks that
 * loader for the next page.
 */
package app.ba.discover;

import app.ui.common.LoadMoreFooter;

public class FragmentRefreshCallback implements LoadMoreFooter.OnLoadMoreListener {
    public final JoinedBaFragment fragment;

    public FragmentRefreshCallback(JoinedBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        JoinedBaFragment.getLoader(fragment).loadMore();
    }
}
