/*
 * Shows favourited posts in a vertical RecyclerView with dividers, a load-more footer and per-post
 * share buttons, driven by the presenter built in createPresenter. onViewCreated wires the list,
 * adapter, footer, click, load-more and scroll helpers before calling super; results then arrive
 * through onSuccess, which replaces the whole post list, while onNoMoreData and onLoadMoreFailed
 * update the footer. The pager tells the fragment through setLoading whether its page is selected,
 * and that value is passed to the presenter. The share helper is created on the first share tap,
 * receives activity results, and is released when the fragment is destroyed.
 */
package app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.UserPostWrapper;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.main.DrawerStateListener;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsFragment extends MvpListFragment implements PagedListView, DrawerStateListener {
  public RecyclerView recyclerView;
  public LinearLayoutManager layoutManager;
  public FeedsAdapter adapter;
  public List<FeedsPost> posts;
  public LoadMoreFooter pageLoader;
  public ShareHandler shareHelper;
  /**
   * Holds the last value given to setLoading, so a presenter made later in createPresenter starts
   * with the same page state.
   */
  public boolean favouritesOnly = false;

  /**
   * These static accessors let the package's share, divider and load-more helpers reach the
   * fragment's state.
   */
  public static List getPosts(CollectionsFragment fragment) {
    return fragment.posts;
  }

  public static FeedsAdapter getAdapter(CollectionsFragment fragment) {
    return fragment.adapter;
  }

  public static ShareHandler getShareHelper(CollectionsFragment fragment) {
    return fragment.shareHelper;
  }

  public static ShareHandler setShareHelper(CollectionsFragment fragment, ShareHandler shareHelper) {
    fragment.shareHelper = shareHelper;
    return shareHelper;
  }

  public static MvpPresenter getPresenter(CollectionsFragment fragment) {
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
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded only after a share tap has created the helper.
    if (this.shareHelper != null) {
      ((ShareSession) this.shareHelper).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_collections_post, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Nulling the helper after release also keeps onActivityResult from reaching a released one.
    if (this.shareHelper != null) {
      ((ShareSession) this.shareHelper).release();
      this.shareHelper = null;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // A new list is made on every view creation; onSuccess fills this same instance in place, and
    // the adapter below is built on it.
    this.posts = new ArrayList();
    this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    // The decoration skips the divider under the last post and draws none while there are no
    // posts.
    DividerItemDecoration divider = new PostDividerDecoration(this, this.recyclerView.getContext(), LinearLayoutManager.VERTICAL);
    divider.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
    this.recyclerView.addItemDecoration(divider);
    this.layoutManager = new LinearLayoutManager(getContext());
    this.recyclerView.setLayoutManager(this.layoutManager);
    this.adapter = new CollectPostAdapter(this, this.posts);
    this.adapter.readSource = StatisticsAPI.ReadSource.COLLECTION;
    this.recyclerView.setAdapter(this.adapter);
    this.pageLoader = new LoadMoreFooter(this.recyclerView, this.layoutManager);
    LoadMoreFooter loadMoreFooter = this.pageLoader;
    loadMoreFooter.preloadCount = 3;
    // The footer becomes one of the adapter's items; PostDividerDecoration counts it when finding
    // the last post.
    this.adapter.footerView = loadMoreFooter.footerView;
    this.adapter.itemClickListener = new SharePostClickListener(this);
    this.pageLoader.loadListener = new CollectionLoadCallback(this);
    this.recyclerView.addOnScrollListener(new CollectionScrollListener(this));
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public MvpPresenter createPresenter() {
    // The presenter starts with the current selection state, since setLoading may already have run
    // while no presenter existed.
    FavoritesFragment fragment = new FavoritesFragment();
    fragment.setPageVisible(this.favouritesOnly);
    return fragment;
  }

  @Override
  @NonNull
  public View createContentView() {
    return getView().findViewById(R.id.recyclerview);
  }

  @Override
  public void onSuccess(Object object) {
    // A null list from the response leaves the posts empty instead of failing; either way the
    // adapter is redrawn in full.
    UserPostWrapper wrapper = (UserPostWrapper) object;
    this.posts.clear();
    if (wrapper.getList() != null) {
      this.posts.addAll(Arrays.asList(wrapper.getList()));
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void setLoading(boolean isLoading) {
    // True only for the page the pager has selected, as PersonalPageChangeListener sends it.
    this.favouritesOnly = isLoading;
    MvpPresenter mvpPresenter = this.presenter;
    if (mvpPresenter != null) {
      ((FavoritesFragment) mvpPresenter).setPageVisible(this.favouritesOnly);
    }
  }

  @Override
  public void setRefreshing(boolean isRefreshing) {

  }
}
