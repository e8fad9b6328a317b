/*
 * When the load-more footer asks for more, as on a retry tap, asks the homepage presenter to load
 * the next page of the list.
 */
package app.album.edit;

import com.community.app.views.album.AlbumHomepageActivity;

import app.ui.common.LoadMoreFooter;

public class AlbumRetryListener implements LoadMoreFooter.OnLoadMoreListener {
    public final AlbumHomepageActivity act;

    public AlbumRetryListener(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        AlbumHomepageActivity.getPresenter(act).loadNextPage();
    }
}
