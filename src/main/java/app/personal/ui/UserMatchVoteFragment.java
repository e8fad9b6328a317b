/*
 * Shows a user's match-vote profile: a header with hit rate, combo, rankings, recent results,
 * good-at leagues and current analyses, above a paged list of the user's past analyses. The list
 * comes from UserHistoryLoader, which pages only while setLoading has marked the page visible. The
 * header data is fetched through loadUserTab once the page is visible and resumed, with nothing
 * loaded or pending. The adapter's footer slot normally holds the load-more footer, is swapped for
 * an empty or network error view, and is cleared again when those are hidden.
 */
package app.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MatchVoteAdapter;
import app.feeds.ui.MatchEventViewHolder;
import app.main.DrawerStateListener;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import com.zhy.http.okhttp.request.RequestCall;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.util.Logger;

import com.community.app.net.bean.AnalysisPostWrapper;
import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.net.bean.MatchVoteUserTab;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class UserMatchVoteFragment extends MvpListFragment<AnalysisPostWrapper, PagedListView<AnalysisPostWrapper>, UserHistoryLoader>
		implements PagedListView<AnalysisPostWrapper>, DrawerStateListener {
	/**
	 * Visibility as last reported through setLoading; it is also handed to the loader at creation.
	 */
	public boolean userVisible = false;
	public boolean resumed = false;
	/**
	 * Pending header request. While it is non-null no second header fetch starts; it is cancelled
	 * and cleared in onDestroyView.
	 */
	public RequestCall request;

	public RecyclerView recyclerView;

	/**
	 * Optional share session that receives forwarded activity results and is released in
	 * onDestroy.
	 */
	@Nullable
	public ShareHandler activityResultHandler;

	public long jacketId;

	public TextView hitRateView;
	public TextView hitRateRankingView;
	public TextView comboView;
	public TextView comboRankingView;

	public LinearLayout recentlyVotesContainer;

	public TextView recentlyVotesValue;

	public LinearLayout gootsContainer;

	public LinearLayout currentAnalysesContainer;

	public LinearLayoutManager layoutManager;

	/**
	 * Created once in onCreate, so it outlives view recreation; each onViewCreated wraps it in a
	 * new adapter.
	 */
	public List<MatchVoteAnalysisPost> posts;
	public MatchVoteAdapter adapter;
	public LoadMoreFooter scrollHelper;

	/**
	 * Last loaded header data. Once set, no further header fetch is made, and a recreated view is
	 * bound from it.
	 */
	public MatchVoteUserTab userTab;

	// Accessors used by the callbacks and listeners of this fragment
	public static List<MatchVoteAnalysisPost> getPosts(UserMatchVoteFragment fragment) {
		return fragment.posts;
	}

	public static MatchVoteAdapter getAdapter(UserMatchVoteFragment fragment) {
		return fragment.adapter;
	}

	public static MvpPresenter getPresenterOf(UserMatchVoteFragment fragment) {
		return fragment.presenter;
	}

	/**
	 * Stores the loaded header data and returns it unchanged.
	 */
	public static MatchVoteUserTab setUserTab(UserMatchVoteFragment fragment, MatchVoteUserTab userTab) {
		fragment.userTab = userTab;
		return userTab;
	}

	/**
	 * Fills the header views, so onViewCreated must have run first.
	 */
	public static void showUserTab(UserMatchVoteFragment fragment, MatchVoteUserTab userTab) {
		fragment.bindUserTab(userTab);
	}

	@Override
	public void hideNetErrorView() {
		super.hideNetErrorView();
		// Only an empty or error view in the footer slot is cleared; the load-more footer stays.
		if (adapter.footerView != scrollHelper.footerView) {
			adapter.footerView = null;
			adapter.notifyDataSetChanged();
		}
	}

	public final void loadUserTab() {
		// The returned call is kept so that onDestroyView can cancel it.
		VoteUserTabCallback callback = new VoteUserTabCallback(this);
		CommonParams commonParams = new CommonParams("https://app.example/api/match_vote/get_personal_tab_data");
		commonParams.params.put("target_jacket_id", jacketId);
		request = Logger.sendRequest(MatchVoteUserTab.class, commonParams.headers, commonParams.toJson().toString(), callback);
	}

	@Override
	public void showEnd() {
		scrollHelper.showEnd();
	}

	@Override
	public void onRefreshTapStateChanged() {
		scrollHelper.refreshTapState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultHandler != null) {
			((ShareSession) activityResultHandler).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Requires arguments to be present; a missing key yields a jacket id of 0.
		jacketId = args.getLong("extra.target_jacket_id");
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
		if (activityResultHandler != null) {
			((ShareSession) activityResultHandler).release();
			activityResultHandler = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field lets the next onResume or setLoading fetch the header again if it
		// never arrived.
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		this.resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.resumed = true;
		// Resuming while visible starts the header fetch if the data has neither arrived nor is
		// pending.
		if (userVisible && request == null && userTab == null) {
			loadUserTab();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		recyclerView = view.findViewById(R.id.recyclerview);
		DividerItemDecoration decorator = new VoteUserLoadMoreChecker(this, recyclerView.getContext(), 1);
		decorator.setDrawable(getResources().getDrawable(R.drawable.feeds_bottom_divider_horizontal));
		recyclerView.addItemDecoration(decorator);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MatchVoteAdapter(posts);
		recyclerView.setAdapter(adapter);

		scrollHelper = new LoadMoreFooter(recyclerView, layoutManager);
		scrollHelper.preloadCount = 3;
		// The footer slot starts out holding the load-more footer.
		adapter.footerView = scrollHelper.footerView;

		// The header is inflated against the list without being attached; the adapter shows it as
		// its header row.
		View header = getLayoutInflater().inflate(R.layout.layout_user_match_vote_header, recyclerView, false);
		hitRateView = header.findViewById(R.id.tv_hit_rate);
		hitRateRankingView = header.findViewById(R.id.tv_hit_rate_ranking);
		comboView = header.findViewById(R.id.tv_combo);
		comboRankingView = header.findViewById(R.id.tv_combo_ranking);
		recentlyVotesContainer = header.findViewById(R.id.recently_votes_container);
		recentlyVotesValue = header.findViewById(R.id.tv_recently_votes_value);
		gootsContainer = header.findViewById(R.id.goots_container);
		currentAnalysesContainer = header.findViewById(R.id.current_analyses_container);
		adapter.headerView = header;
		// Header data loaded before this view existed is bound at once.
		if (userTab != null) {
			bindUserTab(userTab);
		}

		scrollHelper.loadListener = new VoteUserRefreshListener(this);
		recyclerView.addOnScrollListener(new VoteUserScrollListener(this));

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public UserHistoryLoader createPresenter() {
		UserHistoryLoader loader = new UserHistoryLoader(jacketId);
		// Passes the visibility already reported, so a page shown before the loader existed can
		// still load.
		loader.setVisibleToUser(userVisible);
		return loader;
	}

	@NonNull
	@Override
	public View createContentView() {
		return getView().findViewById(R.id.recyclerview);
	}

	@Override
	public void hideEmptyView() {
		super.hideEmptyView();
		if (adapter.footerView != scrollHelper.footerView) {
			adapter.footerView = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDataLoaded(AnalysisPostWrapper data) {
		// The load-more footer is restored only when the answer has items; an empty answer keeps
		// whatever the footer slot holds.
		if (data.getList() != null && data.getList().length > 0) {
			adapter.footerView = scrollHelper.footerView;
		}
		posts.clear();
		if (data.getList() != null) {
			posts.addAll(Arrays.asList(data.getPosts()));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setRefreshing(boolean refreshing) {}

	/**
	 * The flag is treated as the page's visibility. It is stored and passed to the loader, and it
	 * triggers the header fetch when the page is visible and resumed with no header loaded or
	 * pending.
	 */
	@Override
	public void setLoading(boolean loading) {
		userVisible = loading;
		if (presenter != null) {
			presenter.setVisibleToUser(loading);
		}
		if (userVisible && resumed && request == null && userTab == null) {
			loadUserTab();
		}
	}

	@Override
	public void showEmpty() {
		hideProgressBar();
		super.hideNetErrorView();
		// A stale empty or error footer is removed first; the empty view then takes the footer
		// slot in place of the load-more footer.
		if (adapter.getFooterView() != scrollHelper.footerView) {
			adapter.footerView = null;
			adapter.notifyDataSetChanged();
		}
		View emptyView = createEmptyView();
		adapter.footerView = emptyView;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showError(Throwable e) {
		hideProgressBar();
		super.hideEmptyView();
		if (adapter.getFooterView() != scrollHelper.footerView) {
			adapter.footerView = null;
			adapter.notifyDataSetChanged();
		}
		// The error view appears only when nothing is loaded. With posts already on screen, a
		// failed load leaves them and only hides the progress bar and empty view.
		if (presenter.isEmpty()) {
			ErrorView netErrorView = createNetErrorView();
			// 120dp of top padding moves the error view down within the list.
			netErrorView.setPadding(0, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120.0f), 0, 0);
			netErrorView.show();
			adapter.footerView = netErrorView;
			adapter.notifyDataSetChanged();
		}
	}

	public final void bindUserTab(MatchVoteUserTab userTab) {
		// Each section is filled only when its data is non-null. Views for recent votes, leagues
		// and analyses are added as new children of their containers.
		MatchVoteAnalysisPost.VoteStat stat = userTab.getVoteStat();
		if (stat != null) {
			// Hit rate is a fraction: 0.456 becomes 45.6, the int cast truncates it to 45, and it
			// shows as 45%.
			hitRateView.setText(String.format(Locale.ENGLISH, "%d%%", (int)(stat.getHitRate() * 100.0f)));
			// A ranking of 0 or below shows as a dash; a ranking of 3 shows as No.3.
			if (stat.getHitRateRanking() > 0) {
				hitRateRankingView.setText(String.format(Locale.ENGLISH, "No.%d", stat.getHitRateRanking()));
			} else {
				hitRateRankingView.setText("-");
			}
			comboView.setText(String.valueOf(stat.getCombo()));
			if (stat.getComboRanking() > 0) {
				comboRankingView.setText(String.format(Locale.ENGLISH, "No.%d", stat.getComboRanking()));
			} else {
				comboRankingView.setText("-");
			}
		}

		int[] recentlyVotes = userTab.getRecentlyVotes();
		if (recentlyVotes != null) {
			int winCount = 0;
			for (int vote : recentlyVotes) {
				// Any vote above zero counts as a win. For [1, 0, 2], three icons are added and
				// the text gets 3 votes and 2 wins.
				if (vote > 0) {
					winCount++;
				}
				ImageView resultView = new ImageView(getContext());
				resultView.setImageResource(vote > 0
						? R.mipmap.ic_vote_win_small
						: R.mipmap.ic_vote_lose_small);
				resultView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each icon is a 17dp square converted to pixels, with a 5dp margin on its left.
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.leftMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5f);
				recentlyVotesContainer.addView(resultView, lp);
			}
			recentlyVotesValue.setText(getString(R.string.user_vote_tab_recently_vote_format, recentlyVotes.length, winCount));
		}

		String[] goods = userTab.getGoodAtLeagues();
		if (goods != null) {
			// Each league becomes a single-line, ellipsized 12sp white label with 4dp side padding
			// and a 9dp left margin.
			int padding = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4f);
			for (String good : goods) {
				TextView tv = new TextView(getContext());
				tv.setTextSize(12f);
				tv.setTextColor(Color.WHITE);
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setBackgroundResource(R.drawable.bg_user_vote_tab_goot);
				tv.setText(good);
				tv.setPadding(padding, 0, padding, 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 9f);
				gootsContainer.addView(tv, lp);
			}
		}

		MatchVoteAnalysisPost[] currentAnalyses = userTab.getCurrentAnalyses();
		if (currentAnalyses != null) {
			for (MatchVoteAnalysisPost ca : currentAnalyses) {
				// Each current analysis gets its own inflated card, added at full width and bound
				// with only the post; the other two arguments are null.
				View view = getLayoutInflater().inflate(
						R.layout.layout_football_vote_user_post,
						currentAnalysesContainer,
						false);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				currentAnalysesContainer.addView(view, lp);
				new MatchEventViewHolder(view).bind(null, null, ca);
			}
		}
	}

	// Under the names the refresh listener and the tab callback use.
	public static MvpPresenter getPresenter(UserMatchVoteFragment fragment) {
		return fragment.presenter;
	}

	/**
	 * Same as showUserTab under another name.
	 */
	public static void renderUserTab(UserMatchVoteFragment fragment, MatchVoteUserTab userTab) {
		showUserTab(fragment, userTab);
	}
}
