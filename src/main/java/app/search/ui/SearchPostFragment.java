/*
 * Shows post search results for a keyword, optionally limited to one ba, as a paged list. onCreate
 * reads the keyword and ba id from the arguments. onViewCreated wires the RecyclerView, divider
 * decoration, FeedsAdapter with the LoadMoreFooter's view as its footer, and the click, load and
 * scroll listeners. createPresenter builds a SearchPostLoader that delivers SearchPostWrapper
 * pages to onDataLoaded. The static accessors let the package's listener classes reach the list,
 * adapter, presenter and share handler, and removeFeed deletes a post in place after a dislike.
 */
package app.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchPostWrapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.util2.AppUtils;
import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.post.ui.NoInterestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchPostFragment extends MvpListFragment
		implements SearchPageCallback, PagedListView {
	/**
	 * Search text from the arguments; setKeyword updates the presenter's copy, not this field.
	 */
	public String keyword;
	/**
	 * The ba filter from the arguments; Bundle.getLong yields 0 when the key is absent.
	 */
	public long baId;
	/**
	 * Remembers the last setPageActive value, so a presenter created later starts with the same
	 * selection.
	 */
	public boolean sortByTime = false;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	/**
	 * Shared with the adapter. onDataLoaded and removeFeed change it in place, so the adapter
	 * always reads the same list.
	 */
	public List<FeedsPost> posts;
	public FeedsAdapter adapter;
	public LoadMoreFooter loader;
	/**
	 * Share session that receives forwarded activity results; it is stored through
	 * setResultHandler and released in onDestroy.
	 */
	public ShareHandler resultHandler;

	// Accessors used by the listener classes of this package.
	public static List getPosts(SearchPostFragment owner) {
		return owner.posts;
	}

	public static FeedsAdapter getAdapter(SearchPostFragment owner) {
		return owner.adapter;
	}

	public static ShareHandler getResultHandler(SearchPostFragment owner) {
		return owner.resultHandler;
	}

	public static MvpPresenter getPresenter(SearchPostFragment owner) {
		return owner.presenter;
	}

	public static long getBaId(SearchPostFragment owner) {
		return owner.baId;
	}

	public static String getKeyword(SearchPostFragment owner) {
		return owner.keyword;
	}

	@Override
	public void onReload() {
		loader.refreshTapState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultHandler != null) {
			((ShareSession) resultHandler).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required: without them getArguments returns null and this method throws
		// NullPointerException.
		Bundle args = getArguments();
		this.keyword = args.getString("extra.keyword");
		this.baId = args.getLong("extra.ba_id");
		posts = new ArrayList<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_post, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the session once and nulls it, so later activity results are no longer
		// forwarded.
		if (resultHandler != null) {
			((ShareSession) resultHandler).release();
			resultHandler = null;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

		DividerItemDecoration itemDecoration =
				new PostItemDecoration(this, recyclerView.getContext(), 1);
		itemDecoration.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
		recyclerView.addItemDecoration(itemDecoration);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new PostListAdapter(this, posts);
		adapter.readSource = StatisticsAPI.ReadSource.SEARCH;
		recyclerView.setAdapter(adapter);

		// The adapter's footer row displays the LoadMoreFooter's view, so footer state changes
		// appear at the end of the list.
		loader = new LoadMoreFooter(recyclerView, layoutManager);
		loader.preloadCount = 3;
		adapter.footerView = loader.footerView;
		adapter.itemClickListener = new PostClickListener(this);
		loader.loadListener = new PostLoadListener(this);
		recyclerView.addOnScrollListener(new PostScrollListener(this));

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public MvpPresenter createPresenter() {
		// Built from the keyword and ba id as they stand now and the current sortByTime; later
		// changes reach it only through setKeyword and setPageActive.
		SearchPostLoader loader = new SearchPostLoader(keyword, baId);
		loader.setSelected(sortByTime);
		return loader;
	}

	@NonNull
	@Override
	public View createContentView() {
		// Looks up the same recycler view that onViewCreated found, so it is valid only once the
		// view exists.
		return getView().findViewById(R.id.recyclerview);
	}

	public static void onDislikeClicked(SearchPostFragment owner, View anchor, Feed feed) {
		owner.showDislikeMenu(anchor, feed);
	}

	@Override
	public void setKeyword(String keyword) {
		// Before the presenter exists, the new keyword is dropped and createPresenter uses the
		// keyword field from the arguments instead.
		if (presenter == null) {
			return;
		}
		SearchPostLoader pa1= (SearchPostLoader) presenter;
		pa1.keyword = keyword;
		// When ready, the presenter is either refreshed or cleared. If it has more pages and is
		// selected, its data is cleared and the view receives a null load, which here empties
		// posts and hides the content. A refresh with the new keyword then follows. Otherwise the
		// data is cleared and the view is only cleared.
		if (pa1.isReady()) {
			if (pa1.hasMore && pa1.selected) {
				pa1.data = pa1.wrapper = null;
				((PagedListView) pa1.getView()).onDataLoaded(pa1.wrapper);
				pa1.refresh();
			} else {
				pa1.data = pa1.wrapper = null;
				pa1.getView().clear();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Only switches the footer to its end state; no page is requested here.
		loader.showEnd();
	}

	/**
	 * Returns the handler it stored, so callers can assign and use it in one expression.
	 */
	public static ShareHandler setResultHandler(SearchPostFragment owner, ShareHandler resultHandler) {
		owner.resultHandler = resultHandler;
		return resultHandler;
	}

	@Override
	public void onDataLoaded(Object data) {
		SearchPostWrapper wrapper = (SearchPostWrapper) data;
		posts.clear();
		// A null wrapper or null list leaves posts empty and hides the content.
		if (wrapper != null && wrapper.getList() != null) {
			posts.addAll(Arrays.asList(wrapper.getPosts()));
		} else {
			hideContent();
		}

		// The whole list is rebound after every load, then a SearchResultFragment parent is told
		// the tab is shown.
		adapter.notifyDataSetChanged();
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof SearchResultFragment) {
			((SearchResultFragment) parentFragment).onTabShown();
		}
	}

	@Override
	public void setPageActive(boolean active) {
		// Stored even without a presenter, so createPresenter applies it later.
		sortByTime = active;
		if (presenter != null) {
			((SearchPostLoader) presenter).setSelected(active);
		}
	}

	public final void showDislikeMenu(View anchor, Feed feed) {
		// Only posts get the dislike menu; other feed kinds return without showing anything.
		if (!(feed instanceof FeedsPost)) {
			return;
		}
		FeedsPost post = (FeedsPost) feed;
		NoInterestDialog dialog = new NoInterestDialog(getActivity(), anchor);
		dialog.listener = new DislikeCallback(this, feed, post, dialog);
		dialog.show();
	}

	// Removes the visible feed with the given id and animates the change.
	public static Feed removeFeed(SearchPostFragment owner, long feedId) {
		// Only on-screen rows are searched, so noticePosition stays -1 when no visible row holds
		// the feed id.
		int noticePosition = -1;
		int firstVisible = owner.layoutManager.findFirstVisibleItemPosition();
		int lastVisible = owner.layoutManager.findLastVisibleItemPosition();

		for (int i = firstVisible; i <= lastVisible; i++) {
			int itemType = owner.adapter.getItemViewType(i);
			// Rows with a negative view type are skipped, as are positions whose feed index falls
			// outside posts.
			if (itemType < 0) {
				continue;
			}
			int index = owner.adapter.toFeedIndex(i);
			if (index < 0 || index >= owner.posts.size()) {
				continue;
			}
			Feed feed = owner.posts.get(index);
			if (feed.getFeedId() == feedId) {
				noticePosition = i;
				break;
			}
		}

		Feed feedToDel = null;
		int index = owner.adapter.toFeedIndex(noticePosition);
		if (index >= 0 && index < owner.posts.size()) {
			feedToDel = owner.posts.remove(index);
			// Durations are set on the recycler's animator before the removal is notified: 120 ms
			// for adds, and 250 ms for changes and moves.
			RecyclerView.ItemAnimator animator = owner.recyclerView.getItemAnimator();
			animator.setAddDuration(120);
			animator.setChangeDuration(250);
			animator.setMoveDuration(250);
			owner.adapter.notifyItemRemoved(noticePosition);
			// The last visible position is reread after the removal, and rows from the removed
			// position through it are rebound. For example, removing position 4 with last visible
			// 9 rebinds 6 rows starting at 4.
			lastVisible = owner.layoutManager.findLastVisibleItemPosition();
			int rangeCount = lastVisible - noticePosition + 1;
			owner.adapter.notifyItemRangeChanged(noticePosition, rangeCount);
		}
		// Returns the removed feed, or null when no visible row matched.
		return feedToDel;
	}

	/**
	 * A linear search by post id that returns the first matching index in posts, or -1 when none
	 * matches.
	 */
	public static int indexOfPost(SearchPostFragment owner, FeedsPost post) {
		for (int i = 0; i < owner.posts.size(); i++) {
			if (owner.posts.get(i).getPostId() == post.getPostId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A search result post row that adds the ba logo and name, plus a formatted poster line with a
	 * role icon, and keeps the base holder from drawing its own poster.
	 */
	public static class PostViewHolder extends FeedsPostViewHolder {
		public SimpleDraweeView logoView;
		public TextView baNameText;
		public TextView posterNameText;

		public PostViewHolder(View itemView, PostMediasLayout.ViewRecycler recycler) {
			super(itemView, recycler);
			logoView = itemView.findViewById(R.id.sdv_ba_logo);
			baNameText = itemView.findViewById(R.id.tv_ba_name);
			posterNameText = itemView.findViewById(R.id.tv_poster_name);
		}

		@Override
		public void bind(FeedsPost feed, boolean clear, int totalCount, int bindPosition) {
			// don't show poster
			BaMember poster = feed.getPoster();
			// The poster is nulled only for the base bind and restored right after, so the feed
			// object in the shared list ends up unchanged.
			feed.setPoster(null);
			super.bind(feed, clear, totalCount, bindPosition);
			feed.setPoster(poster);
			Ba ba = feed.getBa();
			if (ba != null) {
				AppUtils.loadImage(logoView, ba.getLogo(), true, true, 0, 0);
				baNameText.setText(ba.getName());
			}

			if (poster != null) {
				String nameFmt = itemView.getResources().getString(R.string.search_post_poster_format, poster.getName());
				// The colour span runs from the first occurrence of the name in the formatted text
				// to its end. For example, if the text is "Posted by Ann", only "Ann" is coloured.
				SpannableString content = new SpannableString(nameFmt);
				content.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.textcolor_normal))
						, nameFmt.indexOf(poster.getName())
						, nameFmt.length()
						, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				posterNameText.setText(content);

				// Root takes precedence over manager. Other members get no end icon, which also
				// clears an icon left by a recycled row.
				if (poster.isRoot()) {
					posterNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_ba_role_root, 0);
				} else if (poster.isManager()) {
					posterNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_ba_role_manager, 0);
				} else {
					posterNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				posterNameText.setVisibility(View.VISIBLE);
			} else {
				posterNameText.setVisibility(View.GONE);
			}

			// The poster line uses the same item click listener as the rest of the row.
			posterNameText.setOnClickListener(itemClickListener);
		}
	}
}
