/*
 * Connects the load-more footer to the album fragment's presenter: when the footer asks for more,
 * it casts the presenter to SearchAlbumLoader and asks it for the next page.
 */
package app.search.ui;

import app.ui.common.LoadMoreFooter;

public class AlbumLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    public final SearchAlbumFragment fragment;

    public AlbumLoadMoreListener(SearchAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        SearchAlbumLoader loader = (SearchAlbumLoader) SearchAlbumFragment.getPresenter(fragment);
        loader.loadNextPage();
    }
}
