/*
 * Lists the posts of one trend topic passed in the arguments, with a text header showing the topic
 * title and a load-more footer. A TrendTopicPostsSource presenter fetches pages, and onDataLoaded
 * refills the posts list shared with the adapter. Opening a post's menu shows a not-interested
 * dialog. Its listener calls removeFeedById to drop that post from the list with an animation. The
 * static accessors let the separate listener classes reach the fragment's presenter, adapter,
 * posts and share handler.
 */
package app.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchPostWrapper;
import com.community.app.net.bean.TrendTopic;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.bootstrap.AppUtils;
import app.feeds.ui.BaFeedsPostViewHolder;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.post.ui.NoInterestDialog;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrendTopicFragment extends MvpListFragment implements PagedListView {
	public TrendTopic topic;
	public LinearLayoutManager layoutManager;
	public LoadMoreFooter loader;
	public FeedsAdapter adapter;
	public ShareHandler resultDelegate;
	/**
	 * Created in onCreate and shared with the adapter, so it is changed in place.
	 */
	public List<FeedsPost> posts;
	public RecyclerView recyclerView;
	public TextView headerView;

	public TrendTopicFragment() {
	}

	public static List getPosts(TrendTopicFragment fragment) {
		return fragment.posts;
	}

	public static FeedsAdapter getAdapter(TrendTopicFragment fragment) {
		return fragment.adapter;
	}

	public static ShareHandler getResultDelegate(TrendTopicFragment fragment) {
		return fragment.resultDelegate;
	}

	public static MvpPresenter getPresenter(TrendTopicFragment fragment) {
		return fragment.presenter;
	}

	public static void showMenuForFeed(TrendTopicFragment fragment, View view, Feed feed) {
		fragment.showPostMenu(view, feed);
	}

	public static ShareHandler setResultDelegate(TrendTopicFragment fragment, ShareHandler resultDelegate) {
		fragment.resultDelegate = resultDelegate;
		return resultDelegate;
	}

	@Override
	public MvpPresenter createPresenter() {
		return new TrendTopicPostsSource(topic);
	}

	@NonNull
	@Override
	public View createContentView() {
		return getView().findViewById(R.id.recyclerview);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultDelegate != null) {
			((ShareSession) resultDelegate).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDataLoaded(Object d) {
		SearchPostWrapper data = (SearchPostWrapper) d;
		posts.clear();
		// Null data or a null list empties the screen. Otherwise the rows are taken from getPosts.
		if (data != null && data.getList() != null) {
			posts.addAll(Arrays.asList(data.getPosts()));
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
		// The topic must be present, because createPresenter and onViewCreated read it without a
		// null check.
		topic = b.getParcelable("extra.trend_topic");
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

	public final void showPostMenu(View view, Feed feed) {
		// Only posts get the menu; other feed kinds are ignored.
		if (!(feed instanceof FeedsPost)) {
			return;
		}

		FeedsPost post = (FeedsPost) feed;
		NoInterestDialog popup = new NoInterestDialog(getActivity(), view);
		// The listener holds the dialog so it can dismiss it after the reasons are handled.
		popup.listener = new NoInterestListener(this, feed, post, popup);
		popup.show();
	}

	// Removes the visible post with the given feed id and returns it, or null when it isn't on screen.
	public static Feed removeFeedById(TrendTopicFragment fragment, long feedId) {
		Feed removed = null;
		int target = -1;
		// Only rows now on screen are searched, so a post scrolled out of view is not found and
		// null is returned.
		int start = fragment.layoutManager.findFirstVisibleItemPosition();
		int end = fragment.layoutManager.findLastVisibleItemPosition();
		for (int i = start; i <= end; i++) {
			int type = fragment.adapter.getItemViewType(i);
			// Rows with a negative view type are skipped before they are mapped to a data index.
			if (type < 0) {
				continue;
			}

			// toFeedIndex maps an adapter position to an index in posts. The bounds check keeps
			// out rows that fall outside the data.
			int idx = fragment.adapter.toFeedIndex(i);
			if (idx >= 0 && idx < fragment.posts.size() && fragment.posts.get(idx).getFeedId() == feedId) {
				target = i;
				break;
			}
		}

		// When nothing matched, target stays -1, and the bounds check on the mapped index decides
		// whether anything is removed.
		int dataIndex = fragment.adapter.toFeedIndex(target);
		if (dataIndex >= 0 && dataIndex < fragment.posts.size()) {
			removed = fragment.posts.remove(dataIndex);
			RecyclerView.ItemAnimator animator = fragment.recyclerView.getItemAnimator();
			// The durations are in milliseconds and stay on the list's animator for later
			// animations too.
			animator.setAddDuration(120);
			animator.setChangeDuration(250);
			animator.setMoveDuration(250);
			int firstChanged = target;
			fragment.adapter.notifyItemRemoved(target);

			// Rows from the removed position through the last visible one are rebound, so
			// position-dependent content is redrawn. Removing row 4 while row 9 is the last
			// visible one rebinds 6 rows, starting at 4.
			int rest = fragment.layoutManager.findLastVisibleItemPosition() - firstChanged;
			fragment.adapter.notifyItemRangeChanged(firstChanged, rest + 1);
		}
		return removed;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = view.findViewById(R.id.recyclerview);
		DividerItemDecoration divider = new TrendDividerDecoration(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
		recyclerView.addItemDecoration(divider);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TrendTopicAdapter(this, posts);
		// Tags the adapter's rows with the trend topic read source for statistics.
		adapter.readSource = StatisticsAPI.ReadSource.TREND_TOPIC_POSTS;
		recyclerView.setAdapter(adapter);
		loader = new LoadMoreFooter(recyclerView, layoutManager);
		loader.preloadCount = 3;
		// The load-more footer view is appended below the posts.
		adapter.footerView = loader.footerView;
		headerView = new TextView(getContext());
		headerView.setTextSize(15);
		headerView.setTextColor(0xFFFFFFFF);
		headerView.setBackgroundResource(R.drawable.bg_trend_topic_posts_header);
		headerView.setGravity(Gravity.CENTER);
		headerView.setMaxLines(2);
		headerView.setEllipsize(TextUtils.TruncateAt.END);
		headerView.setText(topic.getTitle());
		// The height is 90dp and the side padding 30dp, each converted to pixels.
		headerView.setHeight((int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 90));
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		headerView.setPadding(padding, 0, padding, 0);
		adapter.setHeaderView(headerView);
		adapter.itemClickListener = new PostActionClickListener(this);
		loader.loadListener = new TrendLoadMoreListener(this);
		recyclerView.addOnScrollListener(new TrendScrollListener(this));
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * A post row that also shows the post's ba name and source. Tapping the name logs statistics
	 * and opens the ba's homepage; tapping the source logs a click and opens the source link.
	 */
	public static class PostHolder extends BaFeedsPostViewHolder {
		public TextView nameText;
		public TextView sourceText;

		public PostHolder(@NonNull View v, @NonNull PostMediasLayout.ViewRecycler viewRecycler) {
			super(v, viewRecycler);
			nameText = v.findViewById(R.id.tv_trend_ba_name);
			sourceText = v.findViewById(R.id.tv_trend_source);
			nameText.setOnClickListener(v1 -> {
				// post is the post bound to this holder. Before bind, or when the post has no ba,
				// the tap does nothing.
				if (post == null || post.getBa() == null) {
					return;
				}
				Stats.saveEvents(new StatsEvent[]{
						new ReadBaEvent(post.getBa()
								.getBaId(), 106),
						new ClickEvent("ba_btn", readSource, new Object[]{"ba_id", post.getBa()
								.getBaId(), "post_id", post.getPostId()})});
				v1.getContext().startActivity(BaHomepageV2Activity.newIntent(v1.getContext(), post.getBa()
						.getBaId()));
			});

			sourceText.setOnClickListener(v2 -> {
				if (post == null || TextUtils.isEmpty(post.getSource())) {
					return;
				}

				// The source click is logged under the search trend topics read source, not the
				// holder's readSource.
				Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_post_source", StatisticsAPI.ReadSource.SEARCH_TREND_TOPICS, new Object[]{"post_id", post.getPostId()})});
				AppUtils.openLink((Activity) null, (String) null, post.getSource(), false);
			});
		}

		@Override
		public void bind(FeedsPost post, boolean canDelete, int dataIndex, int totalDataCount) {
			super.bind(post, canDelete, dataIndex, totalDataCount);
			// Both text views are reset to empty text when there is no value, because recycled
			// holders would otherwise keep the previous post's text.
			Ba fb = post.getBa();
			if (fb != null) {
				nameText.setText(fb.getName());
			} else {
				nameText.setText("");
			}
			if (!TextUtils.isEmpty(post.getSourceName())) {
				sourceText.setText(itemView.getResources()
						.getString(R.string.search_topic_source_format, post.getSourceName()));
			} else {
				sourceText.setText("");
			}
		}
	}

    // Accessors used by the listener and callback classes of this screen.
    public static void showPostMenu(TrendTopicFragment owner, View view, Feed feed) { owner.showPostMenu(view, feed); }
}
