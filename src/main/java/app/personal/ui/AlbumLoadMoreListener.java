/*
 * Passes the load-more footer's request on to the joined-albums presenter, asking it to load the
 * next page.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class AlbumLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
    public final JoinedAlbumsFragment fragment;

    public AlbumLoadMoreListener(JoinedAlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((JoinedAlbumsPresenter) JoinedAlbumsFragment.getPresenter(this.fragment)).loadNextPage();
    }
}
