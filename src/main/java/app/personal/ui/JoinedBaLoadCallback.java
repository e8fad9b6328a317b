/*
 * Passes the footer's load-more request on to the albums presenter as its next page.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class JoinedBaLoadCallback implements LoadMoreFooter.OnLoadMoreListener {
  public final JoinedBaFragment fragment;

  public JoinedBaLoadCallback(JoinedBaFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The cast matches JoinedBaFragment.createPresenter, which builds a FavouriteAlbumPresenter.
   */
  @Override
  public void onLoadMore() {
    ((FavouriteAlbumPresenter) JoinedBaFragment.getPresenter(fragment)).loadNextPage();
  }
}
