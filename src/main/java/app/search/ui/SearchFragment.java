/*
 * Shows the mixed search results for a keyword, scoped by a ba id read from the arguments. A
 * SearchAllLoader presenter fetches the data and calls onDataLoaded. That method flattens the
 * typed result groups into one list of posts, section headers and other docs, shared by the
 * adapter and the divider decoration. The parent result pager drives the fragment through
 * setKeyword and setPageActive. The helper listener classes reach its state through the static
 * accessors.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.SearchAll;
import com.community.app.net.bean.SearchAllWrapper;
import com.xb.community.R;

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

public class SearchFragment extends MvpListFragment implements SearchPageCallback, PagedListView {
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public LoadMoreFooter loader;
	public SearchResultAdapter adapter;
	/**
	 * Created in onCreate and handed to the adapter in onViewCreated, so it is cleared and
	 * refilled in place, never replaced.
	 */
	public List<Object> items;
	public ShareHandler resultDelegate;
	public String keyword;
	public long baId;
	/**
	 * Holds the last state given to setPageActive, so a presenter created later starts with the
	 * same visibility.
	 */
	public boolean topicsOnly = false;

	public SearchFragment() {
	}

	public static ShareHandler getResultDelegate(SearchFragment fragment) {
		return fragment.resultDelegate;
	}

	public static MvpPresenter getPresenter(SearchFragment fragment) {
		return fragment.presenter;
	}

	public static List getItems(SearchFragment fragment) {
		return fragment.items;
	}

	public static SearchResultAdapter getAdapter(SearchFragment fragment) {
		return fragment.adapter;
	}

	public static ShareHandler setResultDelegate(SearchFragment fragment, ShareHandler resultDelegate) {
		fragment.resultDelegate = resultDelegate;
		return resultDelegate;
	}

	@Override
	public MvpPresenter createPresenter() {
		SearchAllLoader presenter = new SearchAllLoader(keyword, baId);
		presenter.setVisibleToUser(topicsOnly);
		return presenter;
	}

	@NonNull
	@Override
	public View createContentView() {
		// Needs the view from onCreateView to exist already.
		return getView().findViewById(R.id.recyclerview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set only after a share from this screen, and cast to ShareSession to forward the result.
		if (resultDelegate != null) {
			((ShareSession) resultDelegate).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDataLoaded(Object o) {
		SearchAllWrapper d = (SearchAllWrapper) o;
		// The list is cleared first, so a null result leaves it empty and hides the content.
		items.clear();
		if (d != null && d.getList() != null) {
			SearchResultAdapter.SearchResultItem item;
			for (SearchAll sa : d.getList()) {
				// Groups with no docs are dropped entirely, so they get no section header either.
				if (sa == null || sa.getDocs() == null || sa.getDocs().length == 0) {
					continue;
				}

				switch (sa.getItemType()) {
					// Posts are added without a header row. Each other known type gets a header
					// whose extra keeps the type, so a tap on its more view can pick the matching
					// tab. Unknown types add nothing.
					case "post": {
						items.addAll(Arrays.asList(sa.getDocs()));
						break;
					}
					case "ba": {
						item = new SearchResultAdapter.SearchResultItem();
						item.title = getString(R.string.search_ba);
						item.subtitle = getString(R.string.search_all_header_more);
						item.extra = sa.getItemType();
						items.add(item);
						items.addAll(Arrays.asList(sa.getDocs()));
						break;
					}
					case "user": {
						item = new SearchResultAdapter.SearchResultItem();
						item.title = getString(R.string.search_user);
						item.subtitle = getString(R.string.search_all_header_more);
						item.extra = sa.getItemType();
						items.add(item);
						items.addAll(Arrays.asList(sa.getDocs()));
						break;
					}
					case "ba_tag": {
						item = new SearchResultAdapter.SearchResultItem();
						item.title = getString(R.string.search_tag);
						item.subtitle = getString(R.string.search_all_header_more);
						item.extra = sa.getItemType();
						items.add(item);
						items.addAll(Arrays.asList(sa.getDocs()));
						break;
					}
					case "ba_album": {
						item = new SearchResultAdapter.SearchResultItem();
						item.title = getString(R.string.search_album);
						item.subtitle = getString(R.string.search_all_header_more);
						item.extra = sa.getItemType();
						items.add(item);
						items.addAll(Arrays.asList(sa.getDocs()));
						break;
					}
				}
			}
		} else {
			hideContent();
		}
		adapter.notifyDataSetChanged();
		Fragment f = getParentFragment();
		// Tells the parent pager that this tab has finished loading.
		if (f instanceof SearchResultFragment) {
			((SearchResultFragment) f).onTabShown();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		keyword = b.getString("extra.keyword");
		// The arguments must be present; a missing ba id reads as 0.
		baId = b.getLong("extra.ba_id");
		items = new ArrayList<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_post, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (resultDelegate != null) {
			((ShareSession) resultDelegate).release();
			resultDelegate = null;
		}
	}

	@Override
	public void onReload() {
		loader.refreshTapState();
	}

	@Override
	public void onLoadMore() {
		loader.showEnd();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = view.findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration divider = new SearchDividerDecoration(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.search_card_divider_line));
		recyclerView.addItemDecoration(divider);

		adapter = new SearchResultAdapter(items);
		recyclerView.setAdapter(adapter);
		loader = new LoadMoreFooter(recyclerView, layoutManager);
		loader.preloadCount = 3;
		// The load-more footer view becomes the adapter's headerView, which the divider decoration
		// counts as one extra row.
		adapter.headerView = loader.footerView;
		adapter.headerClickListener = new SearchClickListener(this);
		loader.loadListener = new SearchLoadMoreListener(this);
		recyclerView.addOnScrollListener(new SearchScrollListener(this));
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void setKeyword(String keyword) {
		if (presenter != null) {
			SearchAllLoader p = (SearchAllLoader) presenter;
			p.keyword = keyword;
			if (p.isViewAttached()) {
				// Clear the shown results, then either reload at once or show the loading state.
				if (p.loaded && p.visibleToUser) {
					p.data = null;
					((PagedListView) p.getView()).onDataLoaded(p.data);
					// Passing null first empties the list and hides the content before the new
					// request starts.
					p.reload();
				} else {
					p.data = null;
					p.getView().showLoading();
				}
			}
		}
	}

	@Override
	public void setPageActive(boolean active) {
		this.topicsOnly = active;
		if (presenter != null) {
			SearchAllLoader p = (SearchAllLoader) presenter;
			// Without a presenter, only the field is updated and createPresenter applies it later.
			p.setVisibleToUser(active);
		}
	}
}
