/*
 * Shows a feed of posts in a RecyclerView that is either a divided list or a two-column staggered
 * grid, with the mode taken from a stored preference. BaFeedPresenter loads the data, and
 * onPostsLoaded refills the shared feeds list that the adapter reads. Inline video playback is
 * driven by several things: visibility changes (user visibility combined with the resumed state),
 * the scroll listener, a delayed check after the first load and a weakly held handler. Together
 * they start, pause, stop or release players in the visible range. EventBus events reload the
 * feed, show ratings, update the notice badge or filter posts. The layout manager and load-more
 * footer are rebuilt for each view and cleared in onDestroyView.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.RecommendFeedUnImp;
import com.community.app.ui.PostRatingView;
import com.community.app.views.ba.manage.CreateBaActivity;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.message.MessageActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.community.app.views.search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.util.Logger;
import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedPostHolder;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.GridPostViewHolder;
import app.feeds.ui.VideoPlayerView;
import app.event.LoginEvent;
import app.event.SeqEvent;
import app.event.TokenEvent;
import app.im.socket.ImManager;
import app.prefs.AppPrefs;
import f.e.a.n.impression.ImpressionCollector;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import app.mvp.BaseListFragment;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpPresenter;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.ui.common.LoadMoreScrollListener;
import app.community.util.CommunityApi;
import com.annimon.stream.Stream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as its own paged list view. The presenter pushes results back through onPostsLoaded,
 * isLoading, isFlowMode, onLoadError and showContent.
 */
public class PlazaFragment extends BaseListFragment<BaPostWrapper,
        PagedListView<BaPostWrapper>, BaFeedPresenter> implements PagedListView<BaPostWrapper> {

  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  /**
   * Created in onCreate, before onViewCreated hands it to the adapter. onPostsLoaded clears and
   * refills this same list in place, so the adapter always reads the current feeds without being
   * given a new list.
   */
  public List<Feed> feeds;
  public FeedsAdapter adapter;

  /**
   * Written and read only through the static setLoadingFor and isLoading accessors.
   */
  public boolean loading = false;

  public RecyclerView.LayoutManager layoutManager;
  /**
   * Holds the load-more footer for the current view. Its view is what the adapter shows as a
   * footer while content is listed. It is null before onViewCreated and after onDestroyView.
   */
  public LoadMoreFooter exposureHelper;
  public RadioGroup viewModeGroup;
  public RadioButton listModeButton;
  public RadioButton flowModeButton;
  public ShareHandler resultHandler;
  public TextView messageCountView;
  /**
   * Last computed value of isUserVisible() && resumed. onVisibilityChanged acts only when this
   * value flips.
   */
  public boolean visible;
  /**
   * Read only by canAutoPlay, which refuses to auto-play when this is false.
   */
  public boolean firstLoad = true;
  /**
   * Incremented each time tryPlayVideoAt actually starts a video.
   */
  public int impressionCount = 0;
  /**
   * Set when the screen goes hidden in list mode: true if a list video was playing at that moment.
   * When the screen shows again, true stops the visible videos and false refreshes the found
   * player. It starts as true.
   */
  public boolean returnPending = true;
  /**
   * Together with returnMediaIndex, filled from the result of request 203 (the media viewer) when
   * the returned post id is positive. It is consulted by the next visibility change and reset to 0
   * in onResume after that change has run.
   */
  public long returnPostId = 0;
  public int returnMediaIndex = 0;

  public boolean flowMode = false;
  /**
   * Cleared in onDestroyView, so subscriptions tied to a view do not outlive it.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  public FeedsPostViewHolder.ImageClickListener videoListener =
          new PlazaMediaClickListener(this);
  /**
   * Carries MSG_AUTO_PLAY. Pending messages are removed in onPause, so no auto-play step runs
   * while the fragment is paused.
   */
  public PlazaHandler handler = new PlazaHandler(this);

  /**
   * Holds the fragment only through a WeakReference, so a queued message does not keep a destroyed
   * fragment reachable. A message arriving after the fragment is collected is dropped.
   */
  static class PlazaHandler extends Handler {
    public static int MSG_AUTO_PLAY = 1;
    public WeakReference<PlazaFragment> fragmentRef;

    public PlazaHandler(PlazaFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      // MSG_AUTO_PLAY runs autoPlayCenterPost, which picks the post nearest the list centre.
      if (msg.what == MSG_AUTO_PLAY) {
        PlazaFragment fragment = fragmentRef.get();
        if (fragment != null) {
          autoPlayCenterPost(fragment);
        }
      }
    }
  }

  /**
   * The visibility state is recomputed before the presenter is told, so video handling reacts to
   * the same change the presenter sees.
   */
  @Override public void onUserVisibleChanged(boolean isVisibleToUser) {
    super.onUserVisibleChanged(isVisibleToUser);
    onVisibilityChanged();

    if (presenter != null) {
      presenter.setUserVisible(isVisibleToUser);
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view to the
    // container itself.
    return inflater.inflate(R.layout.fragment_tab_plaza, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    AppBarLayout bar = view.findViewById(R.id.appbar);
    // From API 23 the app bar is padded by the status bar height so its content sits below the
    // status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      bar.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
    }

    // Badge for unread notices. It is updated on visibility, on login and on NoticeCntResponse
    // events.
    messageCountView = view.findViewById(R.id.tv_message_count);

    view.findViewById(R.id.create_ba).setOnClickListener(v -> {
      Stats.saveEvents(new StatsEvent[] {new ClickEvent("create_ba_btn", adapter.readSource,
              new Object[] {"read_src", adapter != null ? adapter.readSource.paramValue : 0})});
      startActivity(new Intent(getContext(), CreateBaActivity.class));
    });

    view.findViewById(R.id.search).setOnClickListener(v -> {
      startActivity(new Intent(getContext(), SearchActivity.class));
      Stats.saveEvents(new StatsEvent[] {
              new ClickEvent("search_box", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
    });

    view.findViewById(R.id.message).setOnClickListener(v -> {
      startActivity(new Intent(getContext(), MessageActivity.class));
      Stats.saveEvents(new StatsEvent[] {
              new ClickEvent("outside_notice_btn", StatisticsAPI.ReadSource.HOME_REC_BA_V2)});
    });

    refreshLayout = view.findViewById(R.id.swipe_refresh);
    recyclerView = view.findViewById(R.id.recyclerview);
    // Gives the list a manager at once. The block below replaces it with the field-based manager
    // whenever layoutManager is null.
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new FeedListAdapter(this, feeds);
    adapter.readSource = StatisticsAPI.ReadSource.PLAZA_POSTS;
    viewModeGroup = view.findViewById(R.id.radiogroup);
    listModeButton = view.findViewById(R.id.rb_list);
    flowModeButton = view.findViewById(R.id.rb_flow);
    // A stored style value of 1 selects the grid mode; any other value selects the list.
    boolean flowModePref = CommunityApi.getFeedsShowStyle(getContext(), -1L) == 1;
    if (flowModePref) {
      this.flowMode = true;
      flowModeButton.setChecked(true);
    } else {
      listModeButton.setChecked(true);
    }

    // The mode switch stays disabled until the first onPostsLoaded enables it, so the layout
    // cannot be switched before any data is shown.
    viewModeGroup.setEnabled(false);
    viewModeGroup.setOnCheckedChangeListener(new ViewModeListener(this));

    recyclerView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(new PlazaRefreshListener(this));
    // layoutManager is a field, built once per view and cleared in onDestroyView. Its type follows
    // flowMode at that moment: a two-column staggered grid, or a list with divider lines.
    if (layoutManager == null) {
      // Only the list mode gets the divider decoration. The grid relies on the 2.5dp side padding
      // applied below instead.
      if (flowMode) {
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
      } else {
        DividerItemDecoration itemDecoration = createItemDecoration();
        Drawable divider = getResources().getDrawable(R.drawable.card_divider_line);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getContext());
      }
      recyclerView.setLayoutManager(layoutManager);
    }

    // The footer is built against the layout manager chosen above. A threshold of 2 is handed to
    // LoadMoreFooter together with FeedModuleRefreshCallback as its listener.
    if (exposureHelper == null) {
      exposureHelper = new LoadMoreFooter(recyclerView, layoutManager);
      exposureHelper.threshold = 2;
      exposureHelper.listener = new FeedModuleRefreshCallback(this);
      adapter.footerView = exposureHelper.view;
    }
    if (flowMode) {
      // The grid gets 2.5dp of horizontal padding on each side. The list mode resets padding to
      // zero so no grid padding remains.
      int paddingX = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
      recyclerView.setPadding(paddingX, 0, paddingX, 0);
    } else {
      recyclerView.setPadding(0, 0, 0, 0);
    }

    adapter.actionListener = new FeedRefreshCallback(this);

    // The scroll listener is what feeds scroll direction into the play and release helpers further
    // down.
    recyclerView.addOnScrollListener(new PlazaScrollListener(this));
    // EventBus throws if the same subscriber registers twice. The check matters because
    // onViewCreated can run again for a fragment whose earlier view was destroyed.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The base class setup runs only after the list, adapter and footer exist.
    super.onViewCreated(view, savedInstanceState);

    // presenter is read only after super.onViewCreated has run. The adapter shares the presenter's
    // nativeAds as its itemsById.
    adapter.itemsById = presenter.nativeAds;
  }

  /**
   * Builds one RecommendFeedUnImp per FeedsPost whose isImpression() is false and saves them all
   * in one batch. If none qualify, nothing is saved. For example, feeds [impressed post A,
   * unimpressed post B, a non-post feed] yields a single event for B. It runs before every reload
   * and in onDestroyView, so the posts about to disappear are reported first.
   */
  public final void reportUnimpressions() {
    List<Feed> unimpressions = new ArrayList<>();

    for (Feed feed : feeds) {
      if (feed instanceof FeedsPost) {
        if (!((FeedsPost) feed).isImpression()) {
          unimpressions.add((FeedsPost) feed);
        }
      }
    }

    if (unimpressions.size() == 0) {
      return;
    }
    RecommendFeedUnImp[] events = new RecommendFeedUnImp[unimpressions.size()];
    for (int i = 0; i < events.length; i++) {
      events[i] = new RecommendFeedUnImp(StatisticsAPI.ReadSource.LIST, (FeedsPost) unimpressions.get(i));
    }
    Stats.saveEvents(events);
  }

  @NonNull @Override
  public View createContentView() {
    // Requires the fragment view to exist, since getView() is dereferenced directly.
    return getView().findViewById(R.id.swipe_refresh);
  }

  /**
   * Puts the load-more footer back as the adapter footer and redraws, replacing any error view
   * that onLoadError had placed there.
   */
  @Override public void showContent() {
    hideProgressDialog();
    hideEmptyState();

    View footer = getFooterView();
    adapter.footerView = footer;
    adapter.notifyDataSetChanged();
  }

  @Override public String getTabIdentifier() {
    return homeTab.getIdentifier();
  }

  @Override public String getTabIcon() {
    return homeTab.getIcon();
  }

  @Override public String getTabIconSelected() {
    return homeTab.getIconSelected();
  }

  @Override public String getTabTitle(Context context) {
    return homeTab.getTitle();
  }

  @Override public void hideLoadingState() {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    // Only a footer other than the load-more footer is removed, for example the error view set by
    // onLoadError. When exposureHelper is null, any footer is removed.
    if (exposureHelper == null || adapter.footerView != exposureHelper.view) {
      adapter.footerView = null;
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void hideEmptyState() {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    // Same footer rule as hideLoadingState: keep the load-more footer and drop anything else.
    if (exposureHelper == null || adapter.footerView != exposureHelper.view) {
      adapter.footerView = null;
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful result for request 10001 shows the loading state and reloads the feed.
    if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
      showLoading();
      presenter.refresh();
    }

    // Request 203 is the code openMediaViewer starts its screens with. A positive returned post id
    // and media index are remembered so onVisibilityChanged can resume that exact video.
    if (requestCode == 203 && data != null) {
      long postId = data.getLongExtra("extra.post_id", 0);
      if (postId > 0) {
        returnPostId = postId;
        returnMediaIndex = data.getIntExtra("extra.index", 0);
      }
    }

    // Every result, whatever its request code, is also forwarded to the pending share session.
    if (resultHandler != null) {
      ((ShareSession) resultHandler).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onViewCreated, which passes this list to the adapter.
    feeds = new ArrayList<Feed>();
  }

  public DividerItemDecoration createItemDecoration() {
    // The last argument, 1, is passed through to BaFeedItemDecoration as-is.
    return new BaFeedItemDecoration(this, recyclerView.getContext(), 1);
  }

  public final int firstVisiblePosition() {
    // In the grid case, the value is the first visible position of span 0 only. With any other
    // manager type the result is 0.
    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      int[] firstPositions =
              ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
      if (firstPositions.length > 0) {
        return firstPositions[0];
      }
    }
    return 0;
  }

  /**
   * A staggered grid reports the largest last visible item over its spans. Any other manager
   * gives 0.
   */
  public final int lastVisiblePosition() {

    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
      // Passing null lets the manager allocate a fresh array with one entry per span.
      int[] lastPositions = manager.findLastVisibleItemPositions(null);
      if (lastPositions.length > 0) {
        return LoadMoreScrollListener.lastVisiblePosition(lastPositions);
      }
    }
    return 0;
  }

  /**
   * Scans the visible range top to bottom. It returns the first FeedPostHolder that has a video
   * view, or null when none does.
   */
  public final FeedPostHolder findVideoHolder() {
    int firstVisible = firstVisiblePosition();
    int lastVisible = lastVisiblePosition();
    for (int pos = firstVisible; pos <= lastVisible; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      if (vh instanceof FeedPostHolder) {
        FeedPostHolder holder = (FeedPostHolder) vh;
        if (holder.getVideoView() != null) {
          return holder;
        }
      }
    }
    return null;
  }

  @Override public void onResume() {
    super.onResume();
    // resumed must be set before onVisibilityChanged, which combines it with user visibility.
    resumed = true;
    if (isUserVisible()) {
      onVisibilityChanged();
    }
    // The return ids have already been consumed by the visibility change above. Clearing them here
    // keeps a later change from resuming a stale player.
    returnPostId = 0;
    returnMediaIndex = 0;
  }

  @Override public void onPause() {
    super.onPause();
    // Cleared before recomputing, so a visible fragment is treated as hidden while paused.
    resumed = false;
    if (isUserVisible()) {
      onVisibilityChanged();
    }
    // Drops any pending auto-play step, and flushes collected impressions so they are not held
    // while paused.
    handler.removeMessages(PlazaHandler.MSG_AUTO_PLAY);
    ImpressionCollector.getInstance().flush();
  }

  @Override public void onStop() {
    super.onStop();
    // Passing null pauses every visible video holder, with none excluded.
    pauseOtherVideos(null);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The fields are cleared so the next onViewCreated builds a new manager and footer for the new
    // RecyclerView instead of reusing ones bound to the old view.
    disposables.clear();
    layoutManager = null;
    exposureHelper = null;
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    reportUnimpressions();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The share session is released once, and the field is nulled so onActivityResult no longer
    // forwards to it.
    if (resultHandler != null) {
      ((ShareSession) resultHandler).release();
      resultHandler = null;
    }
  }

  public final void onVisibilityChanged() {
    // The screen counts as visible only when the user can see it and the fragment is resumed.
    // Redundant calls with no change return at once.
    boolean nowVisible = isUserVisible() && resumed;
    if (visible == nowVisible) {
      return;
    }
    visible = nowVisible;
    if (visible) {

      // In grid mode, becoming visible only asks the visible grid cards to play their video if
      // needed.
      if (flowMode) {
        refreshVisibleCards();
      } else {

        VideoPlayerView videoPlayerView = null;
        // Sets the shared mute flag of VideoPlayerView before any player is resumed or refreshed
        // below.
        VideoPlayerView.globalMute = true;

        FeedPostHolder videoHolder = findVideoHolder();
        if (videoHolder != null) {
          videoPlayerView = videoHolder.getVideoView();
        }
        Logger.builder("mReturnFromPlayerPostId: ")
                .append(returnPostId)
                .append(", videoView: ")
                .append(videoPlayerView != null)
                .append(", mReturnFromMediaIndex: ")
                .append(returnMediaIndex)
                .toString();
        // Resumes the player in place when returning from the viewer. The conditions are: a post
        // id was returned, a video holder is visible, its current video index matches the returned
        // index, and its post id matches. The early return skips the pausing and badge update
        // below.
        if (returnPostId > 0
                && videoPlayerView != null
                && videoHolder.getMediasLayout() != null
                && returnMediaIndex == videoHolder.getMediasLayout().getVideoViewIndex()) {
          FeedsPost post = videoHolder.getPost();
          if (post != null && post.getPostId() == returnPostId) {
            videoPlayerView.resume();
            return;
          }
        }

        // returnPending true means a video was playing when the screen went hidden, so visible
        // players are stopped. Otherwise the found player is refreshed.
        if (returnPending) {
          stopOtherVideos(null);
        } else {
          if (videoPlayerView != null) {
            videoPlayerView.refresh();
          }
        }
      }
      // After the branch above, every visible holder whose video view reports active is paused.
      pauseVisibleVideos();

      // The badge shows the total notice count for the current jacket id. A total of 0 hides it.
      int cnt = NoticeCntResponse.totalNoticeCnt(
              ImManager.getInstance().getNoticeCnts(AppPrefs.getJacketId()));
      if (cnt > 0) {
        messageCountView.setText(String.valueOf(cnt));
        messageCountView.setVisibility(View.VISIBLE);
      } else {
        messageCountView.setVisibility(View.GONE);
      }
    }

    if (!visible) {

      // In grid mode, hiding pauses every visible holder.
      if (flowMode) {
        pauseOtherVideos(null);
      } else {
        VideoPlayerView videoPlayerView = null;
        FeedPostHolder videoHolder = findVideoHolder();
        if (videoHolder != null) {
          videoPlayerView = videoHolder.getVideoView();
        }
        // Records whether a list video was playing at the moment of hiding. The next call that
        // makes the screen visible reads this value.
        returnPending = false;
        if (videoPlayerView != null
                && videoPlayerView.getVideoPlayer() != null
                && videoPlayerView.getVideoPlayer().isPlaying()) {
          returnPending = true;
        }

        // Still user-visible but not resumed (paused) releases the visible players. A hidden tab
        // only pauses them.
        if (isUserVisible()) {
          releaseOtherVideos(null);
        } else {
          pauseOtherVideos(null);
        }
      }
    }
  }

  /**
   * Returns true only when it starts a video at this position. It returns false for a non-post
   * holder, a missing post, a player already playing, a missing media layout, media outside the
   * allowed band, or a post without video.
   */
  public final boolean tryPlayVideoAt(int direction, int position) {
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
    if (!(viewHolder instanceof FeedPostHolder)) {
      return false;
    }
    FeedPostHolder holder = (FeedPostHolder) viewHolder;
    FeedsPost post = holder.getPost();
    if (post == null) {
      return false;
    }

    VideoPlayerView videoView = holder.getVideoView();
    if (videoView != null && videoView.isPlaying()) {
      return false;
    }

    if (holder.getMediasLayout() == null) {
      return false;
    }

    if (direction < 0) {
      // The media must end inside the list, with its middle at least 20dp below the top.
      int itemContentViewTop = holder.getContainerView().getTop() + holder.getMediasLayout().getTop();
      int itemContentViewBottom = holder.getContainerView().getTop() + holder.getMediasLayout().getBottom();
      int itemContentViewHalf = (itemContentViewTop + itemContentViewBottom) / 2;
      // Example at density 3: 20dp is 60px. With a list height of 1000, media spanning 40 to 400
      // has a middle of 220, which is at least 60 with the bottom inside the list, so it may play.
      // Media spanning -200 to 100 has a middle of -50 and is rejected.
      int autoPlayDiff = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      if (itemContentViewBottom > recyclerView.getHeight() || itemContentViewHalf < 0 + autoPlayDiff) {
        return false;
      }
    } else {
      // The media must start inside the list, with its middle at least 20dp above the bottom.
      int itemContentViewTop = holder.getContainerView().getTop() + holder.getMediasLayout().getTop();
      int itemContentViewBottom = holder.getContainerView().getTop() + holder.getMediasLayout().getBottom();
      int itemContentViewHalf = (itemContentViewTop + itemContentViewBottom) / 2;
      int autoPlayDiff = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 20.0f);
      // Example with height 1000 and 60px: media spanning 600 to 1000 has a middle of 800, which
      // is at most 940, and its top is at least 0, so it may play.
      if (itemContentViewHalf > recyclerView.getHeight() - autoPlayDiff || itemContentViewTop < 0) {
        return false;
      }
    }

    // Other visible holders are paused first, leaving only this one playing. The callback is
    // attached after playback starts.
    if (PostMediasLayout.hasVideo(post.getPostSummary())) {
      pauseOtherVideos(viewHolder);
      holder.playVideo(post, adapter.readSource);
      holder.setVideoListener(new FeedRefreshCallback(this));
      ++impressionCount;
      return true;
    }

    return false;
  }

  /**
   * Releases the active video at this position once its media middle has left the list in the
   * scroll direction. A direction of 0 never releases. It returns true only when it released.
   */
  public final boolean releaseOffscreenVideo(int direction, int position) {
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
    if (!(viewHolder instanceof FeedPostHolder)) {
      return false;
    }
    FeedPostHolder holder = (FeedPostHolder) viewHolder;
    FeedsPost post = holder.getPost();
    if (post == null) {
      return false;
    }

    if (!holder.isVideoActive()) {
      return false;
    }

    if (holder.getMediasLayout() == null) {
      return false;
    }

    if (direction < 0) {
      // Release once the middle of the media is below the list.
      int itemContentViewTop = holder.getContainerView().getTop() + holder.getMediasLayout().getTop();
      int itemContentViewBottom = holder.getContainerView().getTop() + holder.getMediasLayout().getBottom();
      int itemContentViewHalf = (itemContentViewTop + itemContentViewBottom) / 2;
      // Example: with a list height of 1000, media spanning 900 to 1300 has a middle of 1100,
      // which is beyond the bottom, so the player is released.
      if (itemContentViewHalf > recyclerView.getHeight()) {
        holder.release();
        return true;
      }
    } else if (direction > 0) {
      // Release once the middle of the media is above the list.
      int itemContentViewTop = holder.getContainerView().getTop() + holder.getMediasLayout().getTop();
      int itemContentViewBottom = holder.getContainerView().getTop() + holder.getMediasLayout().getBottom();
      int itemContentViewHalf = (itemContentViewTop + itemContentViewBottom) / 2;
      if (itemContentViewHalf < 0) {
        holder.release();
        return true;
      }
    }
    return false;
  }

  /**
   * A negative beginPosition means starting from the edge: the last visible item when scrolling up
   * (direction < 0), the first otherwise. The scan stops at the first position where a video
   * starts. onPostsLoaded calls it with (1, -1), which scans down from the first visible item.
   */
  public final void playVideoInRange(int direction, int beginPosition) {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();

    if (direction < 0) {
      int endPosition = first;
      if (beginPosition < 0) {
        beginPosition = last;
      }
      for (int pos = beginPosition; pos >= endPosition; pos--) {
        if (tryPlayVideoAt(direction, pos)) {
          break;
        }
      }
    } else {
      if (beginPosition < 0) {
        beginPosition = first;
      }
      for (int pos = beginPosition; pos <= last; pos++) {
        if (tryPlayVideoAt(direction, pos)) {
          break;
        }
      }
    }
  }

  public static boolean canAutoPlay(PlazaFragment fragment) {
    // The grid mode never auto-plays, and neither does a fragment that is not added or whose
    // firstLoad flag is false.
    if (fragment.flowMode) return false;

    if (!fragment.firstLoad || !fragment.isAdded()) {
      return false;
    }

    // Ordinal 1 plays on Wi-Fi only, ordinal 2 always.
    switch (AppPrefs.getVideoMode().ordinal()) {
      case 1:
        return AppUtils.getNetworkType(fragment.getContext()) == ConnectivityManager.TYPE_WIFI;

      case 2:
        return true;

      default:
        return false;
    }
  }

  /**
   * For the first visible post holder with a video view, all visible players are released and the
   * next media of that post is bound. Example: current index 2 of 3 media becomes 3, which reaches
   * the length and wraps to 0. Index 8 also wraps, because of the limit of 9. A negative current
   * index skips binding, and the scan moves on when binding fails.
   */
  public static void autoPlayNext(PlazaFragment fragment) {
    int first = fragment.firstVisiblePosition();
    int last = fragment.lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(pos);
      if (!(viewHolder instanceof FeedsPostViewHolder)) {
        continue;
      }
      FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;

      if (holder.getVideoView() == null) {
        // Not a post containing video
        continue;
      }
      int currentMediaIndex = holder.mediasLayout.getVideoViewIndex();
      int mediaIndex = currentMediaIndex;

      PostMedia[] mediaList = null;
      fragment.releaseOtherVideos(null);

      FeedsPost post = holder.post;
      PostSummary postSummary = post != null ? post.getPostSummary() : null;
      if (postSummary != null) {
        mediaList = postSummary.getMediaList();
      }
      if (mediaList != null && mediaIndex >= 0) {
        mediaIndex++;
        if (mediaIndex >= 9 || mediaIndex >= mediaList.length) {
          mediaIndex = 0;
        }
        boolean result = holder.mediasLayout.bindVideo(post, fragment.adapter.readSource, mediaIndex);

        Logger.concat("autoPlayNext index: ", result);
        if (result) return;
      }
    }
  }

  /**
   * Does nothing in grid mode or when PostRatingView says no rating should show. Otherwise it
   * shows the rating on the visible post holder whose centre is nearest the list's vertical
   * middle.
   */
  public static void autoPlayCenterPost(PlazaFragment fragment) {
    if (fragment.flowMode) {
      return;
    }
    if (!PostRatingView.shouldShowRating(fragment.getContext())) {
      return;
    }
    int first = fragment.firstVisiblePosition();
    int last = fragment.lastVisiblePosition();
    ViewHolder targetViewHolder = null;
    int middle = fragment.recyclerView.getHeight() / 2;
    // Example with height 1000: the middle is 500, and centres at 300 and 650 give distances 200
    // and 150, so the second holder is chosen. A holder is picked only if its distance is strictly
    // below 500.
    int minValue = middle;
    for (int pos = first; pos <= last; pos++) {
      ViewHolder viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(pos);
      if (!(viewHolder instanceof FeedsPostViewHolder)) {
        continue;
      }
      FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;
      int top = holder.itemView.getTop();
      int bottom = holder.itemView.getBottom();
      int center = (top + bottom) / 2;
      int value = Math.abs(center - middle);
      if (value < minValue) {
        targetViewHolder = holder;
        minValue = value;
      }
    }
    if (targetViewHolder instanceof FeedsPostViewHolder) {
      FeedsPostViewHolder holder = (FeedsPostViewHolder) targetViewHolder;
      holder.showRatingIfNeeded();
    }
  }

  /**
   * Only releases players that have scrolled out. It walks bottom-up for a negative direction and
   * top-down otherwise, and starts no new video.
   */
  public static void scrollPlayVideo(PlazaFragment fragment, int direction) {
    int first = fragment.firstVisiblePosition();
    int last = fragment.lastVisiblePosition();

    if (direction < 0) {
      for (int pos = last; pos >= first; pos--) {
        fragment.releaseOffscreenVideo(direction, pos);
      }
    } else {
      for (int pos = first; pos <= last; pos++) {
        fragment.releaseOffscreenVideo(direction, pos);
      }
    }
  }

  @Override public void onPostsLoaded(BaPostWrapper wrapper) {
    // The first delivered page enables the list/grid switch that onViewCreated disabled.
    viewModeGroup.setEnabled(true);

    // Taken before the list is cleared, so it is true only when nothing was shown before this
    // delivery.
    boolean isFirstLoad = feeds.isEmpty();
    // The load-more footer is attached only when the page has entries. An empty result leaves the
    // current footer unchanged.
    if (wrapper != null && wrapper.getList() != null && wrapper.getList().length > 0) {
      adapter.footerView = exposureHelper.view;
    }
    feeds.clear();
    if (wrapper != null && wrapper.getList() != null) {
      feeds.addAll(Arrays.asList(wrapper.getPosts()));
    }
    adapter.notifyDataSetChanged();

    // After a 300ms delay that gives the list time to lay out the new items, a video is started
    // from the top only if no visible holder already has a video view. The isAdded check skips
    // this when the fragment has been detached meanwhile.
    if (isFirstLoad) {
      Handler handler = new Handler();
      handler.postDelayed(() -> {
        if (isAdded()) {
          int first = firstVisiblePosition();
          int last = lastVisiblePosition();
          boolean hasVideoPosts = false;
          for (int pos = first; pos <= last; pos++) {
            ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
            if (vh instanceof FeedPostHolder) {
              FeedPostHolder holder = (FeedPostHolder) vh;
              if (holder.getVideoView() != null) {
                hasVideoPosts = true;
                break;
              }
            }
          }
          if (!hasVideoPosts) {
            playVideoInRange(1, -1);
          }
        }
      }, 300);
    }

  }

  @Override public void isLoading() {
    if (exposureHelper != null) {
      // A footer state other than 1 also stops the pull-to-refresh spinner before the footer shows
      // its loading state.
      if (exposureHelper.state != 1) {
        refreshLayout.setRefreshing(false);
      }
      exposureHelper.onLoading();
    }
  }

  @Override public void isFlowMode() {
    // Stops the pull-to-refresh spinner and tells the footer that loading has finished.
    refreshLayout.setRefreshing(false);
    if (exposureHelper != null) {
      exposureHelper.onLoaded();
    }
  }

  @Override public void onLoadError(Throwable e) {
    hideProgressDialog();
    hideLoadingState();

    // The error view is shown as the list footer, padded 120dp from the top, only when the
    // presenter holds no data. With data already shown, the failure only hides the loading
    // indicators.
    if (!presenter.hasData()) {
      // Error view
      ErrorView tips = getErrorView();
      int top = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 120.0f);
      tips.setPadding(0, top, 0, 0);
      tips.show();

      adapter.footerView = tips;
      adapter.notifyDataSetChanged();
    }
  }

  @Override public BaFeedPresenter createPresenter() {
    BaFeedPresenter presenter = new BaFeedPresenter();
    // The presenter starts with the fragment's current user visibility. Later changes arrive
    // through onUserVisibleChanged.
    presenter.setUserVisible(isUserVisible());
    return presenter;
  }

  @Override public void onRefreshRequested(boolean isClick) {
    // Ignored while a refresh is already running, so repeated requests do not queue reloads.
    // Otherwise the list jumps to the top before reloading.
    if (refreshLayout != null && !refreshLayout.isRefreshing()) {
      recyclerView.scrollToPosition(0);
      reloadFeeds();
    }
  }

  public final void reloadFeeds() {
    // Unimpressed posts are reported before the refresh replaces the feed list.
    reportUnimpressions();
    refreshLayout.setRefreshing(true);
    presenter.refresh();
  }

  @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
  public void handleEvent(LoginEvent event) {
    // A login while the screen is not visible is ignored. The feed then stays as it was until
    // another reload.
    if (!visible) {
      return;
    }
    reloadFeeds();

    int cnt = NoticeCntResponse.totalNoticeCnt(
            ImManager.getInstance().getNoticeCnts(AppPrefs.getJacketId()));
    if (cnt > 0) {
      messageCountView.setText(String.valueOf(cnt));
      messageCountView.setVisibility(View.VISIBLE);
    } else {
      messageCountView.setVisibility(View.GONE);
    }
  }

  @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
  public void handleEvent(TokenEvent event) {
    // event.token is matched against post ids in the visible range, and the rating is shown on the
    // first matching post holder only.
    if (flowMode) return;
    if (!PostRatingView.shouldShowRating(getContext())) {
      return;
    }
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(pos);
      if (!(viewHolder instanceof FeedsPostViewHolder)) {
        continue;
      }
      FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;
      if (holder.post != null && holder.post.getPostId() == event.token) {
        holder.showRatingIfNeeded();
        return;
      }
    }
  }

  @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
  public void handleEvent(NoticeCntResponse event) {
    // Only counts for the current jacket id are applied. The total is re-read from ImManager
    // rather than taken from the event.
    if (event.getJacketId() == AppPrefs.getJacketId()) {
      int cnt = NoticeCntResponse.totalNoticeCnt(
              ImManager.getInstance().getNoticeCnts(AppPrefs.getJacketId()));
      if (cnt > 0) {
        messageCountView.setText(String.valueOf(cnt));
        messageCountView.setVisibility(View.VISIBLE);
      } else {
        messageCountView.setVisibility(View.GONE);
      }
    }
  }

  public void pauseVisibleVideos() {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      if (vh instanceof FeedPostHolder) {
        FeedPostHolder holder = (FeedPostHolder) vh;
        if (holder.getVideoView() != null && holder.getVideoView().isActive()) {
          holder.pause();
        }
      }
    }
  }

  /**
   * Pauses every visible FeedPostHolder except the given one. Passing null pauses them all.
   * releaseOtherVideos and stopOtherVideos below follow the same pattern with release() and
   * stop().
   */
  public void pauseOtherVideos(ViewHolder holder) {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      if (vh instanceof FeedPostHolder && vh != holder) {
        FeedPostHolder postHolder = (FeedPostHolder) vh;
        postHolder.pause();
      }
    }
  }

  public void releaseOtherVideos(ViewHolder holder) {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      if (vh instanceof FeedPostHolder && vh != holder) {
        ((FeedPostHolder) vh).release();
      }
    }
  }

  public void stopOtherVideos(ViewHolder holder) {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      if (vh instanceof FeedPostHolder && vh != holder) {
        ((FeedPostHolder) vh).stop();
      }
    }
  }

  /**
   * The post must carry a Ba, since its id is read without a null check. The progress dialog opens
   * before the join request, and JoinBaCallback receives both the fragment and the Ba.
   */
  public final void loadBaDetail(FeedsPost post) {
    Ba ba = post.getBa();
    showProgressDialog("", true);
    CommunityApi.joinBa(ba.getBaId(), new JoinBaCallback(this, ba));
  }

  public void refreshVisibleCards() {
    int first = firstVisiblePosition();
    int last = lastVisiblePosition();
    for (int pos = first; pos <= last; pos++) {
      ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(pos);
      // Only grid cells react. List holders in the range are skipped.
      if (vh instanceof GridPostViewHolder) {
        GridPostViewHolder holder = (GridPostViewHolder) vh;
        holder.mediaView.playVideoIfNeeded();
      }
    }
  }

  /**
   * The position array holds screen x, screen y, width and height of the tapped view, and is sent
   * with the cover URL for the opening transition. Both screens are started with request 203, so
   * onActivityResult can record which post and media to resume.
   */
  public final void openMediaViewer(final PostMediaView ab, final FeedsPost post, int mediaIndex) {
    String srcImageUrl = null;
    int[] position = null;
    if (ab != null) {
      position = new int[4];
      ab.getLocationOnScreen(position);
      position[2] = ab.getWidth();
      position[3] = ab.getHeight();
      srcImageUrl = ab.getCoverUrl();
    }

    PostSummary postSummary = post.getPostSummary();
    if (postSummary == null) {
      return;
    }
    PostMedia[] mediaList = postSummary.getMediaList();
    // Returns before any player is handed over when the summary or the indexed media is missing.
    if (mediaList == null || mediaIndex >= mediaList.length) {
      return;
    }
    long baId = post.getBa() != null ? post.getBa().getBaId() : 0;

    // Image Viewer
    Intent intent =
            MediasViewerActivity.createIntent(getContext(), baId, post.getPostId(), mediaList,
                    mediaIndex);
    intent.putExtra("extra.read_src", adapter.readSource.paramValue);

    if (position != null && srcImageUrl != null) {
      intent.putExtra("location", position);
      intent.putExtra("transition_image", srcImageUrl);
    }

    // Hand the current video player over to the opened screen
    int playerId = 0;
    VideoPlayerView videoPlayer = null;
    if (ab != null) {
      videoPlayer = ab.getVideoView();
    }
    if (videoPlayer != null && videoPlayer.getVideoPlayer() != null) {
      playerId = videoPlayer.getVideoPlayer().hashCode();
      intent.putExtra("extra.videoplayer_id", playerId);
      videoPlayer.detachPlayer();
      videoPlayer.reset();
    } else {
      pauseOtherVideos(null);
    }

    if (post.getBa() != null) {
      // The click event is saved only for posts with a Ba, named by whether the tapped media is a
      // video.
      if (mediaList[mediaIndex].isVideo()) {
        Stats.saveEvents(new StatsEvent[] {new ClickEvent("video_detail", adapter.readSource,
                new Object[] {"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
      } else {
        Stats.saveEvents(new StatsEvent[] {new ClickEvent("img_detail", adapter.readSource,
                new Object[] {"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
      }
    }

    // Open live activity
    if (post.getPostMeta() != null
            && post.getPostMeta().isLive()
            && mediaList[mediaIndex].isVideo()) {

      Intent liveIntent = PostLiveActivity.createIntent(getContext(), baId, post.getPostId(),
              mediaList[mediaIndex], adapter.readSource.paramValue);
      liveIntent.putExtra("extra.videoplayer_id", playerId);
      startActivityForResult(liveIntent, 203);

    } else {

      startActivityForResult(intent, 203);
      // Disable transition animation for activity
      getActivity().overridePendingTransition(0, 0);
    }
  }

  /**
   * Drops every feed that BaFeedPresenter.shouldKeep rejects for the event's sequence number. Only
   * when the count changes is the presenter's list replaced and, if the view is attached, pushed
   * back through onPostsLoaded. showContent also runs on the last page.
   */
  @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
  public void handleEvent(SeqEvent event) {
    MvpPresenter basePresenter = presenter;
    if (basePresenter != null) {
      BaFeedPresenter presenter = (BaFeedPresenter) basePresenter;
      long token = event.seq;
      BaPostWrapper posts = presenter.data;
      if (posts == null || posts.getList() == null || posts.getList().length == 0) {
        return;
      }
      Feed[] oldPosts = posts.getList();
      Feed[] newPosts =
              Stream.of(posts.getList())
                      .filter(feed -> BaFeedPresenter.shouldKeep(token, feed))
                      .toList()
                      .toArray(new Feed[] {});

      if (newPosts.length != oldPosts.length) {
        presenter.data.setList(newPosts);
        if (presenter.isViewAttached()) {
          PagedListView<BaPostWrapper> viewWrapper = presenter.getMvpView();
          viewWrapper.onPostsLoaded(presenter.data);
          if (presenter.isLastPage(presenter.data)) {
            presenter.getMvpView().showContent();
          }
        }
      }
    }
  }

  /**
   * Searches only the visible positions, skipping those with a negative view type, for a feed
   * whose id equals postId. If none matches, adapterPosition stays -1 and a removal happens only
   * if getFeedIndex maps -1 into range. It returns the removed feed or null.
   */
  public static Feed removeFeedById(PlazaFragment fragment, long postId) {
    // Remove the post from feeds with animation.
    int first = fragment.firstVisiblePosition();
    int last = fragment.lastVisiblePosition();
    Feed removedFeed = null;
    int adapterPosition = -1;
    for (int position = first; position <= last; position++) {
      if (fragment.adapter.getItemViewType(position) < 0) continue;

      int feedIndex = fragment.adapter.getFeedIndex(position);
      if (feedIndex >= 0 && feedIndex < fragment.feeds.size()) {
        if (fragment.feeds.get(feedIndex).getFeedId() == postId) {
          adapterPosition = position;
          break;
        }
      }
    }

    int feedIndex = fragment.adapter.getFeedIndex(adapterPosition);
    if (feedIndex >= 0 && feedIndex < fragment.feeds.size()) {
      removedFeed = fragment.feeds.remove(feedIndex);
      RecyclerView.ItemAnimator animator = fragment.recyclerView.getItemAnimator();
      // Item animator durations are set before the removal is announced, so the removal animates
      // with them.
      animator.setAddDuration(120);
      animator.setChangeDuration(250);
      animator.setMoveDuration(250);
      fragment.adapter.notifyItemRemoved(adapterPosition);
      // Example: removing adapter position 3 with 7 as the last visible position gives 4, so 5
      // items (3 to 7) are marked changed.
      int rawEnd = fragment.lastVisiblePosition() - adapterPosition;
      fragment.adapter.notifyItemRangeChanged(adapterPosition, rawEnd + 1);
    }

    return removedFeed;
  }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsAdapter getAdapter(PlazaFragment owner) { return owner.adapter; }
    public static List<Feed> getFeeds(PlazaFragment owner) { return owner.feeds; }
    public static PlazaHandler getHandler(PlazaFragment owner) { return owner.handler; }
    public static BaFeedPresenter getPresenter(PlazaFragment owner) { return owner.presenter; }
    public static ShareHandler getResultHandler(PlazaFragment owner) { return owner.resultHandler; }
    public static void setLayoutManagerField(PlazaFragment owner, RecyclerView.LayoutManager value) { owner.layoutManager = value; }
    public static RadioButton getFlowRadioFor(PlazaFragment owner) { return owner.flowModeButton; }
    public static RadioButton getListRadioFor(PlazaFragment owner) { return owner.listModeButton; }
    public static RecyclerView.LayoutManager getLayoutManagerFor(PlazaFragment owner) { return owner.layoutManager; }
    public static RecyclerView getRecyclerViewFor(PlazaFragment owner) { return owner.recyclerView; }
    /**
     * Returns a new FeedRefreshCallback on each call rather than a shared instance.
     */
    public static FeedsPostViewHolder.PlayerCallback getVideoListenerFor(PlazaFragment owner) { return new FeedRefreshCallback(owner); }
    public static boolean isFlowModeFor(PlazaFragment owner) { return owner.flowMode; }
    /**
     * Only the field changes here. The layout manager and padding are not rebuilt.
     */
    public static void setFlowModeFor(PlazaFragment owner, boolean value) { owner.flowMode = value; }
    public static void loadBaDetailFor(PlazaFragment owner, FeedsPost post) { owner.loadBaDetail(post); }
    public static void openMediaViewerFor(PlazaFragment owner, PostMediaView view, FeedsPost post, int position) { owner.openMediaViewer(view, post, position); }
    public static void refreshFor(PlazaFragment owner) { owner.reloadFeeds(); }
    public static void setLoadingFor(PlazaFragment owner, boolean value) { owner.loading = value; }
    public static void setResultHandlerFor(PlazaFragment owner, ShareHandler value) { owner.resultHandler = value; }
    public static void scrollPlayVideo(PlazaFragment owner, int direction, int startPosition) { scrollPlayVideo(owner, direction); }
    public static boolean isLoading(PlazaFragment owner) { return owner.loading; }
    public PlazaHandler getHandler() { return handler; }

  /** the footer the list shows with its content: the load-more footer */
  public View getFooterView() {
    // Null when there is no footer helper, which is the case before onViewCreated and after
    // onDestroyView.
    return exposureHelper != null ? exposureHelper.view : null;
  }
}
