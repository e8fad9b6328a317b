/*
 * Passes the list footer's load-more signal on to the collections presenter.
 */
package app.personal.ui;

import app.ui.common.LoadMoreFooter;

public class CollectionLoadCallback implements LoadMoreFooter.OnLoadMoreListener {
  public final CollectionsFragment fragment;

  public CollectionLoadCallback(CollectionsFragment collectionsFragment) {
    this.fragment = collectionsFragment;
  }

  /**
   * The cast matches CollectionsFragment.createPresenter, which builds a FavoritesFragment as the
   * presenter.
   */
  @Override
  public void onLoadMore() {
    ((FavoritesFragment) CollectionsFragment.getPresenter(fragment)).loadNextPage();
  }
}
