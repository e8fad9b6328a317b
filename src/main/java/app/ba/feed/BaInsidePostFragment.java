/*
 * Shows the posts for the ba id passed in the arguments as a pull-to-refresh list of feed cards,
 * and runs inline video auto-play as the list scrolls, as the page is shown or hidden, and when
 * the user comes back from the full-screen media viewer. A subclass supplies the presenter. Loaded
 * data reaches onDataLoaded, which refills the feeds list the adapter renders, and empty and error
 * states are shown by swapping the adapter's footer view. Listener objects built in onViewCreated
 * receive this fragment and reach its state through the static helpers. Auto-play runs through
 * updateAutoPlay, which acts only when the combination of page visibility and resumed state
 * changes, and which uses the post id and media index that onActivityResult stores before onResume
 * clears them.
 */
package app.ba.feed;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.VideoPlayerView;
import app.main.DrawerStateListener;
import app.event.SeqEvent;
import app.prefs.AppPrefs;
import f.e.a.n.impression.ImpressionCollector;
import app.post.ui.PullRefreshHeader;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.bootstrap.NetworkUtils;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListFragment;
import app.share.ShareHandler;
import app.share.ShareSession;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaInsidePostFragment extends MvpListFragment<BaPostWrapper, PagedListView<BaPostWrapper>, BaFeedPresenter> implements PagedListView<BaPostWrapper>, DrawerStateListener {
    public static final String TAG = BaInsidePostFragment.class.getSimpleName();

    /**
     * Read once in onCreate from the extra.ba_id argument; getLong yields 0 when the key is
     * absent.
     */
    public long baId;
    /**
     * Created in onCreate and handed to the adapter in onViewCreated; onDataLoaded and removeFeed
     * change this list in place, so it must exist before the view is built.
     */
    public List<Feed> feeds;
    /**
     * Nothing in this class assigns it; setLoading, onPostClick and handleEvent skip their
     * presenter calls while it is null.
     */
    public BaFeedPresenter feedPresenter;
    public RecyclerView recyclerView;
    public FeedsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadMoreFooter scrollHelper;
    public PtrFrameLayout ptrFrameLayout;
    /**
     * Set through setLoading; together with resumed it decides whether auto-play is active.
     */
    public boolean isVisibleToUser = false;
    public boolean resumed = false;
    /**
     * Holds the last value of isVisibleToUser && resumed that updateAutoPlay acted on, so
     * updateAutoPlay does its play or stop work only when that value changes.
     */
    public boolean autoPlayActive = false;
    public boolean refreshing; // record if is refreshing currently.
    public boolean autoPlayEnabled = true; // auto play feature enabled flag
    public int autoPlayCount = 0; // number of auto plays started
    public boolean wasVideoPlaying = true; // whether a video was playing when the page was hidden
    public long returnPostId = 0; // post id returned from the media viewer
    public int returnMediaIndex = 0; // media index returned from the media viewer
    public ShareHandler mediaCallback;
    /**
     * Created together with the fragment, before any view exists, and handed out through
     * getVideoListener.
     */
    public FeedsPostViewHolder.ImageClickListener videoListener = new PostMediaClickListener(this);

    public BaInsidePostFragment() {
    }

    /**
     * Static bridge to openMediaViewer for listener classes that hold only a fragment reference.
     */
    public static void launchMediaViewer(BaInsidePostFragment fragment, PostMediaView coverView, FeedsPost post, int mediaIndex) {
        fragment.openMediaViewer(coverView, post, mediaIndex);
    }

    public static ShareHandler getMediaCallback(BaInsidePostFragment fragment) {
        return fragment.mediaCallback;
    }

    public static boolean isRefreshing(BaInsidePostFragment fragment) {
        return fragment.refreshing;
    }

    /**
     * Returns true only when the per-fragment flag is set and the stored mode allows it; ordinal 0
     * always gives false, and an ordinal above 2 also gives false because the nested test then
     * reduces to ordinal == 2.
     */
    public static boolean isAutoPlayEnabled(BaInsidePostFragment fragment) {
        boolean enabled = false;
        if (fragment.autoPlayEnabled) {
            int ordinal = AppPrefs.getAutoPlayMode().ordinal();
            // mode 1 only plays when the network type is 1, mode 2 always plays
            if (ordinal != 0 && (ordinal != 1 ? ordinal == 2 : NetworkUtils.getNetworkType(fragment.getContext()) == 1)) {
                enabled = true;
            }
        }
        return enabled;
    }

    public static int getAutoPlayCount(BaInsidePostFragment fragment) {
        return fragment.autoPlayCount;
    }

    /**
     * Moves playback on to the next media of the first visible card that has a video view. All
     * visible videos are paused through stopOtherVideos, the index after the current video is
     * tried, and the walk stops at the first card whose playVideo call succeeds.
     */
    public static void autoPlayNext(BaInsidePostFragment fragment) {
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = fragment.recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;

                if (holder.getVideoView() != null) {
                    int videoIndex = holder.mediasLayout.getVideoViewIndex();
                    PostMedia[] medias = null;
                    fragment.stopOtherVideos(null);
                    FeedsPost post = holder.post;
                    PostSummary postSummary = post != null ? post.getPostSummary() : null;

                    if (postSummary != null) {
                        medias = postSummary.getMediaList();
                    }

                    if (medias != null && videoIndex >= 0) {
                        // Continue with the next media, wrapping around to the first one
                        if (++videoIndex >= 9 || videoIndex >= medias.length) {
                            videoIndex = 0;
                        }

                        // With three medias and the current video at index 2, the increment gives
                        // 3, which reaches medias.length, so index 0 is played; the index also
                        // wraps once it reaches 9, even when more medias exist.
                        boolean played = holder.mediasLayout.playVideo(post, StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS, videoIndex);
                        new StringBuilder().append("autoPlayNext index: ").append(played).toString();

                        // A false result from playVideo moves the loop on to the next visible
                        // card.
                        if (played) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public static FeedsPostViewHolder.ImageClickListener getVideoListener(BaInsidePostFragment fragment) {
        return fragment.videoListener;
    }

    /**
     * Returns the callback it stores so callers can assign and use it in one expression.
     */
    public static ShareHandler setMediaCallback(BaInsidePostFragment fragment, ShareHandler callback) {
        fragment.mediaCallback = callback;
        return callback;
    }

    /**
     * Records the flag that isRefreshing reads and returns the same value.
     */
    public static boolean markRefreshing(BaInsidePostFragment fragment, boolean refreshing) {
        fragment.refreshing = refreshing;
        return refreshing;
    }

    /**
     * Visits every visible row, starting at the edge the content moves toward: from the last row
     * up when dy is negative, and from the first row down otherwise. pauseIfOffscreen pauses each
     * video whose media center has left the list, and the loop does not stop after the first
     * pause.
     */
    public static void pauseOffscreenVideos(BaInsidePostFragment fragment, int dy) {
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

        if (dy < 0) {
            for (int index = lastVisibleItem; index >= firstVisibleItem; index--) {
                fragment.pauseIfOffscreen(dy, index);
            }
        } else {
            for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
                fragment.pauseIfOffscreen(dy, index);
            }
        }
    }

    /**
     * A negative position means the walk starts at the edge row for the scroll direction;
     * otherwise it resumes from the given row. A dy of 0 walks from top to bottom, like a downward
     * scroll.
     */
    public static void autoPlayVisibleVideo(BaInsidePostFragment fragment, int dy, int position) {
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

        // Walk in scroll direction until one item starts playing
        if (dy < 0) {
            if (position < 0) {
                position = lastVisibleItem;
            }
            for (; position >= firstVisibleItem && !fragment.tryAutoPlay(dy, position); position--) {
            }
        } else {
            if (position < 0) {
                position = firstVisibleItem;
            }
            for (; position <= lastVisibleItem && !fragment.tryAutoPlay(dy, position); position++) {
            }
        }
    }

    /**
     * Searches only the visible rows, skipping those with a negative view type, for a feed with
     * the given id. It removes that feed from the list, animates the row out and returns the
     * removed feed. A feed that has scrolled out of view is not found.
     */
    public static Feed removeFeed(BaInsidePostFragment fragment, long feedId) {
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
        int position = -1;

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            if (fragment.adapter.getItemViewType(index) >= 0) {
                int dataIndex = fragment.adapter.getDataPosition(index);
                if (dataIndex >= 0 && dataIndex < fragment.feeds.size() && fragment.feeds.get(dataIndex).getFeedId() == feedId) {
                    position = index;
                    break;
                }
            }
        }

        // When no row matched, position is still -1 here, and the result depends on what
        // getDataPosition returns for -1; any index outside feeds gives null and no change.
        int dataIndex = fragment.adapter.getDataPosition(position);
        Feed feed;

        if (dataIndex >= 0 && dataIndex < fragment.feeds.size()) {
            feed = fragment.feeds.remove(dataIndex);
            RecyclerView.ItemAnimator itemAnimator = fragment.recyclerView.getItemAnimator();
            // The animator timings are set before notifying, so the removal and the following
            // shift of rows use them.
            itemAnimator.setAddDuration(120L);
            itemAnimator.setChangeDuration(250L);
            itemAnimator.setMoveDuration(250L);
            fragment.adapter.notifyItemRemoved(position);
            // Rebinds the rows from the removed position to the last visible one. For example,
            // with the item removed at row 5 and row 9 last visible, count is 4 and rows 5 through
            // 9 are notified as changed.
            int count = fragment.layoutManager.findLastVisibleItemPosition() - position;
            fragment.adapter.notifyItemRangeChanged(position, count + 1);
        } else {
            feed = null;
        }

        return feed;
    }

    @Override
    public abstract BaFeedPresenter createPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ba_inside_post, container, false);
    }

    @NonNull
    @Override
    public View createContentView() {
        // Looks the frame up through getView(), so the fragment's view must already exist when the
        // base class calls this.
        return getView().findViewById(R.id.ptr_framelayout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_framelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        DividerItemDecoration divider = createDivider();
        divider.setDrawable(getResources().getDrawable(R.drawable.card_divider_line));

        recyclerView.addItemDecoration(divider);
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the feeds list created in onCreate; onDataLoaded and removeFeed
        // notify it after changing that list.
        adapter = new FeedListAdapter(this, feeds);
        recyclerView.setAdapter(adapter);

        // The footer helper is built for each view, so a recreated view gets a helper bound to
        // the new list and adapter.
        scrollHelper = new LoadMoreFooter(recyclerView, layoutManager);
        scrollHelper.preloadCount = 2;
        // The adapter starts with the load-more footer. showEmpty and showError later swap in
        // other footer views, and the hide methods detect this by comparing against this footer.
        adapter.footerView = scrollHelper.footerView;

        ptrFrameLayout.setPtrHandler(new FeedsRefreshCallback(this));
        ptrFrameLayout.setResistance(1.7f);
        // Refresh is triggered once the header is pulled to 1.2 times its own height; for a 100px
        // header that is 120px of header travel.
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(0);

        // Refresh starts when the pull is released, not as soon as the threshold is crossed, and
        // the header stays shown while refreshing.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);

        // Horizontal drags do not start a pull, so sideways swipes are left to the views that
        // handle them.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader refreshHeader = new PullRefreshHeader(getContext());

        ptrFrameLayout.setHeaderView(refreshHeader);
        // The header serves both as the shown view and as a UI handler, so it receives the frame's
        // pull and refresh state changes.
        ptrFrameLayout.addPtrUIHandler(refreshHeader);

        refreshHeader.setRefreshCompleteListener(new NoOpCompleteListener(this));


        adapter.itemClickListener = new FeedsClickListener(this);
        scrollHelper.loadListener = new FeedsReloadListener(this);

        recyclerView.addOnScrollListener(new FeedsScrollListener(this));


        // onViewCreated can run again for a recreated view after onDestroyView has unregistered.
        // The check keeps the fragment from being registered twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subclasses can override this to supply another decoration; it reads recyclerView, so it may
     * be called only after that field is set.
     */
    public DividerItemDecoration createDivider() {
        return new FeedsLinearLayoutManager(this, recyclerView.getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feeds = new ArrayList<>();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        baId = getArguments().getLong("extra.ba_id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The share handler lives until the fragment itself is destroyed, not just its view; the
        // cast requires any handler stored here to be a ShareSession.
        if (mediaCallback != null) {
            ((ShareSession) mediaCallback).release();
            mediaCallback = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, this does not depend on isVisibleToUser; every visible card's media
        // layout is handled through releaseOtherVideos.
        releaseOtherVideos(null);

    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is cleared before updateAutoPlay, so the combined visibility becomes false and
        // the stop branch runs.
        resumed = false;

        if (isVisibleToUser) {
            updateAutoPlay();
        }

        // Buffered impressions are flushed on every pause, whether the page is visible or not.
        ImpressionCollector.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before updateAutoPlay, so a visible page can enter the play branch.
        resumed = true;

        if (isVisibleToUser) {
            updateAutoPlay();
        }

        // onActivityResult runs before onResume, so the updateAutoPlay call above has already used
        // the viewer's return data. Clearing it here keeps a later visibility change from
        // reattaching a player again.
        returnPostId = 0;
        returnMediaIndex = 0;
    }

    /** the page the pager opens on starts as the visible one */
    public void setPrimary(boolean primary) {
        // Goes through setLoading, which treats its flag as page visibility.
        setLoading(primary);
    }

    @Override
    public void setLoading(boolean pullRefresh) {
        // The flag is used as page visibility. While resumed, a change from hidden to shown, or
        // from shown to hidden, updates isVisibleToUser and then runs updateAutoPlay. When not
        // resumed, or when the value is unchanged, it is only stored, and onResume picks it up
        // later.
        if (!isVisibleToUser && pullRefresh && resumed) {
            isVisibleToUser = true;
            updateAutoPlay();
        } else if (isVisibleToUser && !pullRefresh && resumed) {
            isVisibleToUser = false;
            updateAutoPlay();
        } else {
            isVisibleToUser = pullRefresh;
        }

        if (null != feedPresenter) {
            // The presenter is told the visibility on every call, whether it changed or not.
            feedPresenter.setVisible(pullRefresh);
        }
    }

    /**
     * Returns the first visible card, from the top, whose holder has a video view, or null when
     * there is none; updateAutoPlay treats that card as the page's video.
     */
    public final FeedsPostViewHolder findVideoViewHolder() {
        FeedsPostViewHolder holder = null;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder && ((FeedsPostViewHolder) viewHolder).getVideoView() != null) {
                holder = (FeedsPostViewHolder) viewHolder;
                break;
            }
        }

        return holder;
    }

    public final void updateAutoPlay() {
        boolean visible = isVisibleToUser && resumed;

        // Repeated calls with the same combined state do nothing, so for example onPause followed
        // by setLoading(false) stops playback only once.
        if (autoPlayActive == visible) {
            return;
        }

        autoPlayActive = visible;

        if (visible) {
            // Inline videos are muted globally each time the page becomes active.
            VideoPlayerView.globalMute = true;

            FeedsPostViewHolder holder = findVideoViewHolder();
            VideoPlayerView videoView = holder != null ? holder.getVideoView() : null;

            new StringBuilder("mReturnFromPlayerPostId: ")
                    .append(returnPostId)
                    .append(", videoView: ").append(videoView != null)
                    .append(", mReturnFromMediaIndex: ").append(returnMediaIndex)
                    .toString();

            // A return from the viewer reattaches only when the first video card shows the same
            // media index and holds the same post id. Reattaching returns early and skips the
            // resume and pauseVisibleVideos steps below.
            if (returnPostId > 0 && videoView != null && returnMediaIndex == holder.mediasLayout.getVideoViewIndex()) {
                // Return from video player, reattach video on the page
                FeedsPost post = holder.post;

                if (post != null && post.getPostId() == returnPostId) {
                    videoView.attachPlayer();
                    return;
                }
            }

            // wasVideoPlaying is captured in the hide branch below and starts as true, so the
            // first activation resumes playback.
            if (wasVideoPlaying) {
                if (videoView != null) videoView.resumePlayback();
            } else {
                if (videoView != null) {
                    videoView.onReady();
                }
            }

            // Then every visible card whose player is idle has resumeChildren called on its media
            // layout.
            pauseVisibleVideos();
        }

        if (!visible) {
            FeedsPostViewHolder holder = findVideoViewHolder();
            VideoPlayerView videoView = holder != null ? holder.getVideoView() : null;

            // check video playing state
            if (null != videoView && null != videoView.getVideoPlayer() && videoView.getVideoPlayer().isPlaying()) {
                // The state comes from the first video card only, and is read before the pause or
                // release below changes it.
                wasVideoPlaying = true;
            } else {
                wasVideoPlaying = false;
            }

            // After onPause the page still counts as visible to the user, so videos are only
            // paused; when the page itself was hidden they go through releaseOtherVideos.
            if (isVisibleToUser) {
                stopOtherVideos(null);
            } else {
                releaseOtherVideos(null);
            }
        }
    }

    /**
     * Only players that report idle are touched; for each of those, resumeChildren is called on
     * the card's media layout.
     */
    public void pauseVisibleVideos() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;
                VideoPlayerView videoView = holder.getVideoView();
                if (videoView != null && videoView.isPlayerIdle()) {
                    holder.mediasLayout.resumeChildren();
                }
            }
        }

    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();

        // A footer other than the load-more one means an error or empty view is showing, so it is
        // dropped and the list redrawn. Only a non-empty result in onDataLoaded puts the load-more
        // footer back.
        if (adapter.footerView != scrollHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();

        // Uses the same footer check as hideNetErrorView, so hiding either state clears whichever
        // empty or error footer is showing.
        if (adapter.footerView != scrollHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        // Ends any pull refresh in progress and resets the footer helper's tap state.
        ptrFrameLayout.refreshComplete();
        scrollHelper.refreshTapState();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (ptrFrameLayout == null) {
            return;
        }

        if (feeds != null && feeds.size() > 0) {
            // Content is pinned while idle and also while refreshing an empty list; only a refresh
            // over existing items lets the content move with the header.
            ptrFrameLayout.setPinContent(!refreshing);
        } else {
            ptrFrameLayout.setPinContent(true);
        }
    }

    @Override
    public void onLoadComplete() {
        // The refresh header is closed unless the footer helper is in state 1; the footer's end
        // view is shown either way.
        if (scrollHelper.state != 1) {
            ptrFrameLayout.refreshComplete();
        }

        scrollHelper.showEnd();
    }

    @Override
    public void showEmpty() {
        // The empty view takes the adapter's footer slot rather than appearing as a separate view.
        hideProgressBar();
        hideNetErrorView();
        View view = createEmptyView();
        adapter.footerView = view;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable t) {
        hideProgressBar();
        hideEmptyView();

        // When the presenter reports feeds, the error leaves the current list and footer
        // unchanged.
        boolean emptyFeeds = feedPresenter.isEmptyFeeds();

        // The error view replaces the footer only when the presenter reports that feeds are
        // empty. Its top padding is 120dp, which is 360px at a density of 3.
        if (emptyFeeds) {
            ErrorView errorView = createNetErrorView();
            errorView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, getResources().getDisplayMetrics()), 0, 0);
            errorView.showRetry();
            adapter.footerView = errorView;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(BaPostWrapper result) {
        // The load-more footer comes back only with a non-empty result, so an empty result keeps
        // whatever footer is there, such as the empty view.
        if (result != null && result.getList() != null && result.getList().length > 0) {
            adapter.footerView = scrollHelper.footerView;
        }

        // The list is cleared even when result is null, which leaves it empty.
        feeds.clear();
        if (result!=null && result.getList() != null) {
            feeds.addAll(Arrays.asList(result.getPosts()));
        }

        adapter.notifyDataSetChanged();

    }

    public void onPostClick(FeedsPost p) {
        // Ignored before onViewCreated has set ptrFrameLayout; otherwise the post goes to the
        // presenter's addFeed.
        if (ptrFrameLayout == null) {
            return;
        }

        if (null != feedPresenter) {
            feedPresenter.addFeed(p);
        }
    }

    /**
     * Starts playing the video of the item at the given position when its media area is
     * far enough inside the list for the scroll direction.
     */
    public final boolean tryAutoPlay(int dy, int position) {
        // Returns true when a video starts or is already active, and false otherwise;
        // autoPlayVisibleVideo stops walking at the first true.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);

        if (!(viewHolder instanceof FeedsPostViewHolder)) {
            return false;
        }

        FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;
        FeedsPost post = holder.post;

        if (post == null) {
            return false;
        }

        VideoPlayerView videoView = holder.getVideoView();

        // An already active video returns true, so the caller's walk stops here instead of
        // moving on to the next position.
        if (videoView != null && videoView.isActive()) {
            return true;
        }

        // When scrolling up (dy < 0), the media must end inside the list and its center must be at
        // least 20dp below the list top. Otherwise, the media top must be inside the list and its
        // center at least 20dp above the bottom.
        if (dy < 0) {
            int top = holder.itemView.getTop();
            int mediaTop = holder.mediasLayout.getTop() + top;
            int mediaBottom = holder.mediasLayout.getBottom() + top;
            int mediaCenter = (mediaTop + mediaBottom) / 2;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());

            if (mediaBottom > recyclerView.getHeight() || mediaCenter < margin) {
                return false;
            }
        } else {
            // At density 3 the margin is 60px. With a 1920px list, an item top of 500 and media
            // spanning 100 to 700 within the item, the media top is 600 and the center is (700 +
            // 500 + 600) / 2 = 900, which passes both checks.
            int top = holder.itemView.getTop();
            int mediaTop = holder.mediasLayout.getTop() + top;
            int mediaCenter = (holder.mediasLayout.getBottom() + top + mediaTop) / 2;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());

            if (mediaCenter > recyclerView.getHeight() - margin || mediaTop < 0) {
                return false;
            }
        }

        // The position checks come first; after them, the post's summary must also allow
        // auto-play.
        if (!PostMediasLayout.canAutoPlay(post.getPostSummary())) {
            return false;
        }

        // Other visible cards go through releaseOtherVideos before this one plays from media index
        // 0. A new retry listener is attached, and each start adds one to autoPlayCount.
        releaseOtherVideos(viewHolder);
        StatisticsAPI.ReadSource source = StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS;
        holder.mediasLayout.playVideo(post, source, 0);
        holder.playerCallback = new FeedsRetryListener(this);
        autoPlayCount++;
        return true;
    }

    /**
     * Pauses the video of the item at the given position once the center of its media area
     * has left the list in the scroll direction.
     */
    public final boolean pauseIfOffscreen(int dy, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);

        if (!(viewHolder instanceof FeedsPostViewHolder)) {
            return false;
        }

        FeedsPostViewHolder holder = (FeedsPostViewHolder) viewHolder;

        if (holder.post == null) {
            return false;
        }

        if (!holder.hasActiveVideo()) {
            return false;
        }

        // When scrolling up (dy < 0), the video pauses once its media center is below the list's
        // bottom edge; when scrolling down, once the center is above the top edge; a dy of 0 never
        // pauses. For example, with a 1920px list and a media center at 1950, an upward scroll
        // pauses it.
        if (dy < 0) {
            int top = holder.itemView.getTop();
            int mediaTop = holder.mediasLayout.getTop() + top;
            if ((holder.mediasLayout.getBottom() + top + mediaTop) / 2 > recyclerView.getHeight()) {
                holder.mediasLayout.pauseChildren();
                return true;
            }
        } else if (dy > 0) {
            int top = holder.itemView.getTop();
            int mediaTop = holder.mediasLayout.getTop() + top;
            if ((holder.mediasLayout.getBottom() + top + mediaTop) / 2 < 0) {
                holder.mediasLayout.pauseChildren();
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the full-screen viewer at mediaIndex. Nothing happens when the post has no summary, or
     * when the index is not below the media count. With a null coverView, no transition data is
     * sent, and the visible videos are released instead of one player being detached.
     */
    public final void openMediaViewer(PostMediaView coverView, FeedsPost post, int mediaIndex) {
        int[] position = null;
        String transitionImage = null;

        if (coverView != null) {
            // Screen location and size of the cover view for the transition
            position = new int[4];
            coverView.getLocationOnScreen(position);
            // Slots 0 and 1 hold the x and y from getLocationOnScreen; slots 2 and 3 hold the
            // width and height.
            position[2] = coverView.getWidth();
            position[3] = coverView.getHeight();
            transitionImage = coverView.getCoverUrl();
        }

        PostSummary postSummary = post.getPostSummary();

        if (postSummary == null) {
            return;
        }

        PostMedia[] medias = postSummary.getMediaList();

        if (medias != null && mediaIndex < medias.length) {
            // 0 is sent as the ba id when the post has no ba.
            long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
            Intent intent = MediasViewerActivity.createIntent(getContext(), baId, post.getPostId(), medias, mediaIndex);
            intent.putExtra("extra.read_src", StatisticsAPI.ReadSource.BA_HOMEPAGE_FEEDS.paramValue);

            // Transition extras are added only when a cover view was given and it reported a cover
            // URL.
            if (position != null && transitionImage != null) {
                intent.putExtra("location", position);
                intent.putExtra("transition_image", transitionImage);
            }

            // Release and detach the inline video player before opening the viewer
            VideoPlayerView videoView = coverView != null ? coverView.getVideoView() : null;

            if (videoView != null && videoView.getVideoPlayer() != null) {
                // The player's hashCode is put in the intent before the player is released and
                // detached, so the extra refers to the player that was showing.
                intent.putExtra("extra.videoplayer_id", videoView.getVideoPlayer().hashCode());
                videoView.releasePlayer();
                videoView.detachPlayer();
            } else {
                releaseOtherVideos(null);
            }

            if (post.getBa() != null) {
                // A click event is saved only for posts with a ba. Its name depends on whether the
                // opened media is a video, and it carries the adapter's read source and the ba and
                // post ids.
                if (medias[mediaIndex].isVideo()) {
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", adapter.readSource,
                            new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
                } else {
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", adapter.readSource,
                            new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
                }
            }

            // Request code 203 is matched in onActivityResult, which records the returned post and
            // media index; the default activity transition is turned off.
            startActivityForResult(intent, 203);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Pauses the media layout of every visible card except the one passed; null excludes none.
     */
    public void stopOtherVideos(RecyclerView.ViewHolder except) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder && viewHolder != except) {
                ((FeedsPostViewHolder) viewHolder).mediasLayout.pauseChildren();
            }
        }
    }

    /**
     * Calls resumeChildren on the media layout of every visible card except the one passed; null
     * excludes none, and tryAutoPlay passes the card it is about to play.
     */
    public void releaseOtherVideos(RecyclerView.ViewHolder except) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder && viewHolder != except) {
                ((FeedsPostViewHolder) viewHolder).mediasLayout.resumeChildren();
            }
        }
    }

    /**
     * Calls releaseChildren on the media layout of every visible card except the one passed; null
     * excludes none.
     */
    public void pauseOtherVideos(RecyclerView.ViewHolder except) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(index);

            if (viewHolder instanceof FeedsPostViewHolder && viewHolder != except) {
                ((FeedsPostViewHolder) viewHolder).mediasLayout.releaseChildren();
            }
        }
    }

    /**
     * Runs on the main thread at priority 100 and asks the presenter to remove the feed whose id
     * is the event's seq. Events arrive only between onViewCreated and onDestroyView, while
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(SeqEvent event) {
        if (null != feedPresenter) {
            feedPresenter.removeFeedById(event.seq);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a viewer result with a positive post id is recorded, and the media index defaults
        // to 0. onResume, which follows, uses both values and then clears them.
        if (requestCode == 203 && data != null) {
            long postId = data.getLongExtra("extra.post_id", 0);
            if (postId > 0) {
                returnPostId = postId;
                returnMediaIndex = data.getIntExtra("extra.index", 0);
            }
        }

        // Every result, whatever its request code, is also forwarded to the share session when one
        // is set.
        if (null != mediaCallback) {
            ((ShareSession) mediaCallback).onActivityResult(requestCode, resultCode, data);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void setRefreshing(BaInsidePostFragment owner, boolean refreshing) { owner.setRefreshing(refreshing); }
}
