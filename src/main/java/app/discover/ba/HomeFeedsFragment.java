/*
 * Runs the home tab's recommended-feed list. On first view it loads a cached list from a file. It
 * refreshes from the server when the list is empty or 30 minutes old, pages more items as the list
 * scrolls, and writes the top items back to the file on stop. updateVisibility combines three
 * flags (not hidden, tab selected, resumed) and reacts only to changes, pausing or resuming inline
 * videos and asking for the recommendation bar. Network work runs as RxJava chains on the io
 * scheduler and delivers to the main thread, and the requesting flag keeps refreshes from
 * overlapping. Static helpers expose fields and methods to the separate listener and callback
 * classes.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.PullFeedsWrapper;
import com.community.app.net.bean.RecommendBa;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.RecommendFeedUnImp;
import com.community.app.ui.SearchHeaderView;
import com.community.app.views.account.JacketFieldActivity;
import com.community.app.views.home.RecommendBaLayout;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.VideoPlayerView;
import app.adapter.FeedsAdapter;
import app.bootstrap.AppConstants;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.event.SeqEvent;
import app.post.ui.NoInterestDialog;
import app.post.ui.PullRefreshHeader;
import app.stats.Stats;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.TabHostActivity;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.util2.AppUtils;
import app.prefs2.PrefsManager;
import f.e.a.n.impression.ImpressionCollector;
import com.zhy.http.okhttp.request.RequestCall;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFeedsFragment extends TabHostActivity.TabFragment {

    public static final String TAG = HomeFeedsFragment.class.getSimpleName();

    /**
     * Tab-selected flag, true before the first setUserVisible call. It is one of the three inputs
     * that updateVisibility combines.
     */
    public boolean selected = true;
    /**
     * True between onResume and onPause. setUserVisible, tryRefresh, requestBaIfReady and
     * showBaPrompt all require it.
     */
    public boolean resumed2 = false;
    /**
     * Mirrors onHiddenChanged through setHiddenState.
     */
    public boolean mHidden = false;
    /**
     * Last visibility computed by updateVisibility, kept so that only a change in visibility
     * triggers video and prompt work.
     */
    public boolean visible = false;

    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    /**
     * Created in onCreate rather than onViewCreated, so the items outlive a destroyed view and a
     * recreated view reuses them. The adapter holds this same list, so every change must be
     * followed by a notify call.
     */
    public List<Feed> feeds;
    public FeedsAdapter adapter;
    public RecommendBaLayout recommendBaLayout;

    public LoadMoreFooter loadMoreHelper;

    public View toastView;
    /**
     * Full-screen loading overlay added beside pullLayout. It is non-null only while shown, and
     * removeLoadingView sets it back to null.
     */
    public View loadingView;

    public Toolbar toolbar;

    /**
     * Time in milliseconds of the last successful pull. It is restored from preferences together
     * with cached feeds and saved in onStop, and tryRefresh compares it against a 30-minute limit.
     */
    public long lastRequestTime = 0;
    public PtrFrameLayout pullLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; showToast posts
     * the hide task on it.
     */
    public Handler handler = new Handler();
    public Runnable toastHideTask;

    /**
     * True from the moment a pull is started or scheduled until onPullSuccess, onPullFailed, the
     * offline branch of refreshFeeds or onDestroyView clears it. While set, tryRefresh and
     * scrollToTopAndRefresh start nothing.
     */
    public boolean requesting = false;

    /**
     * When true, updateVisibility does not request recommendations; it is set from outside through
     * setPromptBlocked.
     */
    public boolean promptBlocked = false;
    /**
     * Must be true before showBaPrompt will show anything; showRecommendBas sets it when the bar
     * already had items.
     */
    public boolean baShown = false;
    /**
     * Time of the latest onResume. onResume reads the previous value before overwriting it, and
     * onPause measures from the current one.
     */
    public long resumeTime = 0;
    public boolean autoRefreshing = false;
    public boolean pullRefreshing = false;

    /**
     * Handles for the full refresh and for paging. Neither is added to disposables, so
     * onDestroyView disposes them one by one.
     */
    public Disposable pullDisposable;
    public Disposable loadMoreDisposable;
    /**
     * Holds the cache read, the delayed refresh timer and the prompt auto-dismiss timer.
     * onDestroyView clears it, which disposes those and leaves it usable for the next view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean scrolling = false;

    ///< 播放控制
    public boolean autoPlayEnabled = true; ///< 是否启用自动播放
    public int autoPlayCount = 0;          ///< 自动播放的个数
    public boolean resumePlayback = true;  ///< 恢复播放时，是否要播放
    public long returnPostId = 0;          ///< 从Detail页面返回的postId
    public int returnMediaIndex = 0;       ///< 从Detail页面返回的視頻index

    /**
     * Request code for the media viewer, matched in onActivityResult to learn which post and media
     * index to reattach.
     */
    private static final int REQUEST_PLAYER_RELOAD_RESULT = 203;

    /**
     * Only a real change in the hidden state triggers updateVisibility.
     */
    public void setHiddenState(boolean value) {
        if (mHidden != value) {
            mHidden = value;
            updateVisibility();
        }
    }

    /**
     * The same object also serves as the adapter's statsCallback.
     */
    public FeedsPostViewHolder.ImageClickListener imageClickHandler = new PostMediaClickListener(this);
    /**
     * Registered in onResume and unregistered in onPause, so it only receives connectivity
     * broadcasts while resumed.
     */
    public BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Passing 0 as the icon replaces the animated refresh icon that onTabSelected sets. Both pull
     * callbacks and the offline branch of refreshFeeds call this.
     */
    public void updateTabIcon() {
        TabHostActivity activity = (TabHostActivity)getActivity();
        if (activity != null) {
            activity.updateTabButton(homeTab, 0);
        }
    }

    @Override
    public String getTabTag() {
        return homeTab.getIdentifier();
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    @Override
    public String getNormalIconUrl() {
        return homeTab.getIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return homeTab.getIconSelected();
    }

    /**
     * A reselected tab expands the app bar and scrolls to the top. The animated refresh icon is
     * shown only when scrollToTopAndRefresh actually started a pull.
     */
    @Override
    public void onTabSelected(boolean alreadySelected) {
        appBarLayout.setExpanded(true, true);
        boolean effect = scrollToTopAndRefresh();
        if (effect) {
            TabHostActivity activity = (TabHostActivity)getActivity();
            if (activity != null) {
                activity.updateTabButton(homeTab, R.drawable.ic_home_animated_refresh);
            }
        }
    }

    /**
     * Before onResume the flag is only recorded, and updateVisibility runs later from onResume.
     * While resumed, a change calls updateVisibility right away. tryRefresh runs in every case and
     * does nothing until the three readiness flags hold.
     */
    @Override
    public void setUserVisible(boolean visible) {
        if (!selected && visible && resumed2) {
            selected = true;
            updateVisibility();
        }
        else if (selected && !visible && resumed2) {
            selected = false;
            updateVisibility();
        }
        else {
            selected = visible;
        }
        tryRefresh();
    }

    /**
     * Returns true only when the view exists, the network is up and no request is in flight. With
     * a request already running it still scrolls to the top but returns false.
     */
    public boolean scrollToTopAndRefresh() {
        if (recyclerView != null && AppUtils.isNetworkAvailable(getContext())) {
            recyclerView.scrollToPosition(0);
            if (!requesting) {
                pullLayout.autoRefresh(true, 1000);
                return true;
            }
        }
        return false;
    }

    /**
     * Allocating feeds here keeps items across view destruction; onViewCreated relies on this to
     * skip the cache read.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feeds = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_home, container, false);
    }

    /**
     * Wires the views, reads the cached feed file once per fragment and registers for EventBus.
     * The cache read ends in onCacheLoaded, which starts the first refresh.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recommendBaLayout = (RecommendBaLayout) view.findViewById(R.id.recomend_bas);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.appbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);

        // The content is pinned whenever the app bar is not fully expanded (offset not 0) and
        // unpinned at offset 0.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            if (verticalOffset==0) {
                if (pullLayout!=null)
                    pullLayout.setPinContent(false);
            }else {
                if (pullLayout!=null)
                    pullLayout.setPinContent(true);
            }
        });

        SearchHeaderView headerView = view.findViewById(R.id.search_header_view);
        View searchIcon = headerView.findViewById(R.id.icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(true, true);
            }
        });

        pullLayout = view.findViewById(R.id.ptr_framelayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        toastView = view.findViewById(R.id.layout_toast);
        pullLayout.setPtrHandler(new PullDownRefreshListener(this));
        pullLayout.setResistance(1.7f);
        pullLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullLayout.setDurationToClose(200);
        pullLayout.setDurationToCloseHeader(0);
        // With pull-to-refresh off, the refresh fires on release after the header has passed 1.2
        // times its height, and the header stays visible while refreshing.
        pullLayout.setPullToRefresh(false);
        pullLayout.setKeepHeaderWhenRefresh(true);

        PullRefreshHeader mRefreshHeaderView = new PullRefreshHeader(getContext());
        pullLayout.setHeaderView(mRefreshHeaderView);
        pullLayout.addPtrUIHandler(mRefreshHeaderView);

        mRefreshHeaderView.setRefreshCompleteListener(new RefreshCompleteListener(this));

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps the shared feeds list rather than a copy.
        adapter = new FeedsAdapter<>(feeds);
        adapter.readSource = StatisticsAPI.ReadSource.LIST;
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new FeedDividerRule(this, recyclerView.getContext(), 1);
        divider.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));
        recyclerView.addItemDecoration(divider);

        loadMoreHelper = new LoadMoreFooter(recyclerView, layoutManager);
        loadMoreHelper.preloadCount = 2;

        // A recreated view may find feeds already filled, so the footer leaves its loading state
        // at once.
        if (feeds.size() > 0) {
            loadMoreHelper.finishLoading();
        }

        // Starts with the load-more footer as the adapter footer; the error view replaces it
        // straight away when offline.
        adapter.footerView = loadMoreHelper.footerView;
        if (!AppUtils.isNetworkAvailable(getContext())) {
            showErrorView();
        }

        final View ivFeedbackView = toolbar.findViewById(R.id.toolbar_feedback);
        ivFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.openLink((Activity) getActivity(), (String) null, "https://static.feeds.example/tool/feedback", false);
            }
        });

        adapter.itemClickListener = new FeedActionClickListener(this);
        adapter.statsCallback = this.imageClickHandler;

        loadMoreHelper.loadListener = new PullUpListener(this);

        recyclerView.addOnScrollListener(new HomeFeedsScrollListener(this));

        // The file is read only the first time; later views find cacheLoaded true and go directly
        // to onCacheLoaded with the feeds kept in memory.
        if (!cacheLoaded) {
            Disposable cacheDisposable = Observable.create((ObservableOnSubscribe<Feed[]>) emitter -> {
                // A missing or unreadable file becomes an empty array, so the chain always emits
                // once and cacheLoaded is always set.
                Feed[] array = AppUtils.readJsonFromFile(getContext(), "object.recommend_feeds", Feed[].class);
                if (array == null) {
                    array = new Feed[0];
                }
                emitter.onNext(array);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<Feed[]>) array -> {
                        // Only structurally valid, non-null feeds are kept. With an empty cache
                        // lastRequestTime stays 0, which makes the next tryRefresh treat the list
                        // as stale.
                        if (!CommonUtils.isEmpty(array)) {
                            for (Feed feed : array) {
                                if (feed != null && feed.isStructAvalid()) {
                                    feeds.add(feed);
                                }
                            }

                            // A missing preference defaults to now, so cached items count as fresh
                            // for the next 30 minutes.
                            lastRequestTime = PrefsManager.getLong("feeds_read_time", System.currentTimeMillis());
                        }
                    }).subscribe(array -> {
                        // Set even when the cache was empty, because tryRefresh and
                        // requestBaIfReady wait for this flag.
                        cacheLoaded = true;
                        onCacheLoaded();
                    });

            disposables.add(cacheDisposable);
        }else {
            onCacheLoaded();
        }


        // The guard avoids registering twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean cacheLoaded;
    /**
     * Runs on the main thread after the cache read, or directly on later views. It shows the
     * cached items, then lets tryRefresh and requestBaIfReady act now that cacheLoaded is true.
     */
    public final void onCacheLoaded() {
        if (feeds.size()>0) {
            loadMoreHelper.finishLoading();
        }
        adapter.notifyDataSetChanged();

        tryRefresh();
        requestBaIfReady();
    }

    /**
     * Uses the same gate as tryRefresh and is skipped while the field tip should be shown.
     */
    public final void requestBaIfReady() {
        if (selected && resumed2 && cacheLoaded) {
            if (JacketFieldActivity.shouldShowFieldsTip()) {
                return;
            }

            requestRecommendBas();
        }
    }

    /**
     * Runs only when selected, resumed and cache-loaded, and not while the field tip should be
     * shown. A changed jacket id (e.g. lastRefreshCheck 5, now 7) reloads recommendations, reports
     * unseen posts and empties the list, which forces the empty-list path below. lastRefreshCheck
     * starts at 0, so the first call only records the id.
     */
    public void tryRefresh() {
        if (selected && resumed2 && cacheLoaded) {
            if (JacketFieldActivity.shouldShowFieldsTip()) {
                return;
            }

            boolean networkAvailable = AppUtils.isNetworkAvailable(getContext());
            boolean refreshed = this.lastRefreshCheck > 0 && this.lastRefreshCheck != AppPrefs.getJacketId();
            this.lastRefreshCheck = AppPrefs.getJacketId();
            if (refreshed) {
                requestRecommendBas();

                reportUnimpressions();
                this.feeds.clear();
                adapter.notifyDataSetChanged();
            }
            boolean isNewsEmpty = feeds==null||feeds.isEmpty();
            // 30 * 60 * 1000 = 1,800,000 ms.
            boolean isTimeout = System.currentTimeMillis() - lastRequestTime >= 30 * 60 * 1000; /// 30分钟
            // A request starts only when the network is up, the list is empty or stale, and
            // nothing is in flight. requesting is set before the work so that repeated calls in
            // the meantime start nothing.
            if (networkAvailable && (isNewsEmpty || isTimeout) && !requesting) {
                requesting = true;

                // An empty list reloads at once behind the loading overlay. A stale but non-empty
                // list schedules a 500 ms timer and hands off to PollTickConsumer and
                // DelayedRefreshErrorConsumer.
                if (isNewsEmpty) {
                    // Ends any running pull animation before the overlay covers the list.
                    if (this.pullLayout.isRefreshing()) {
                        this.pullLayout.refreshComplete();
                    }
                    autoRefreshing = true;
                    showLoadingView();
                    refreshFeeds(autoRefreshing);
                } else {
                    Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PollTickConsumer(this), new DelayedRefreshErrorConsumer(this));
                    disposables.add(disposable);
                }
            }
        }
    }

    /**
     * Jacket id seen by the last tryRefresh, 0 before the first.
     */
    public long lastRefreshCheck;
    /**
     * A non-null recommendDisposable means a request is pending, so at most one runs at a time.
     * onDestroyView cancels and clears it, and setRecommendDisposable lets the callback classes
     * replace it.
     */
    public final void requestRecommendBas() {
        if (recommendDisposable!=null) return;

        RecommendBaCallback callback = new RecommendBaCallback(this);
        CommonParams params = new CommonParams("https://feeds.example/api/recommend/home_recommend_ba");
        // The response's data field is parsed as a RecommendBa array and handed to
        // RecommendBaCallback.
        recommendDisposable = AppUtils.postRequest(params.path, params.toJson().toString(), new JsonResponseParser<>(RecommendBa[].class, "data"), callback);

    }

    /**
     * A viewer launched by showMediaViewer returns the post id and media index, which
     * updateVisibility uses to reattach the player. Only a positive post id is recorded. All
     * results are also forwarded to the share session when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_PLAYER_RELOAD_RESULT && data != null) {
            long postId = data.getLongExtra("extra.post_id", 0);
            if (postId > 0) {
                this.returnPostId = postId;
                this.returnMediaIndex = data.getIntExtra("extra.index", 0);
            }
        }

        ShareHandler feedsHelper = this.feedsHelper;
        if (feedsHelper != null) {
            ((ShareSession)feedsHelper).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * resumed2 is set first because updateVisibility needs it. At this point resumeTime still
     * holds the previous resume time (0 on the first resume), so the first resume always passes
     * the 2000 ms check.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed2 = true;
        long duration = System.currentTimeMillis() - resumeTime;
        if (selected && duration > 2000) {
            updateVisibility();
        }

        // Cleared after updateVisibility has used them, so a later show does not reattach to a
        // stale post.
        this.returnPostId = 0;
        this.returnMediaIndex = 0;

        tryRefresh();
        requestBaIfReady();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(this.networkReceiver, filter);
        // Stamped last, so onPause measures how long this resume has lasted.
        resumeTime = System.currentTimeMillis();
    }

    /**
     * resumed2 is cleared first so updateVisibility computes not visible. A pause within 2000 ms
     * of the resume skips it: resumed at t, paused at t + 1500, nothing runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed2 = false;
        long duration = System.currentTimeMillis() - resumeTime;
        if (selected && duration > 2000) {
            updateVisibility();
        }

        // Impressions are flushed and any popup is dismissed before the activity loses focus; the
        // receiver is unregistered to match onResume.
        ImpressionCollector.getInstance().flush();
        dismissPrompt();
        getActivity().unregisterReceiver(this.networkReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setHiddenState(hidden);
    }

    /**
     * Stops all pending work for the old view and resets requesting, because a cancelled pull
     * never reaches onPullSuccess or onPullFailed. feeds and cacheLoaded survive for the next
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
            loadMoreDisposable  = null;
        }

        if (pullDisposable != null) {
            pullDisposable.dispose();
            pullDisposable = null;
        }

        if (recommendDisposable != null) {
            recommendDisposable.cancel();
            recommendDisposable = null;
        }

        requesting = false;

        if (toastHideTask!=null) {
            handler.removeCallbacks(toastHideTask);
            toastHideTask = null;
        }

        // The adapter's recycled view pool is emptied and every tracked disposable is disposed.
        adapter.viewPool.recycled.clear();
        disposables.clear();
    }

    /**
     * Releases the share session and reports the posts still in feeds that were never shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (feedsHelper!=null) {
            ((ShareSession)feedsHelper).release();
            feedsHelper = null;
        }
        reportUnimpressions();
    }

    /**
     * Message produced by the last refresh (count, empty, network or server error), read by other
     * classes through getErrorText.
     */
    public String tipText;
    /**
     * requesting and autoRefreshing are cleared before the isAdded check so a detached fragment
     * does not stay blocked. New items go to the top in server order after existing copies and
     * pinned items are removed. Example: feeds [A1, B2, pinned P3], response [C4, A1] gives [B2]
     * with oldCount 1, then [C4, A1, B2] and newCount 2.
     */
    public final void onPullSuccess(PullFeedsWrapper value) {
        requesting = false;
        this.autoRefreshing = false;
        if (!isAdded()) return;

        removeLoadingView();
        if (getActivity() == null) return;

        updateTabIcon();

        // The server can ask for the whole list to be replaced.
        if (value.isClearCache()) {
            this.feeds.clear();
        }

        Feed[] array = value.getData();

        // Ids of 0 or less are not used for matching, so such feeds are never treated as
        // duplicates.
        Set<Long> set = new HashSet<>();
        for (Feed feed : array) {
            if (feed != null && feed.getFeedId() > 0) {
                set.add(feed.getFeedId());
            }
        }

        for (int i = feeds.size() - 1; i >= 0; i--) {
            Feed feed = feeds.get(i);
            if ((feed.getFeedId() > 0 && set.contains(feed.getFeedId())) || feed.isPin()) {
                feeds.remove(i);
            }
        }

        int oldCount = feeds.size();

        int pos = 0;
        for (Feed feed : array) {
            if (feed != null && feed.isStructAvalid()) {
                feeds.add(pos++, feed);
            }
        }

        // Items that replaced a removed duplicate are counted as new, as A1 is in the example
        // above.
        int newCount = feeds.size() - oldCount;

        adapter.notifyDataSetChanged();

        if (feeds.size()>0) {
            this.loadMoreHelper.finishLoading();
        }
        if (newCount > 0) {
            tipText = getResources().getString(R.string.pull_count, newCount);
        } else {
            tipText = getResources().getString(R.string.pull_empty);
        }
        this.pullLayout.refreshComplete();

        // When the list was empty before this pull, the prompt is tried 300 ms later, after the
        // rows are laid out.
        if (oldCount == 0) {
            recyclerView.postDelayed(this::showBaPrompt, 300);
        }

        // Reset only on success, so a failed pull leaves the list eligible for the next timed
        // refresh.
        lastRequestTime = System.currentTimeMillis();

        // An empty result puts the empty-state view in the footer slot.
        if (feeds.size()>0) {
            applyLoadingFooter();
        }else {
            showEmptyView();
        }
    }

    /**
     * Only a RequestException provides a server message. With items on screen the message (or a
     * generic text) becomes the tip text; with none, the error view takes the footer.
     */
    public final void onPullFailed(Throwable e) {
        int status = 0;
        String msg = null;
        if (e instanceof ObservableAdapter.RequestException) {
            status = ((ObservableAdapter.RequestException)e).status;
            msg = e.getMessage();
        }
        requesting = false;
        this.autoRefreshing = false;
        if (!isAdded()) return;

        removeLoadingView();
        if (getActivity() == null) return;

        updateTabIcon();

        if (feeds.size() > 0) {
            if (!TextUtils.isEmpty(msg)) {
                tipText = msg;
            } else {
                tipText = getString(R.string.str_connect_error_text);
            }
            loadMoreHelper.finishLoading();
        } else {
            showErrorView();
        }

        this.pullLayout.refreshComplete();
    }

    /**
     * An empty list falls back to a full refresh with auto_refresh false. Otherwise the last
     * feed's id is sent as top_id with d = 1, while a full refresh sends d = 0.
     */
    public final void loadMoreFeeds() {
        if (feeds.size() == 0) {
            refreshFeeds(false);
            return;
        }

        long lastId = feeds.get(feeds.size() - 1).getFeedId();
        CommonParams params = new CommonParams("https://feeds.example/api/recommend/home_recommend_post");
        params.values.put("d", 1);
        // A negative last id is not sent.
        if (lastId >= 0) {
            params.values.put("top_id", lastId);
        }
        params.values.put("operator", AppConstants.OPERATOR);
        params.values.put("operator_name", AppConstants.OPERATOR_NAME);

        // Runs on io, passes through CommonUtils.wrapFeeds, then appends on the main thread.
        loadMoreDisposable = Observable.create(new RequestSubscriber<Feed[]>(params.path, params.toJson().toString(), new JsonResponseParser<>(Feed[].class, "data")))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Feed[], ObservableSource<Feed[]>>) CommonUtils::wrapFeeds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Feed[]>) value -> {
                    // The adapter's counts before and after the append give where the rows start
                    // and how many there are. Example: 12 before and 5 valid feeds appended gives
                    // 17, notified as a range starting at 12 of length 5.
                    int oldCount = adapter.getItemCount();

                    for (Feed feed : value) {
                        if (feed != null && feed.isStructAvalid()) {
                            feeds.add(feed);
                        }
                    }

                    int newCount = adapter.getItemCount();
                    // Zero durations make the appended rows appear without animation; removeFeed
                    // sets them back to non-zero values.
                    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                    animator.setAddDuration(0);
                    animator.setChangeDuration(0);
                    animator.setMoveDuration(0);

                    adapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
                    loadMoreHelper.finishLoading();
                    if (feeds.size() > 0) {
                        loadMoreHelper.enableLoadMore();
                    }
                }, (Consumer<Throwable>) e -> {
                    loadMoreHelper.finishLoading();
                    if (feeds.size() > 0) {
                        loadMoreHelper.enableLoadMore();
                    }
                });
    }

    /**
     * The first 20 feeds are copied on the main thread, so the background thread never reads the
     * live list. The thread drops adverts, saves the rest under the same file key that
     * onViewCreated reads, and stores lastRequestTime. Example: 35 feeds with 3 adverts among the
     * first 20 saves 17.
     */
    @Override
    public void onStop() {
        // The application context keeps the thread from holding the activity.
        Context context = getContext().getApplicationContext();
        final List<Feed> snapshot = new ArrayList<>(feeds.subList(0, Math.min(20, feeds.size())));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = snapshot.size();
                List<Feed> ret = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Feed obj = snapshot.get(i);
                    if (!obj.isAdvert()) {
                        ret.add(obj);
                    }
                }
                AppUtils.saveJsonObject(context, "object.recommend_feeds", ret.toArray(new Feed[0]));
                PrefsManager.putLong("feeds_read_time", lastRequestTime);
            }
        }).start();
        pauseOtherVideos(null);
        super.onStop();
    }

    /**
     * Reports the loaded posts that were never shown.
     */
    public final void reportUnimpressions() {
        // Only FeedsPost items not yet marked as an impression are collected, each saved as one
        // event with the list read source. Nothing is saved when there are none.
        List<FeedsPost> ret = new ArrayList<>();
        for (Feed feed : feeds) {
            if (!(feed instanceof FeedsPost))
                continue;
            FeedsPost post = (FeedsPost) feed;
            if (!post.isImpression()) {
                ret.add(post);
            }
        }

        if (ret.size() == 0)
            return;

        RecommendFeedUnImp[] array = new RecommendFeedUnImp[ret.size()];
        for (int i=0; i<array.length; i++) {
            array[i] = new RecommendFeedUnImp(StatisticsAPI.ReadSource.LIST, ret.get(i));
        }

        Stats.saveEvents(array);
    }

    /**
     * Shown at most once per install: the preference is written before the popup appears. It also
     * needs visibility, a non-empty list, a shown recommendation bar, no popup already open and a
     * laid-out view at adapter position 0.
     */
    public final void showBaPrompt() {
        if (mHidden || !selected || !resumed2) return;

        if (PrefsManager.getBoolean("feeds_ba_prompt_showed", false))
            return;

        if (feeds.size() == 0 || !baShown)
            return;

        if (promptPopup!=null) return;

        View view = this.layoutManager.findViewByPosition(0);
        if (view == null) return;

        PrefsManager.putBoolean("feeds_ba_prompt_showed", true);

        View background = view.findViewById(R.id.prompt_background);
        if (background != null) {
            background.setVisibility(View.VISIBLE);
            // Fades the highlight 600 ms each way; 10 repeats in reverse mode give 11 runs, about
            // 6.6 s.
            ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha", 1f, 0f);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(10);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }

        // The popup is placed 35 dp above the screen top of row 0. Example: row top 400 px at
        // density 3 gives 400 - 105 = 295 px.
        promptPopup = new PopupWindow(view);
        View popLayout = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.popup_feeds_post_prompt, null);
        promptPopup.setContentView(popLayout);
        promptPopup.setOutsideTouchable(true);
        promptPopup.setFocusable(false);
        promptPopup.setTouchable(true);
        promptPopup.setBackgroundDrawable(new BitmapDrawable());
        promptPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        promptPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        promptPopup.setOnDismissListener(new PromptDismissListener(this));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int yoff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        promptPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, location[1] - yoff);

        // Dismisses automatically after 5 s, and the timer is held in disposables so a destroyed
        // view cancels it.
        Disposable d = Observable.just(Boolean.TRUE).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            dismissPrompt();
        });

        this.disposables.add(d);
    }

    /**
     * Non-null exactly while the prompt is shown.
     */
    public PopupWindow promptPopup;
    /**
     * Does nothing when no prompt is open. It also hides row 0's highlight if that row is still
     * laid out.
     */
    public final void dismissPrompt() {
        if (promptPopup != null) {
            promptPopup.dismiss();
            promptPopup = null;

            View view = layoutManager.findViewByPosition(0);
            if (view != null) {
                View background = view.findViewById(R.id.prompt_background);
                if (background !=null) background.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread with priority 100; the event's seq is taken as the id of the
     * feed to remove.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(SeqEvent event) {
        if (!this.isAdded()) return;

        removeFeed(event.seq);
    }

    /**
     * Only the rows on screen are searched, so a feed that is scrolled away is not removed and
     * null is returned. The bounds check on the adapter's mapped index decides whether anything is
     * removed.
     */
    public final Feed removeFeed(long id) {
        int findPos = -1;
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            // Rows with a negative view type are not feeds and are skipped.
            if (adapter.getItemViewType(i) < 0) continue;
            int pos = adapter.toFeedIndex(i);
            if (pos >= 0 && pos < feeds.size()) {
                Feed feed = feeds.get(pos);
                long feedId = feed.getFeedId();
                if (feedId == id) {
                    findPos = i;
                    break;
                }
            }
        }

        int index = adapter.toFeedIndex(findPos);

        if (index >= 0 && index < feeds.size()) {
            Feed ret = feeds.remove(index);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            itemAnimator.setAddDuration(120);
            itemAnimator.setChangeDuration(250);
            itemAnimator.setMoveDuration(250);
            adapter.notifyItemRemoved(findPos);
            // also refresh the visible rows after the removed one
            int count = this.layoutManager.findLastVisibleItemPosition() - findPos;
            // Example: the removed row was at 3 and the last visible row is now 7, so count is 4
            // and rows 3 to 7 are rebound.
            adapter.notifyItemRangeChanged(findPos, count + 1);
            return ret;
        }

        return null;
    }

    /**
     * Visible means not hidden, selected and resumed, and only a change does anything. On show, a
     * viewer return that matches the same post and media index reattaches the player and returns
     * early, skipping the rest of the show path. Otherwise the visible video resumes or is
     * readied, and recommendations are requested if none are pending.
     */
    public final void updateVisibility() {
        final boolean visible = (!mHidden && selected && resumed2);
        if (this.visible == visible) return;
        this.visible = visible;
        if (visible) {
            // Inline videos start muted every time the list becomes visible.
            VideoPlayerView.globalMute = true;

            if (AppUtils.isNetworkAvailable(getContext()) && feeds.size() > 0) {
                applyLoadingFooter();
                removeLoadingView();
            }

            VideoPlayerView videoView = null;
            FeedsPostViewHolder postHolder = findVisibleVideoHolder();
            if (postHolder!=null) videoView = postHolder.getVideoView();

            // The returned index must equal the media index now bound in the holder, and the post
            // id must match too.
            if (returnPostId > 0 && videoView!=null && returnMediaIndex == postHolder.mediasLayout.getVideoViewIndex()) {
                FeedsPost post = postHolder.post;
                if (post!=null && post.getPostId() == returnPostId) {
                    videoView.attachPlayer();
                    return;
                }
            }

            if (this.resumePlayback) {
                if (videoView != null) videoView.resumePlayback();
            }
            else {
                if (videoView!=null)  {
                    videoView.onReady();
                }
            }
            pauseVisibleVideos();

            if (recommendDisposable==null && this.cacheLoaded && !promptBlocked) {
                requestRecommendBas();
            }
        }

        // Losing visibility while still selected and not hidden can only mean a pause, which takes
        // the stopOtherVideos branch; a tab switch or hide takes the other one.
        if (!visible) {
            VideoPlayerView videoView = null;
            FeedsPostViewHolder postHolder = findVisibleVideoHolder();
            if (postHolder!=null) videoView = postHolder.getVideoView();
            // This is recorded on hide: true only if the visible video was playing. The next show
            // uses it to choose between resuming that video and onReady.
            this.resumePlayback = (videoView!=null && videoView.getVideoPlayer()!=null
                    &&  videoView.getVideoPlayer().isPlaying());

            if (selected && !mHidden) {
                stopOtherVideos(null);
            }else {
                pauseOtherVideos(null);
            }
            dismissPrompt();
        }

    }

    public void pauseVisibleVideos() {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);

            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
                VideoPlayerView videoView = postHolder.getVideoView();
                if (videoView!=null && videoView.isPlayerIdle()) {
                    postHolder.mediasLayout.resumeChildren();
                }
            }
        }
    }

    /**
     * Scans top-down and returns the first visible post holder that has a video view, or null.
     */
    public final FeedsPostViewHolder findVisibleVideoHolder() {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);

            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
                VideoPlayerView videoView = postHolder.getVideoView();
                if (videoView!=null) {
                    return postHolder;
                }
            }
        }

        return null;
    }

    /**
     * Calls pauseChildren on every visible post holder except excluded; null excludes none.
     */
    public void stopOtherVideos(RecyclerView.ViewHolder excluded) {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);

            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
                if (postHolder!=excluded) {
                    postHolder.mediasLayout.pauseChildren();
                }
            }
        }
    }

    /**
     * Walks the visible post holders the same way as stopOtherVideos; null excludes none.
     */
    public void pauseOtherVideos(RecyclerView.ViewHolder excluded) {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);

            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
                if (postHolder!=excluded) {
                    postHolder.mediasLayout.resumeChildren();
                }
            }
        }
    }

    /**
     * Handle of the pending recommendation request, or null when none is pending.
     */
    public RequestCall recommendDisposable;

    /**
     * Every visible row is checked, bottom-up for a negative flag and top-down otherwise.
     */
    public static void autoPlayVideos(HomeFeedsFragment fragment, int flag) {
        int first = fragment.layoutManager.findFirstVisibleItemPosition();
        int last = fragment.layoutManager.findLastVisibleItemPosition();
        if (flag < 0) {
            for (int i = last; i >= first; i--) {
                fragment.collapseVideoAt(flag, i);
            }
        }
        else {
            for (int i = first; i <= last; i++) {
                fragment.collapseVideoAt(flag, i);
            }
        }
    }

    /**
     * Scans from pos, or from the edge when pos is negative: toward the top for a negative flag
     * and toward the bottom otherwise. It stops at the first row tryPlayVideoAt accepts, so at
     * most one video starts.
     */
    public static void tryAutoPlayAt(HomeFeedsFragment fragment, int flag, int pos) {
        int first = fragment.layoutManager.findFirstVisibleItemPosition();
        int last = fragment.layoutManager.findLastVisibleItemPosition();
        if (flag<0) {
            if (pos < 0) pos = last;
            for (int i=pos; i >= first; i--) {
                if (fragment.tryPlayVideoAt(flag, i)) {
                    return;
                }
            }
        }else {
            if (pos < 0) pos = first;
            for (int i=pos; i <= last; i++) {
                if (fragment.tryPlayVideoAt(flag, i)) {
                    return;
                }
            }
        }
    }

    /**
     * Positions are relative to the list, since itemView.getTop is measured in the list. A row is
     * rejected when it is not a post, its video is already playing, its media box is not shown
     * well enough in the scroll direction, or its summary has no video. Otherwise the others are
     * handled, media 0 is bound and autoPlayCount grows.
     */
    public final boolean tryPlayVideoAt(int direction, int pos) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);

        if (vh instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
            FeedsPost post = postHolder.post;
            if (post==null) return false;

            VideoPlayerView videoView = postHolder.getVideoView();
            if (videoView!=null) {
                boolean playing = videoView.isVideoPlaying();
                if (playing) return false;
            }

            if (direction < 0) {
                int top = postHolder.itemView.getTop() + postHolder.mediasLayout.getTop();
                int bottom = postHolder.itemView.getTop() + postHolder.mediasLayout.getBottom();
                int center = (top + bottom)/2;
                int off = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
                // Scrolling one way requires the media bottom inside the list and its center at
                // least 20 dp below the top.
                if (bottom > recyclerView.getHeight()||center<0+off) return false;
            }

            else {
                int top = postHolder.itemView.getTop() + postHolder.mediasLayout.getTop();
                int bottom = postHolder.itemView.getTop() + postHolder.mediasLayout.getBottom();
                int center = (top + bottom)/2;
                int off = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
                // The other way requires the top not above the list and the center at least 20 dp
                // above the bottom. Example: height 1800, density 3, off 60; top 1500 and bottom
                // 2100 give center 1800 > 1740, so it is rejected.
                if (center > recyclerView.getHeight()-off||top<0) return false;
            }

            if (!PostMediasLayout.hasVideo(post.getPostSummary()))
                return false;

            pauseOtherVideos(vh);
            StatisticsAPI.ReadSource readSrc = StatisticsAPI.ReadSource.LIST;
            postHolder.mediasLayout.bindVideo(post, readSrc, 0);

            postHolder.playerCallback = new ReloadCallback(this);

            autoPlayCount++;
            return true;
        }

        return false;
    }

    /**
     * Only a playing video is considered. Direction below 0 pauses it when the media center is
     * below the list bottom, direction above 0 when the center is above the top, and 0 never
     * pauses. Returns true only when it paused.
     */
    public final boolean collapseVideoAt(int direction, int pos) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);

        if (vh instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
            FeedsPost post = postHolder.post;
            if (post==null) return false;

            boolean playing = postHolder.isVideoPlaying();
            if (!playing) return false;

            if (direction < 0) {
                int top = postHolder.itemView.getTop() + postHolder.mediasLayout.getTop();
                int bottom = postHolder.itemView.getTop() + postHolder.mediasLayout.getBottom();
                int center = (top + bottom)/2;
                if (center > recyclerView.getHeight()) {
                    postHolder.mediasLayout.pauseChildren();
                    return true;
                }
            }

            else if (direction > 0) {
                int top = postHolder.itemView.getTop() + postHolder.mediasLayout.getTop();
                int bottom = postHolder.itemView.getTop() + postHolder.mediasLayout.getBottom();
                int center = (top + bottom)/2;
                if (center < 0) {
                    postHolder.mediasLayout.pauseChildren();
                    return true;
                }
            }
        }

        return false;
    }

    public final void showMediaViewer(PostMediaView mediaView, FeedsPost post, int itemIndex) {
        int[] location = null;
        String cover = null;
        if (mediaView!=null)  {
            PostMediaView rawMediaView = mediaView;
            // Holds screen x, y, width and height. They are sent with the cover only when both
            // exist, so the viewer can animate from this spot.
            location = new int[4];
            rawMediaView.getLocationOnScreen(location);
            location[2] = rawMediaView.getWidth();
            location[3] = rawMediaView.getHeight();
            cover = rawMediaView.getCoverUrl();
        }

        PostSummary summary = post.getPostSummary();
        if (summary == null) return;

        PostMedia[] medias = summary.getMediaList();
        // Returns silently when the summary has no media or the index is past the end.
        if (medias!=null && itemIndex < medias.length) {
            long baId = post.getBa()!=null ? post.getBa().getBaId() : 0;
            Intent intent = MediasViewerActivity.createIntent(getContext(), baId, post.getPostId(),  medias, itemIndex);
            intent.putExtra("extra.read_src", StatisticsAPI.ReadSource.LIST.paramValue);

            if (location!=null && cover!=null) {
                intent.putExtra("location", location);
                intent.putExtra("transition_image", cover);
            }

            VideoPlayerView videoView = null;
            if (mediaView!=null) videoView = mediaView.getVideoView();
            // A live player is passed by its hashCode and detached here, with the cover shown in
            // its place. onActivityResult later tells updateVisibility where to reattach.
            if (videoView!=null && videoView.getVideoPlayer()!=null) {
                intent.putExtra("extra.videoplayer_id", videoView.getVideoPlayer().hashCode());
                videoView.detachPlayer();
                videoView.showCover();
            }
            else {
                pauseOtherVideos(null);
            }

            // Click stats are saved only for posts that have a ba, with the event name chosen by
            // media type.
            if (post.getBa() != null) {
                if (medias[itemIndex].isVideo()) {
                    Stats.saveEvents(new ClickEvent("video_detail", adapter.readSource, "ba_id", post.getBa().getBaId(), "post_id", post.getPostId()));
                }
                else {
                    Stats.saveEvents(new ClickEvent("img_detail", adapter.readSource, "ba_id", post.getBa().getBaId(), "post_id", post.getPostId()));
                }
            }

            // The result comes back to onActivityResult; the zero transitions leave the animation
            // to the viewer.
            startActivityForResult(intent, REQUEST_PLAYER_RELOAD_RESULT);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Puts the error layout in the adapter's footer slot, with retry and network-settings buttons
     * wired to their listeners.
     */
    public void showErrorView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_error, this.recyclerView, false);
        view.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.str_news_error_text);
        view.findViewById(R.id.btn_net_setting).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_retry).setOnClickListener(new BackToTopClickListener(this));
        view.findViewById(R.id.btn_net_setting).setOnClickListener(new NavigateClickListener(this));
        this.adapter.footerView = view;
    }

    /**
     * Reuses the error layout with the empty icon and text, hides the settings button and removes
     * both click listeners.
     */
    public void showEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_error, recyclerView, false);

        ImageView icon = view.findViewById(R.id.iv_icon);
        icon.setImageResource(R.mipmap.ic_feeds_empty);

        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.history_empty_msg);

        view.findViewById(R.id.btn_net_setting).setVisibility(View.GONE);
        view.findViewById(R.id.btn_retry).setOnClickListener(null);
        view.findViewById(R.id.btn_net_setting).setOnClickListener(null);
        view.setVisibility(View.VISIBLE);
        this.adapter.footerView = view;
    }

    /**
     * Swaps and rebinds only when another view occupies the footer slot, avoiding needless full
     * rebinds.
     */
    public void applyLoadingFooter() {
        if (this.adapter.footerView != this.loadMoreHelper.footerView) {
            this.adapter.footerView = this.loadMoreHelper.footerView;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the footer, then adds the overlay once as a full-size sibling of pullLayout and shows
     * it.
     */
    public void showLoadingView() {
        loadMoreHelper.reset();
        applyLoadingFooter();

        if (loadingView==null) {
            ViewGroup container = (ViewGroup) pullLayout.getParent();
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_loading, container, false);
            container.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches and drops the overlay, so the next showLoadingView inflates a new one.
     */
    public void removeLoadingView() {
        if (loadingView!=null) {
            ViewParent parent = loadingView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(loadingView);
            }
            loadingView = null;
        }
    }

    /** 下拉（或者上拉）时触发请求的url */
    public final void refreshFeeds(boolean requestByClient) {
        // Offline, no request is made: requesting is cleared, the tip text says so, the pull
        // animation ends and the tab icon is reset.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            requesting = false;
            tipText = getResources().getString(R.string.pull_net_error);
            this.pullLayout.refreshComplete();
            updateTabIcon();
            return;
        }

        requesting = true;
        applyLoadingFooter();

        CommonParams params = new CommonParams("https://feeds.example/api/recommend/home_recommend_post");
        // requestByClient is sent as auto_refresh, with d = 0 for a top refresh.
        params.values.put("auto_refresh", requestByClient);
        params.values.put("d", 0);
        params.values.put("operator", AppConstants.OPERATOR);
        params.values.put("operator_name", AppConstants.OPERATOR_NAME);

        // The response passes through wrapPullResult on io and ends in onPullSuccess or
        // onPullFailed on the main thread.
        pullDisposable = Observable.create(new RequestSubscriber<PullFeedsWrapper>(params.path, params.toJson().toString(), new JsonResponseParser<>(PullFeedsWrapper.class)))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<PullFeedsWrapper, Observable<PullFeedsWrapper>>) HomeFeedsFragment::wrapPullResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<PullFeedsWrapper>) this::onPullSuccess, (Consumer<Throwable>) this::onPullFailed);
    }

    /**
     * Used as a ShareSession in onActivityResult and onDestroy, where it is released and cleared.
     */
    public ShareHandler feedsHelper;

    /**
     * These static methods give the listener and callback classes access to fields and methods;
     * the setters return the value they store.
     */
    public static void openMediaViewer(HomeFeedsFragment fragment, PostMediaView view, FeedsPost post, int position) {
        fragment.showMediaViewer(view, post, position);
    }
    public static void showFeedMenu(HomeFeedsFragment fragment, View source, Feed obj) {
        fragment.showFeedActions(source, obj);
    }

    public static PtrFrameLayout getPullLayout(HomeFeedsFragment fragment) {
        return fragment.pullLayout;
    }

    public static ShareHandler getFeedsHelper(HomeFeedsFragment fragment) {
        return fragment.feedsHelper;
    }

    /**
     * Only FeedsPost items get the not-interested dialog; its callback receives the fragment, the
     * feed and the dialog.
     */
    public final void showFeedActions(View view, Feed obj) {
        if (!(obj instanceof  FeedsPost)) return;

        FeedsPost post = (FeedsPost) obj;
        NoInterestDialog feedsDialog = new NoInterestDialog(getActivity(), view);
        feedsDialog.listener = new NoInterestCallback(this, obj, post, feedsDialog);

        feedsDialog.show();
    }

    public static void callLoadMore(HomeFeedsFragment fragment) {
        fragment.loadMoreFeeds();
    }

    public static boolean isPullRefreshing(HomeFeedsFragment fragment) {
        return fragment.pullRefreshing;
    }

    public static boolean isScrolling(HomeFeedsFragment fragment) {
        return fragment.scrolling;
    }

    public static void requestRefresh(HomeFeedsFragment fragment, boolean b) {
        fragment.refreshFeeds(b);
    }

    public static FeedsAdapter getAdapter(HomeFeedsFragment fragment) {
        return fragment.adapter;
    }

    public static PopupWindow getPromptPopup(HomeFeedsFragment fragment) {
        return fragment.promptPopup;
    }

    public static void hidePrompt(HomeFeedsFragment fragment) {
        fragment.dismissPrompt();
    }

    public static int getAutoPlayCount(HomeFeedsFragment fragment) {
        return fragment.autoPlayCount;
    }

    public static boolean isResumed(HomeFeedsFragment fragment) {
        return fragment.resumed2;
    }

    public static boolean isSelected(HomeFeedsFragment fragment) {
        return fragment.selected;
    }

    public static RecommendBaLayout getRecommendBaLayout(HomeFeedsFragment fragment) {
        return fragment.recommendBaLayout;
    }

    public static LoadMoreFooter getLoadMoreHelper(HomeFeedsFragment fragment) {
        return fragment.loadMoreHelper;
    }

    public static void triggerBaPrompt(HomeFeedsFragment fragment) {
        fragment.showBaPrompt();
    }

    public static View getToastView(HomeFeedsFragment fragment) {
        return fragment.toastView;
    }

    /**
     * 自动播放下一个
     */
    public static void autoPlayNext(HomeFeedsFragment fragment) {
        // Finds the first visible holder with a video view and moves to the next media, wrapping
        // to 0 past the ninth or the last. Example: index 2 of 5 gives 3, index 8 of 12 gives 0,
        // index 2 of 3 gives 0. It returns once bindVideo succeeds; if that fails it tries later
        // rows, stopping the other videos again for each.
        int first = fragment.layoutManager.findFirstVisibleItemPosition();
        int last = fragment.layoutManager.findLastVisibleItemPosition();

        for (int i=first; i <= last; i++) {
            RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(i);

            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder postHolder = (FeedsPostViewHolder) vh;
                VideoPlayerView videoView = postHolder.getVideoView();
                if (videoView!=null) {
                    int index = postHolder.mediasLayout.getVideoViewIndex();
                    PostMedia[] medias = null;
                    fragment.stopOtherVideos(null);

                    FeedsPost post = postHolder.post;
                    PostSummary summary = post!=null ? post.getPostSummary(): null;
                    if (summary!=null) medias = summary.getMediaList();
                    if (medias!=null && index>=0) {
                        int newIndex;
                        if (index + 1 < 9 && index + 1 < medias.length) {
                            newIndex = index + 1;
                        }else {
                            newIndex = 0;
                        }
                        boolean ret = postHolder.mediasLayout.bindVideo(post, StatisticsAPI.ReadSource.LIST, newIndex);
                        if (ret) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public static LinearLayoutManager getLayoutManager(HomeFeedsFragment fragment) {
        return fragment.layoutManager;
    }

    public static boolean isAutoRefreshing(HomeFeedsFragment fragment) {
        return fragment.autoRefreshing;
    }

    public static String getErrorText(HomeFeedsFragment fragment) {
        return fragment.tipText;
    }

    public static List getFeeds(HomeFeedsFragment fragment) {
        return fragment.feeds;
    }

    public static boolean echoFlag(HomeFeedsFragment fragment, boolean value) {
        return value;
    }

    public static RecyclerView getRecyclerView(HomeFeedsFragment fragment) {
        return fragment.recyclerView;
    }

    public static boolean setScrolling(HomeFeedsFragment fragment, boolean scrolling) {
        fragment.scrolling = scrolling;
        return scrolling;
    }

    public static boolean autoPlayAllowed(HomeFeedsFragment fragment) {
        if (!fragment.autoPlayEnabled) return false;

        // Any ordinal other than 1 and 2 leaves the result false.
        boolean ret = false;

        // video mode setting: ordinal 1 allows auto play on Wi-Fi only, ordinal 2 always
        switch (AppPrefs.getVideoMode().ordinal()) {
            case 1:
                ret = AppUtils.getNetworkType(fragment.getContext()) == 1;
                break;
            case 2:
                ret = true;
                break;
        }

        return ret;
    }

    public static Feed removeFeedById(HomeFeedsFragment fragment, long feedId) {
        return fragment.removeFeed(feedId);
    }

    public static boolean setPromptBlocked(HomeFeedsFragment fragment, boolean value) {
        fragment.promptBlocked = value;
        return value;
    }

    public static boolean setBaShown(HomeFeedsFragment fragment, boolean value) {
        fragment.baShown = value;
        return value;
    }

    public static boolean setRequesting(HomeFeedsFragment fragment, boolean flag) {
        fragment.requesting = flag;
        return flag;
    }

    /**
     * Shows the message with a 200 ms overshoot scale. At the very top of the list it pushes the
     * list down by 36 dp so the toast does not cover the first row. A pending hide task is
     * replaced, and the new one runs after 1000 ms.
     */
    public static void showToast(HomeFeedsFragment fragment, String message, boolean success) {
        TextView tvToast = (TextView) fragment.toastView.findViewById(R.id.tv_toast);
        tvToast.setText(message);
        fragment.toastView.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(tvToast, "scaleX", 0.7f, 1f),
                ObjectAnimator.ofFloat(tvToast, "scaleY", 0.7f, 1f),
                ObjectAnimator.ofFloat(fragment.toastView, "scaleX", 0.9f, 1f));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(200).start();

        // True when there are no items, or when item 0 is first visible with its top at 0.
        boolean start = fragment.layoutManager.getItemCount() == 0
                || (fragment.layoutManager.findFirstVisibleItemPosition() == 0 && fragment.recyclerView.getChildAt(0).getTop() == 0);
        // 36 dp, e.g. 108 px at density 3; SlideRunnable receives it together with start.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, fragment.getResources().getDisplayMetrics());
        if (start) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)fragment.recyclerView.getLayoutParams();
            lp.topMargin = height;
            fragment.recyclerView.setLayoutParams(lp);
        }

        if (fragment.toastHideTask!=null) {
            fragment.handler.removeCallbacks(fragment.toastHideTask);
        }
        fragment.toastHideTask = new SlideRunnable(fragment, start, height);
        fragment.handler.postDelayed(fragment.toastHideTask, 1000L);
    }

    public static boolean setAutoRefreshing(HomeFeedsFragment fragment, boolean autoRefreshing) {
        fragment.autoRefreshing = autoRefreshing;
        return autoRefreshing;
    }

    public static ShareHandler setFeedsHelper(HomeFeedsFragment fragment, ShareHandler helper) {
        fragment.feedsHelper = helper;
        return helper;
    }

    public static boolean setPullRefreshing(HomeFeedsFragment fragment, boolean value) {
        fragment.pullRefreshing = value;
        return value;
    }

    public static RequestCall setRecommendDisposable(HomeFeedsFragment fragment, RequestCall handle) {
        fragment.recommendDisposable = handle;
        return handle;
    }

    public static String setErrorText(HomeFeedsFragment fragment, String text) {
        fragment.tipText = text;
        return text;
    }

    /**
     * The bar gets 138 dp (414 px at density 3) when populate leaves items and 0 otherwise. Going
     * from empty to filled animates the height from 0 over 400 ms using the listener classes. A
     * bar that already had items marks baShown and tries the prompt after 300 ms.
     */
    public static void showRecommendBas(HomeFeedsFragment fragment, RecommendBa[] bas) {
        boolean hadItems = fragment.recommendBaLayout.hasItems();
        fragment.recommendBaLayout.populate(bas);
        if (fragment.recommendBaLayout.hasItems()) {
            ((LinearLayout.LayoutParams) fragment.recommendBaLayout.getLayoutParams()).height =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 138f, fragment.getResources().getDisplayMetrics());
            fragment.recommendBaLayout.requestLayout();
        } else {
            ((LinearLayout.LayoutParams) fragment.recommendBaLayout.getLayoutParams()).height = 0;
            fragment.recommendBaLayout.requestLayout();
        }
        if (!hadItems) {
            int height = fragment.recommendBaLayout.getLayoutParams().height;
            if (height > 0) {
                // expand the recommendation bar from zero height
                ValueAnimator animator = ValueAnimator.ofInt(0, height);
                animator.setDuration(400);
                animator.addUpdateListener(new HeightAnimatorUpdateListener(fragment));
                animator.addListener(new ScrollAnimatorListener(fragment));
                animator.start();
            }
        } else {
            fragment.baShown = true;
            fragment.recommendBaLayout.postDelayed(() -> fragment.showBaPrompt(), 300L);
        }
    }

    /**
     * A null response becomes an empty wrapper, so onPullSuccess always gets a non-null array.
     * Otherwise the data passes through CommonUtils.wrapFeeds and FeedsMerger turns the result
     * back into a wrapper.
     */
    public static Observable<PullFeedsWrapper> wrapPullResult(PullFeedsWrapper wrapper) {
        if (wrapper==null) {
            wrapper = new PullFeedsWrapper();
            wrapper.setData(new Feed[0]);
            return Observable.just(wrapper);
        }
        return Observable.just(wrapper)
                .flatMap((Function<PullFeedsWrapper, ObservableSource<Feed[]>>) value -> CommonUtils.wrapFeeds(value.getData()))
                .map(new FeedsMerger(wrapper));
    }

    /**
     * Replaces the data in place and returns the same wrapper, keeping its other fields such as
     * the clear-cache flag.
     */
    public static PullFeedsWrapper mergeFeeds(PullFeedsWrapper wrapper, Feed[] feeds) throws Exception {
        wrapper.setData(feeds);
        return wrapper;
    }

    // Accessors used by the listener and callback classes of this screen.
}
