/*
 * Lists albums from FavouriteAlbumPresenter in a vertical RecyclerView with dividers and a
 * load-more footer. The adapter has one headerView slot, which this fragment fills with the
 * footer's view, the network error view or the empty view; the hide and show overrides change what
 * sits there and notify the adapter. Results replace the album list through onSuccess, and
 * setLoading, driven by the pager, tells the presenter whether this page is selected, which
 * decides whether it may load.
 */
package app.personal.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.DrawerStateListener;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.util.Logger;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumListWrapper;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinedBaFragment extends MvpListFragment implements PagedListView, DrawerStateListener {
  public RecyclerView recyclerView;
  public LinearLayoutManager layoutManager;
  public List<Album> albums;
  public AlbumListAdapter adapter;
  public LoadMoreFooter pageLoader;
  public boolean favouritesOnly = false;

  public static List getAlbums(JoinedBaFragment fragment) {
    return fragment.albums;
  }

  public static AlbumListAdapter getAdapter(JoinedBaFragment fragment) {
    return fragment.adapter;
  }

  public static MvpPresenter getPresenter(JoinedBaFragment fragment) {
    return fragment.presenter;
  }

  @Override
  public void onNoMoreData() {
    this.pageLoader.showEnd();
  }

  @Override
  public void onLoadMoreFailed() {
    this.pageLoader.refreshTapState();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Made here rather than in onViewCreated, so the same list survives the view being rebuilt
    // while the fragment lives; the adapter built in onViewCreated is given this instance.
    this.albums = new ArrayList();
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_ba_joined, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    this.recyclerView = (RecyclerView) view.findViewById(R.id.joinedba_rec);
    this.layoutManager = new LinearLayoutManager(getContext());
    this.recyclerView.setLayoutManager(this.layoutManager);
    // Orientation 1 is vertical, matching the vertical layout manager.
    DividerItemDecoration divider = new PostSelectionFilter(this, this.recyclerView.getContext(), 1);
    divider.setDrawable(getResources().getDrawable(R.drawable.album_divider_line));
    this.recyclerView.addItemDecoration(divider);
    this.adapter = new AlbumListAdapter(this.albums);
    this.recyclerView.setAdapter(this.adapter);
    this.pageLoader = new LoadMoreFooter(this.recyclerView, this.layoutManager);
    LoadMoreFooter loadMoreFooter = this.pageLoader;
    loadMoreFooter.preloadCount = 3;
    // The footer sits in the adapter's headerView slot, the same slot the error and empty views
    // take over later.
    this.adapter.headerView = loadMoreFooter.footerView;
    this.pageLoader.loadListener = new JoinedBaLoadCallback(this);
    this.recyclerView.addOnScrollListener(new JoinedBaScrollListener(this));
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public MvpPresenter createPresenter() {
    FavouriteAlbumPresenter albumPresenter = new FavouriteAlbumPresenter();
    // Gives a new presenter the current selection state; setFavouritesOnly acts only on a change,
    // so false leaves it idle.
    albumPresenter.setFavouritesOnly(this.favouritesOnly);
    return albumPresenter;
  }

  @Override
  @NonNull
  public View createContentView() {
    return getView().findViewById(R.id.joinedba_rec);
  }

  @Override
  public void hideEmptyView() {
    super.hideEmptyView();
    AlbumListAdapter albumListAdapter = this.adapter;
    // Only an error or empty view is cleared, leaving the slot null; if the slot holds the footer
    // it stays.
    if (albumListAdapter.headerView != this.pageLoader.footerView) {
      albumListAdapter.headerView = null;
      albumListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void hideNetErrorView() {
    super.hideNetErrorView();
    AlbumListAdapter albumListAdapter = this.adapter;
    // Same check as hideEmptyView, here after hiding the network error view.
    if (albumListAdapter.headerView != this.pageLoader.footerView) {
      albumListAdapter.headerView = null;
      albumListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onSuccess(Object object) {
    // A null list clears the albums instead of failing; the adapter is then redrawn in full.
    AlbumListWrapper wrapper = (AlbumListWrapper) object;
    this.albums.clear();
    if (wrapper.getList() != null) {
      this.albums.addAll(Arrays.asList(wrapper.getList()));
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void showError(Throwable throwable) {
    hideProgressBar();
    super.hideEmptyView();
    AlbumListAdapter albumListAdapter = this.adapter;
    if (albumListAdapter.headerView != this.pageLoader.footerView) {
      albumListAdapter.headerView = null;
      albumListAdapter.notifyDataSetChanged();
    }
    // With data already shown, the error only clears other views; with none, a network error view
    // padded 120 dip from the top takes the header slot so the list area shows it.
    if (!((FavouriteAlbumPresenter) this.presenter).hasData()) {
      ErrorView errorView = createNetErrorView();
      errorView.setPadding(0, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120.0f), 0, 0);
      errorView.show();
      AlbumListAdapter albumListAdapter2 = this.adapter;
      albumListAdapter2.headerView = errorView;
      albumListAdapter2.notifyDataSetChanged();
    }
  }

  @Override
  public void showEmpty() {
    hideProgressBar();
    // Clears any error view before placing the empty view; unlike showError, this always shows the
    // empty view and does not check for existing data.
    super.hideNetErrorView();
    AlbumListAdapter albumListAdapter = this.adapter;
    if (albumListAdapter.headerView != this.pageLoader.footerView) {
      albumListAdapter.headerView = null;
      albumListAdapter.notifyDataSetChanged();
    }
    View emptyView = createEmptyView();
    AlbumListAdapter albumListAdapter2 = this.adapter;
    albumListAdapter2.headerView = emptyView;
    albumListAdapter2.notifyDataSetChanged();
  }

  @Override
  public void setLoading(boolean isLoading) {
    // True only for the selected pager page; kept for createPresenter and sent at once to an
    // existing presenter, which may refresh on becoming true.
    this.favouritesOnly = isLoading;
    MvpPresenter mvpPresenter = this.presenter;
    if (mvpPresenter != null) {
      ((FavouriteAlbumPresenter) mvpPresenter).setFavouritesOnly(this.favouritesOnly);
    }
  }

  @Override
  public void setRefreshing(boolean isRefreshing) {

  }
}
