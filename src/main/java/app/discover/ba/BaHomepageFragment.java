/*
 * Runs the homepage of one ba: a collapsing header with the ba's name, members, join button and
 * toolbar actions, above a RecyclerView whose items are module cards followed by paged posts.
 * loadBaInfo fetches the page description into page, and BaHomeFeedsPresenter delivers post
 * batches to onDataLoaded, which rebuilds the shared feeds list from both, so which modules appear
 * depends on page having arrived first. Visibility changes from setUserVisible, onResume and
 * onPause all go through updatePlaybackState, which pauses, stops or resumes inline video players,
 * while the direction-based helpers choose which visible post plays while scrolling. Joining,
 * leaving, sharing and posting go through login, identity selection and network calls, and a
 * stored per-day record limits the floating join prompt to once a day per ba.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.BaPageV2;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.ExtButton;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModuleEntry;
import com.community.app.net.bean.FeedsModuleLottery;
import com.community.app.net.bean.FeedsModuleMatch;
import com.community.app.net.bean.FeedsModulePostAudit;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.IListWrapper;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.RecommendFeedUnImp;
import com.community.app.statsevent.ShowEvent;
import com.community.app.ui.PostRatingView;
import com.community.app.views.ba.BaDetailInfoActivity;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.message.MessageActivity;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postcreate.CreatePostBeginActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.community.app.views.search.SearchActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.LotteryCoupon;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.share.ShareContent;

import org.greenrobot.eventbus.ThreadMode;

import app.bootstrap.AppUtils;
import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedPostHolder;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.GridPostViewHolder;
import app.feeds.ui.VideoPlayerView;
import cache.CacheManager;
import app.button.BaButtonIds;
import app.common.util.CommonUtils;
import app.common.util.ContentType;
import app.prefs.AppPrefs;
import app.post.ui.JoinBaDialog;
import app.post.ui.LeaveBaDialog;
import app.post.ui.OptionsDialog;
import app.post.ui.SelectJacketDialog;
import app.ba.feed.BaHomeFeedsPresenter;
import app.ba.feed.SortPopupWindow;
import app.event.FeedChangeEvent;
import app.event.FeedsPostResult;
import app.event.LoginEvent;
import app.event.PostRatingEvent;
import app.im.socket.ImManager;
import app.util.observe.ObservableValue;
import f.e.a.n.impression.ImpressionCollector;
import common.helpers.CommonHelpers;
import app.ui.LoginFacebookLauncher;
import app.mvp.BaseListFragment;
import app.mvp.ErrorView;
import app.mvp.ListPresenter;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.prefs2.PrefsManager;
import app.share.ShareSession;
import app.share.IdShareCallback;
import app.share.LinkShareProvider;
import app.share.ShareHandler;
import app.share.ShareWindow;
import core.ui.utils.AppUtils2;
import app.util.UrlBuilder;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.ui.common.LoadMoreScrollListener;
import app.ui.common.ToastHelper;
import com.annimon.stream.Stream;
import io.reactivex.ObservableSource;
import app.lottery.dialog.CouponDialog;
import lottery.popup.LotteryPopups;
import remote.api.BaApi;
import app.stats.Stats;
import app.stats.StatsEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's PagedListView, so load start, load end, error, refresh and data
 * callbacks arrive through the overrides below, and as the click listener that onViewCreated
 * attaches to header, toolbar and list-header controls.
 */
public class BaHomepageFragment extends BaseListFragment<BaPostWrapper, PagedListView<BaPostWrapper>, BaHomeFeedsPresenter> implements PagedListView<BaPostWrapper>, View.OnClickListener {
    /**
     * Read by getFirstVisiblePosition and getLastVisiblePosition to find the visible range. Only
     * setLayoutManager assigns it; while it is null or of another manager type both helpers return
     * 0, so every visible-range loop looks at position 0 alone.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Container of the three lead cards in the list header; onBaPageLoaded shows it only when the
     * page lists at least one lead, and each card inside is toggled by lead code 1, 2 or 3.
     */
    public View createdGuide;
    public View inviteGuide;
    public View inviteGuideClose;
    public View publishGuide;
    public View publishGuideClose;
    public View tipsGuide;
    public View tipsGuideClose;
    public View headerDivider;
    /**
     * Tapping it opens SortPopupWindow, and setSortType changes its label to match the chosen
     * order.
     */
    public TextView sortTitle;
    public View refreshButton;
    /**
     * Shown by onDataLoaded when a later load leaves the list no longer than before; it slides up
     * 35dp and HideViewAnimatorListener receives the end of that animation.
     */
    public View toastView;
    /**
     * Floating join hint shown by maybeShowJoinPrompt and hidden by hideJoinPrompt when the screen
     * is hidden or the join button is tapped.
     */
    public View joinPromptView;
    /**
     * Kept so hideJoinPrompt and onDestroyView can cancel the bounce; null whenever no join prompt
     * animation is held.
     */
    public ObjectAnimator joinPromptAnimator;
    /**
     * Floating hint shown at most once per install through showSwitchPrompt, guarded by the
     * ba_homepage_switch_prompt preference; its animator is kept the same way as
     * joinPromptAnimator.
     */
    public View switchPromptView;
    public ObjectAnimator switchPromptAnimator;
    /**
     * A BaFeedsAdapter over feeds; its headerView, footerView, headerPosition, readSource and
     * itemsById are all set from this fragment.
     */
    public FeedsAdapter adapter;
    /**
     * Backing list of the adapter: the first moduleCount entries are module cards and the rest are
     * posts. onDataLoaded clears and refills it on every batch, and removeFeedsPost removes single
     * entries from it.
     */
    public List<Feed> feeds;
    /**
     * Number of module cards at the head of feeds; onDataLoaded recomputes it and hands it to the
     * adapter as headerPosition.
     */
    public int moduleCount;
    public LoadMoreFooter loadMoreFooter;
    /**
     * Created lazily by shareBa, receives every activity result in onActivityResult and is
     * released and nulled in onDestroy.
     */
    public ShareHandler shareHelper;
    /**
     * Last visibility computed by updatePlaybackState; that method acts only when the new value
     * differs, and the LoginEvent handler refreshes only while it is true.
     */
    public boolean isShown;
    /**
     * Time in milliseconds when the screen last became shown; maybeShowJoinPrompt shows the prompt
     * once 10 seconds have passed since then, and 0 means it has never been shown.
     */
    public long lastShownTime;
    public RadioGroup sortGroup;
    public RadioButton listRadio;
    public RadioButton flowRadio;
    public long baId;
    /**
     * Feed order sent to the presenter; setSortType labels 0 as default, 1 as reply time and 2 as
     * creation time.
     */
    public int sortType;
    /**
     * Read from the extra.preview_post_ids argument in onCreate and passed unchanged to the
     * presenter in createPresenter.
     */
    public long[] previewPostIds;
    public BaPageV2 page;
    public BaHeaderView header;
    public AppBarLayout appBar;
    public ImageView addPostButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    /**
     * Set in onCreate when today's day of month is already recorded for this ba; while true
     * maybeShowJoinPrompt shows nothing.
     */
    public boolean promptShownToday = false;
    public boolean isLoading = false;
    /**
     * One of the conditions checked by canAutoPlay; it starts true.
     */
    public boolean autoPlayEnabled = true;
    public int autoPlayCount = 0;
    /**
     * Set when the screen is hidden, to whether the topmost video was playing. When shown again,
     * true makes updatePlaybackState release every visible player and false makes it call play on
     * the topmost video view.
     */
    public boolean resumePlaybackOnShow = true;
    /**
     * return from player
     */
    public long returnPostId = 0L;
    /**
     * Paired with returnPostId: onActivityResult stores both when the media viewer (request 203)
     * returns a post id above 0. Activity results arrive before onResume, so updatePlaybackState
     * can use them to resume that exact video, and onResume then resets both to 0.
     */
    public int returnMediaIndex = 0;
    /**
     * Changed only through setFullscreen; while true, updatePlaybackState pauses instead of
     * resuming, and canAutoPlay, showCenterRating and the rating event handler do nothing.
     */
    public boolean isFullscreen = false;
    /**
     * joinBa, openCreatePost and joinAndCreatePost clear it before subscribing, so a new flow
     * cancels any earlier one still waiting on a dialog or request; onDestroyView clears it as
     * well.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registered on the member cache for baId in onViewCreated with BaMemberUpdateCallback as its
     * observer, and removed from the cache in onDestroyView.
     */
    public ObservableValue<BaMember> joinObservable = new ObservableValue<>();
    /**
     * Media click listener bound to this fragment, handed out through videoListenerOf.
     */
    public FeedsPostViewHolder.ImageClickListener videoListener = new BaHomepageMediaClickListener(this);
    /**
     * Changed through setCollapsed. While true a tap on the toolbar expands the app bar instead of
     * opening details, setUserVisible sets a light status bar, and maybeShowJoinPrompt may show
     * its prompt.
     */
    public boolean isCollapsed = false;
    /**
     * Delivers the delayed message that shows a rating on the centred post; onPause removes
     * pending messages.
     */
    public AutoPlayHandler autoPlayHandler = new AutoPlayHandler(this);

    //退出论坛
    public static void leaveBa(BaHomepageFragment fragment) {
        fragment.showProgressDialog("", true);
        long baId = fragment.baId;
        LeaveBaCallback callback = new LeaveBaCallback(fragment);
        CommonParams params = new CommonParams("https://api.example/api/ba/leave");
        params.params.put("ba_id", baId);
        CommonHelpers.request(EmptyResult.class, params.url, params.toJson().toString(), callback);
    }

    /**
     * Hides the switch prompt and cancels its bounce; nulling the animator keeps onDestroyView
     * from cancelling it again.
     */
    public static void hideSwitchPrompt(BaHomepageFragment fragment) {
        fragment.switchPromptView.setVisibility(View.GONE);
        if (fragment.switchPromptAnimator != null) {
            fragment.switchPromptAnimator.cancel();
            fragment.switchPromptAnimator = null;
        }
    }

    /**
     * Reads the stored map from ba id to the day of month on which the join prompt was last shown
     * there. When nothing is stored a new empty map is returned, so callers can put into it
     * directly.
     */
    public static HashMap<Long, Integer> readPromptRecord() {
        String json = PrefsManager.getString("ba_join_prompt_record", null);
        if (json == null) {
            return new HashMap<>();
        }
        // The type token carries the full HashMap<Long, Integer> type, which Gson needs to build
        // Long keys and Integer values instead of its default map and number types.
        Type type = new BaFlagMapTypeToken().getType();
        return (HashMap<Long, Integer>) JsonResponseParser.gson.fromJson(json, type);
    }

    /**
     * 是否满足自动播放条件（设置项与网络类型）
     */
    public static boolean canAutoPlay(BaHomepageFragment fragment) {
        // Auto play needs the screen not fullscreen, autoPlayEnabled true and the fragment
        // attached, then a setting that allows it for the current network.
        boolean canPlay = false;
        if (!fragment.isFullscreen && fragment.autoPlayEnabled && fragment.isAdded()) {
            int mode = AppPrefs.getAutoPlayMode().ordinal();
            // Ordinal 0 always fails. For 1 the inner ternary checks getNetworkType(...) == 1; for
            // 2 it yields true; any other ordinal yields false. So with mode 1 playback depends on
            // the network type, and with mode 2 it always passes.
            if (mode != 0 && (mode != 1 ? mode == 2 : AppUtils2.getNetworkType(fragment.getContext()) == 1)) {
                canPlay = true;
            }
        }
        return canPlay;
    }

    /**
     * Moves playback to the next video inside the first visible post that accepts it. Each visible
     * FeedsPostViewHolder that has a video view and a media list is tried in order, from the top
     * down, and the scan ends on the first successful bind.
     */
    public static void playCenterVideo(BaHomepageFragment fragment) {
        int firstVisible = fragment.getFirstVisiblePosition();
        int lastVisible = fragment.getLastVisiblePosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(i);
            if (!(vh instanceof FeedsPostViewHolder)) {
                continue;
            }
            FeedsPostViewHolder fvh = (FeedsPostViewHolder) vh;
            if (fvh.getVideoView() == null) {
                continue;
            }
            int videoViewIndex = fvh.mediasLayout.getVideoViewIndex();
            // Every visible player is stopped before the candidate is bound, so the next video
            // starts with no other visible holder still playing.
            fragment.stopOtherVideos((RecyclerView.ViewHolder) null);
            FeedsPost post = fvh.post;
            PostSummary summary = post != null ? post.getPostSummary() : null;
            PostMedia[] mediaArray = (summary != null) ? summary.getMediaList() : null;
            if (mediaArray == null) {
                continue;
            }
            // A negative index means the holder has no current video slot, and the post is
            // skipped. Otherwise the next slot is tried: with 3 media and index 2 it becomes 3,
            // which is not below 3, so it wraps to 0; it also wraps once it reaches 9, even in a
            // longer list.
            if (videoViewIndex >= 0) {
                // 播放同一帖子中的下一个视频，越界时回到第一个
                videoViewIndex++;
                if (videoViewIndex >= 9 || videoViewIndex >= mediaArray.length) {
                    videoViewIndex = 0;
                }
                boolean bindVideo = fvh.mediasLayout.playVideo(post, fragment.adapter.readSource, videoViewIndex);
                CommonHelpers.concat("autoPlayNext index: ", bindVideo);
                // A bind that fails lets the loop go on to the next visible post.
                if (bindVideo) {
                    return;
                }
            }
        }
    }

    /**
     * FeedStyleListener receives the fragment, so changes of the list and flow radio buttons are
     * handled against this screen's state.
     */
    public static void bindSortListener(BaHomepageFragment fragment) {
        fragment.sortGroup.setOnCheckedChangeListener(new FeedStyleListener(fragment));
    }

    /**
     * Hides the login view, then clears the adapter footer unless it is the load-more footer, so
     * paging keeps its footer while any other footer is dropped; with no loadMoreFooter set yet
     * the footer is always cleared.
     */
    @Override
    public void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
        if (loadMoreFooter == null || adapter.footerView != loadMoreFooter.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list divider decoration, which needs this fragment and the RecyclerView's
     * context, so it can only be called after onViewCreated has set recyclerView.
     */
    public DividerItemDecoration createItemDecoration() {
        return new FeedItemDecoration(this, recyclerView.getContext(), 1);
    }

    /**
     * Asynchronous: the page description arrives later in BaPageCallback, which is given this
     * fragment. Called on view creation, refresh, after joining and after request 1033 returns OK.
     */
    public final void loadBaInfo() {
        BaApi.loadBaPage(baId, new BaPageCallback(this));
    }

    /**
     * For a StaggeredGridLayoutManager the first entry of the per-span array is used, with 0 when
     * the array is empty. Any other layout manager, or none, gives 0.
     */
    public final int getFirstVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (positions.length <= 0) {
                return 0;
            }
            return positions[0];
        } else {
            return 0;
        }
    }

    /**
     * Staggered grids pass all span positions to LoadMoreScrollListener.lastVisiblePosition; an
     * empty array or another manager gives 0.
     */
    public final int getLastVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (positions.length <= 0) {
                return 0;
            }
            return LoadMoreScrollListener.lastVisiblePosition(positions);
        } else {
            return 0;
        }
    }

    /**
     * Scans from the top of the visible range and returns the first FeedPostHolder that currently
     * has a video view, or null, so callers always act on the topmost video.
     */
    public final FeedPostHolder findVideoHolder() {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedPostHolder) {
                FeedPostHolder fvh = (FeedPostHolder) vh;
                if (fvh.getVideoView() != null) {
                    return fvh;
                }
            }
        }
        return null;
    }

    public long getBaId() {
        return baId;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Hides the join prompt and cancels its bounce; called when the join button is tapped and
     * whenever updatePlaybackState finds the screen hidden.
     */
    public final void hideJoinPrompt() {
        joinPromptView.setVisibility(View.GONE);
        if (joinPromptAnimator != null) {
            joinPromptAnimator.cancel();
            joinPromptAnimator = null;
        }
    }

    /**
     * Does nothing until page is loaded with a membership record that is not yet joined. Without a
     * user token it starts login with request 1032, and onActivityResult calls this method again
     * on RESULT_OK.
     */
    public final void joinBa() {
        if (page == null || page.getJacket() == null || page.getJacket().isJoin()) {
            return;
        }

        if (TextUtils.isEmpty(AppPrefs.getUserToken())) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(getActivity(), null), 1032);
            return;
        }
        // Cancels any earlier join or create flow so only this chain's dialogs and requests stay
        // subscribed.
        disposables.clear();
        Disposable d = CommonUtils.getIdentities(baId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) ((Function<List, ObservableSource>) identities -> {
                    // Identities are fetched on an io thread but the dialog needs the main thread,
                    // hence the observeOn before this step. With at least one identity the user
                    // picks one in SelectJacketDialog; otherwise the current jacket id is wrapped
                    // with FALSE and used directly.
                    if (identities.size() > 0) {
                        // 有身份，显示选择身份对话框
                        return SelectJacketDialog.show(getActivity(), identities, null);
                    }

                    User identity = new Identity();
                    identity.setJacketId(AppPrefs.getJacketId());
                    return Observable.just(Pair.create(identity, Boolean.valueOf(false)));
                }))
                .observeOn(Schedulers.io())
                .flatMap((Function) ((Function<Pair, ObservableSource>) pair -> AppUtils.changeJacket(((Identity) pair.first).getJacketId())
                        .flatMap((Function) ((Function<EmptyResult, ObservableSource>) result -> Observable.just(pair)))))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Pair>) pair -> {
                    // Runs after the jacket change has completed on an io thread. Only when the
                    // chosen identity differs from the saved login user is the user switched,
                    // saved and told by toast, so picking the current identity changes nothing.
                    LoginUser user = AppPrefs.getLoginUser();
                    User identity = (Identity) pair.first;
                    if (user != null && user.getJacketId() != identity.getJacketId()) {
                        ToastHelper.showToast(getContext(), R.string.checkout_identity_success, 0);
                        user.switchIdentity(identity);
                        AppPrefs.saveLoginUser(user);
                    }
                })
                .subscribe((Consumer<Pair>) pair -> {
                    // The reference test works because Boolean.valueOf(false) returns the cached
                    // Boolean.FALSE. FALSE sends the join request with a progress dialog and
                    // BaHomepageJoinCallback; any other second value marks the ba joined at once
                    // without a request.
                    if (pair.second == Boolean.FALSE) {
                        showProgressDialog("", true);
                        BaApi.joinBa(baId, new BaHomepageJoinCallback(this));
                    } else {
                        markJoined();
                    }
                });
        disposables.add(d);
    }

    /**
     * Works out whether the user can see the page (user-visible and resumed) and acts only when
     * that differs from isShown, so repeated lifecycle calls do not restart players.
     */
    public final void updatePlaybackState() {
        boolean shown = isUserVisible() && resumed;
        if (isShown == shown) {
            return;
        }
        isShown = shown;
        // Becoming shown while fullscreen only stops grid players. Otherwise players are muted
        // globally and the topmost video holder is located.
        if (shown) {
            if (isFullscreen) {
                pauseAllPlayers();
            } else {
                VideoPlayerView.globalMute = true;
                FeedPostHolder fvh = findVideoHolder();
                VideoPlayerView videoView = fvh != null ? fvh.getVideoView() : null;
                CommonHelpers.builder("mReturnFromPlayerPostId: ").append(returnPostId)
                        .append(", videoView: ").append(videoView != null)
                        .append(", mReturnFromMediaIndex: ").append(returnMediaIndex).toString();
                // A return from the media viewer resumes the same player only when the topmost
                // video belongs to the post and media slot the viewer reported; for example
                // returnPostId 77 with index 1 needs that holder's video slot to be 1 and its post
                // id 77. The early return skips the rest of this branch.
                if (returnPostId > 0L //退出照片查看器时
                        && videoView != null
                        && fvh.getMediasLayout() != null
                        && returnMediaIndex == fvh.getMediasLayout().getVideoViewIndex()) {
                    FeedsPost post = fvh.getPost();
                    if (post != null && post.getPostId() == returnPostId) { //回到上次播放的地方
                        videoView.resume();
                        return;
                    }
                }
                // resumePlaybackOnShow was recorded when the screen was last hidden; see its
                // field.
                if (resumePlaybackOnShow) {
                    releaseOtherVideos((RecyclerView.ViewHolder) null);
                } else if (videoView != null) {
                    videoView.play();
                }
            }

            pauseVisibleVideos();
            boolean childHeader = header instanceof BaChildToolbarView;
            lastShownTime = System.currentTimeMillis();
        }
        // When hidden the join prompt is removed, and while not fullscreen the method notes
        // whether the topmost video was playing before deciding how to halt players.
        if (!shown) {
            hideJoinPrompt();
            if (isFullscreen) {
                pauseOtherVideos((RecyclerView.ViewHolder) null);
            } else {
                FeedPostHolder fvh = findVideoHolder();
                VideoPlayerView videoView = fvh != null ? fvh.getVideoView() : null;
                resumePlaybackOnShow = (videoView != null
                        && videoView.getVideoPlayer() != null
                        && videoView.getVideoPlayer().isPlaying());

                // Still user-visible here means the fragment was paused rather than swapped away,
                // and then players are stopped; when the user switched away they are only paused.
                if (isUserVisible()) {
                    stopOtherVideos((RecyclerView.ViewHolder) null);
                } else {
                    pauseOtherVideos((RecyclerView.ViewHolder) null);
                }
            }
        }
    }

    /**
     * Requires page to be set. The cached membership is flagged joined and pushed into the member
     * cache for baId, the header switches to its joined look, and the page is fetched again.
     */
    public final void markJoined() {
        if (page.getJacket() != null) {
            page.getJacket().setJoin(true);
            CacheManager.getInstance().memberCache.put(baId, page.getJacket());
        }
        header.showJoined();
        loadBaInfo();
    }

    /**
     * Pauses only players that report themselves active; idle holders are not touched.
     */
    public void pauseVisibleVideos() {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedPostHolder) {
                FeedPostHolder postHolder = (FeedPostHolder) vh;
                if (postHolder.getVideoView() != null && postHolder.getVideoView().isActive()) {
                    postHolder.pause();
                }
            }
        }
    }

    /**
     * Turns every post in feeds that never recorded an impression into a RecommendFeedUnImp event
     * with the LIST read source. It runs before feeds are replaced (refresh, sort change) and when
     * the view is destroyed, so each batch is reported before its posts leave the list.
     */
    public final void reportUnexposedFeeds() {
        List<FeedsPost> posts = new ArrayList<>();
        for (Feed feed : feeds) {
            if (feed instanceof FeedsPost) {
                FeedsPost post = (FeedsPost) feed;
                if (!post.isImpression()) {
                    posts.add(post);
                }
            }
        }
        // With no unexposed posts nothing is saved, so an empty list produces no event call.
        if (posts.size() == 0) {
            return;
        }
        RecommendFeedUnImp[] events = new RecommendFeedUnImp[posts.size()];
        for (int i = 0; i < events.length; i++) {
            events[i] = new RecommendFeedUnImp(StatisticsAPI.ReadSource.LIST, posts.get(i));
        }
        Stats.saveEvents(events);
    }

    /**
     * Needs the loaded ba info; without it nothing happens.
     */
    public final void shareBa() {
        if (page == null || page.getBaInfo() == null) {
            return;
        }

        // The helper is created once and kept in the field so later activity results reach it and
        // onDestroy can release it.
        if (shareHelper == null) {
            shareHelper = new LinkShareProvider();
        }
        ShareHandler shareHelper = this.shareHelper;
        Ba board = page.getBaInfo();
        if (board != null) {
            ContentType type = ContentType.BA;
            IdShareCallback callback = new IdShareCallback(type, board.getBaId());
            ((ShareSession) shareHelper).shareListener = callback;
            ShareContent content = new ShareContent(type, board.getBaId(), null, "");
            // The window's host is the same helper, so both casts below set the listener on one
            // object; the callback is built from ContentType.BA and the ba id.
            ShareWindow window = new ShareWindow(this);
            window.host = shareHelper;
            ((ShareSession) window.host).shareListener = callback;
            window.show(content);
        }
    }

    public void pauseAllPlayers() {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            // Only GridPostViewHolder holders are stopped; other holders are left as they are.
            if (vh instanceof GridPostViewHolder) {
                ((GridPostViewHolder) vh).stop();
            }
        }
    }

    /**
     * Delivered on the main thread; a feed change is forwarded to the presenter, and is dropped if
     * no presenter exists yet.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(FeedChangeEvent event) {
        if (presenter != null) {
            presenter.onFeedEvent(event.change);
        }
    }

    /**
     * The event is sticky, so a result posted while this fragment was not registered is still
     * delivered when it registers. A new post is added to the list only when it belongs to this
     * ba, needs no manual audit and is not already listed.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handlePublishPost(FeedsPostResult event) {
        // The flag is true for an edited post (the publish bar sets it from isEdit), so only new
        // posts go on.
        if (event.success) {
            return;
        }
        // Removed only after the edit check, so an edited-post event stays sticky here.
        EventBus.getDefault().removeStickyEvent(event);

        FeedsPost post = event.post;
        if (post.getPostMeta() == null || post.getPostMeta().getBaId() != baId) {
            return;
        }

        // A post waiting for manual audit is left out of the list.
        if (post.getPostMeta().getIsManualAudit() > 0) {
            return;
        }

        if (presenter != null) {
            BaHomeFeedsPresenter feedsPresenter = presenter;
            // feedIds guards against duplicates, so the same FeedsPostResult handled twice inserts
            // the post once. The merged data goes straight to the view through onDataLoaded and
            // onLoadComplete while the view is attached.
            if (!feedsPresenter.feedIds.contains(post.getFeedId())) {
                feedsPresenter.feedIds.add(post.getFeedId());
                BaPostWrapper wrapper = new BaPostWrapper();
                wrapper.setList(new Feed[]{post});
                feedsPresenter.data = feedsPresenter.mergeData(wrapper, feedsPresenter.data);
                if (feedsPresenter.isViewAttached()) {
                    ((PagedListView) feedsPresenter.getView()).onDataLoaded(feedsPresenter.data);
                    feedsPresenter.getView().onLoadComplete();
                }
            }
        }
    }

    /**
     * Builds the leave confirmation with LeaveClickListener and shows it before sizing, since the
     * window attributes are adjusted after show.
     */
    public final void showLeaveConfirm() {
        LeaveBaDialog dialog = new LeaveBaDialog(getActivity(), new LeaveClickListener(this));
        dialog.dialog.show();
        Window dialogWindow = dialog.dialog.getWindow();

        // A transparent window background leaves only the dialog content's own drawing visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogWindow.getAttributes());

        // 设置宽度
        Context context = dialog.dialog.getContext();
        // Width is the screen width minus 40dp on each side, capped at 320dp. At density 3 on a
        // 1080px screen: 1080 - 120 * 2 = 840 and 320dp = 960, so the width is 840px.
        lp.width = Math.min(CommonHelpers.displayMetrics(dialog.dialog).widthPixels
                        - (int) CommonHelpers.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 40.0F) * 2,
                (int) CommonHelpers.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320.0F));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns at once while the prompt is visible, so a second call does not stack animators.
     */
    public final void showSwitchPrompt() {
        if (switchPromptView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The flag is written before showing, so the callers, which all check it, show the prompt
        // once ever.
        PrefsManager.putBoolean("ba_homepage_switch_prompt", true);
        switchPromptView.setVisibility(View.VISIBLE);
        int translationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, getResources().getDisplayMetrics());
        // Bounces 15dp down from above its resting place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(switchPromptView, "translationY", new float[]{-translationHeight, 0.0F});
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // REVERSE with 10 repeats plays 11 half-cycles of 500ms, about 5.5 seconds, then
        // SwitchPromptListener receives the end.
        animator.setRepeatCount(10);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new SwitchPromptListener(this));
        animator.start();
        switchPromptAnimator = animator;
    }

    /**
     * Needs page loaded. Without login it starts login with request 1030, and onActivityResult
     * calls this method again on RESULT_OK.
     */
    public void openCreatePost() {
        if (page == null) {
            return;
        }

        if (!CommonUtils.isLoggedIn()) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(getActivity(), null), 1030);
            return;
        }
        if (page.getBaInfo() == null) {
            return;
        }

        // A present but unjoined membership requires joining first; with no membership record, or
        // when already joined, the editor opens directly with the login user.
        BaMember jacket = page.getJacket();
        if (jacket != null && !jacket.isJoin()) {
            Identity identity = new Identity();
            identity.setJacketId(jacket.getJacketId());
            identity.setName(jacket.getName());
            identity.setAvatar(jacket.getAvatar());
            if (page != null) {
                Ba board = page.getBaInfo();
                if (board != null) {
                    // Cancels any earlier join or create flow before the join dialog is
                    // subscribed.
                    disposables.clear();
                    // JoinBaDialog's result goes through JoinResultMapper; on success the cached
                    // membership is flagged joined when its jacket id matches, and the post editor
                    // opens with request 1031.
                    Disposable d = JoinBaDialog.show(getActivity(), identity, board)
                            .flatMap(new JoinResultMapper(this, board), false, Integer.MAX_VALUE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Identity>) jacket1 -> {
                                // 更新缓存信息
                                if (page != null && page.getJacket() != null
                                        && jacket1.getJacketId() == page.getJacket().getJacketId()) {
                                    page.getJacket().setJoin(true);
                                    CacheManager.getInstance().memberCache.put(baId, page.getJacket());
                                }
                                startActivityForResult(CreatePostBeginActivity.createIntent(getContext(), page.getBaInfo(),
                                        page.getJacket(), jacket1), 1031);
                            }, (Consumer<Throwable>) e -> {
                                // A BaSwitchException from the mapper starts joinAndCreatePost,
                                // which lets the user pick an identity; other errors are ignored.
                                if (e instanceof CreatePostActivity.BaSwitchException) {
                                    joinAndCreatePost();
                                }
                            });
                    disposables.add(d);
                }
            }
            return;
        }
        // Direct path for members, or when no membership record exists.
        startActivityForResult(CreatePostBeginActivity.createIntent(getContext(), page.getBaInfo(), page.getJacket(),
                AppPrefs.getLoginUser()), 1031);
    }

    /**
     * Same identity step as joinBa, but the chosen identity goes through IdentityMapper and
     * success opens the post editor with request 1031.
     */
    public final void joinAndCreatePost() {
        if (page == null) {
            return;
        }
        Ba board = page.getBaInfo();
        if (board == null) {
            return;
        }
        disposables.clear();
        Disposable d = CommonUtils.getIdentities(board.getBaId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) ((Function<List, ObservableSource>) identities -> {
                    // With at least one identity the user picks in SelectJacketDialog; otherwise
                    // the current jacket id is used with a FALSE flag.
                    if (identities.size() > 0) {
                        return SelectJacketDialog.show(getActivity(), identities, null);
                    }
                    User identity = new Identity();
                    identity.setJacketId(AppPrefs.getJacketId());
                    return Observable.just(Pair.create(identity, Boolean.valueOf(false)));
                }))
                .flatMap(new IdentityMapper(this, board), false, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Identity>) identity -> {
                    // 更新缓存信息
                    if (page != null && page.getJacket() != null
                            && identity.getJacketId() == page.getJacket().getJacketId()) {
                        page.getJacket().setJoin(true);
                        CacheManager.getInstance().memberCache.put(baId, page.getJacket());
                    }
                    startActivityForResult(CreatePostBeginActivity.createIntent(getContext(), page.getBaInfo(),
                            page.getJacket(), identity), 1031);
                }, (Consumer<Throwable>) e -> {
                    // A BaSwitchException starts this same flow again, so the user is asked once
                    // more; each attempt first clears the previous subscription.
                    if (e instanceof CreatePostActivity.BaSwitchException) {
                        joinAndCreatePost();
                    }
                });
        disposables.add(d);
    }

    /**
     * Unexposed posts are reported before the presenter replaces them; the spinner is shown and
     * page info and posts are both fetched again. Requires presenter to be set.
     */
    public final void refreshAll() {
        reportUnexposedFeeds();
        swipeRefresh.setRefreshing(true);
        loadBaInfo();
        presenter.refresh();
    }

    /**
     * Routes results by request code: 10001 with OK reloads the list, 203 records the viewer's
     * return position, 1032 and 1030 retry join and create after login, 1033 with OK reloads page
     * info, and 1031 needs nothing. Every result is also passed to the share helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            showLoading();
            ((ListPresenter) presenter).refresh();
        }
        // Only a post id above 0 overwrites the return position, so a result without the extra
        // leaves the previous values in place.
        if (requestCode == 203) {
            if (data != null) {
                long postId = data.getLongExtra("extra.post_id", 0L);
                if (postId > 0L) {
                    returnPostId = postId;
                    returnMediaIndex = data.getIntExtra("extra.index", 0);
                }
            }
        } else if (requestCode == 1032) {
            if (resultCode == Activity.RESULT_OK) {
                joinBa();
            }
        } else if (requestCode != 1031) {
            if (requestCode == 1030) {
                if (resultCode == Activity.RESULT_OK) {
                    openCreatePost();
                }
            } else if (requestCode == 1033 && resultCode == Activity.RESULT_OK) {
                loadBaInfo();
            }
        }

        // The share helper may need results from share targets it launched, so every request code
        // is forwarded to it.
        if (shareHelper != null) {
            ((ShareSession) shareHelper).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches taps: the sort title opens the sort popup, info_rel and toolbar_ba open ba
     * details with a ba_detail click event, either join button joins, the manage entry opens the
     * admin page with ba_id, and the refresh and add buttons refresh or start posting.
     */
    @Override
    public void onClick(View v) {
        if (v == sortTitle) {
            SortPopupWindow popupWindow = new SortPopupWindow(getActivity(), sortTitle);
            popupWindow.setCallback(new SelectionCallback(this));
            popupWindow.show(getSortType());
        } else if (v.getId() == R.id.info_rel) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_detail", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
            startActivity(BaDetailInfoActivity.createIntent(getActivity(), baId));
        } else if (v.getId() == R.id.toolbar_ba) {
            // While collapsed, a toolbar tap expands the app bar with animation instead of leaving
            // the screen.
            if (isCollapsed) {
                appBar.setExpanded(true, true);
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_detail", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
                startActivity(BaDetailInfoActivity.createIntent(getActivity(), baId));
            }
        } else if (v.getId() == R.id.is_joined_tv || v.getId() == R.id.toolbar_is_joined_tv) {
            hideJoinPrompt();
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_join_btn", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
            joinBa();
        } else if (v.getId() == R.id.ba_manage_enter) {
            if (page != null && !TextUtils.isEmpty(page.getAdminPageUrl())) {
                String link = UrlBuilder.appendParam(page.getAdminPageUrl(), "ba_id", (int) baId);
                AppUtils.openLink((Activity) getActivity(), (String) null, link, false);
            }
        } else if (v == refreshButton) {
            // Ignored while a refresh is already running, so repeated taps do not start parallel
            // reloads.
            if (!swipeRefresh.isRefreshing()) {
                refreshAll();
            }
        } else if (v == addPostButton) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("new_post_btn", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
            openCreatePost();
        }
    }

    /**
     * Reads the arguments, which must be present since getArguments() is dereferenced, and prunes
     * the join prompt record.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feeds = new ArrayList<>();

        Bundle args = getArguments();
        baId = getArguments().getLong("extra.baid");
        previewPostIds = args.getLongArray("extra.preview_post_ids");

        getContext();
        HashMap<Long, Integer> flagRecords = readPromptRecord();
        if (flagRecords != null) {
            // Uses day of month only. With today the 14th and a record {5: 14, 9: 13}, ba 5 sets
            // promptShownToday, and entry 9 is removed below before the map is written back.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            Integer dayInFlag = flagRecords.get(baId);
            if (dayInFlag != null && dayInFlag.intValue() == day) {
                promptShownToday = true;
            }
            // 删除不是今天的数据
            Iterator<Map.Entry<Long, Integer>> ite = flagRecords.entrySet().iterator();
            // Keeping only today's entries stops the stored map from growing with every ba ever
            // visited.
            while (ite.hasNext()) {
                if (ite.next().getValue().intValue() != day) {
                    ite.remove();
                }
            }
            Type mapType = new BaStateMapTypeToken(this).getType();
            PrefsManager.putString("ba_join_prompt_record", JsonResponseParser.gson.toJson(flagRecords, mapType));
        }
    }

    /**
     * Inflates only the fragment_ba_homepage layout; all wiring happens in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ba_homepage, container, false);
    }

    /**
     * Releases the share helper and nulls it, so a later shareBa on a new instance starts fresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            ((ShareSession) shareHelper).release();
            shareHelper = null;
        }
    }

    /**
     * Tears down in this order: pending Rx flows, EventBus registration, both prompt animators,
     * the member cache observer, a final report of unexposed posts, and the header's own
     * resources.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (joinPromptAnimator != null) {
            joinPromptAnimator.cancel();
            joinPromptAnimator = null;
        }
        if (switchPromptAnimator != null) {
            switchPromptAnimator.cancel();
            switchPromptAnimator = null;
        }
        // Without this the cache keeps calling joinObservable for baId after the view is gone.
        CacheManager.getInstance().memberCache.removeObserver(joinObservable);

        // Reported before the next onViewCreated builds a new list, so these posts are not lost.
        reportUnexposedFeeds();

        header.release();
    }

    /**
     * resumed is cleared before updatePlaybackState, which therefore sees the screen as hidden;
     * the check skips the call when the user cannot see this page anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (isUserVisible()) {
            updatePlaybackState();
        }
        // Drops a pending rating message so it cannot fire while paused.
        autoPlayHandler.removeMessages(AutoPlayHandler.autoPlayMessage);

        // Pending impressions are written out when the page leaves the foreground.
        ImpressionCollector.getInstance().flush();
    }

    /**
     * resumed is set before updatePlaybackState so the page counts as shown; the return position
     * is used there and then cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isUserVisible()) {
            updatePlaybackState();
        }
        returnPostId = 0L;
        returnMediaIndex = 0;

        // After 800ms, and only if still resumed, a FIRST_1000D coupon not yet shown opens
        // CouponDialog; marking it shown first keeps it to one display across screens.
        new Handler().postDelayed(() -> {
            if (resumed && LotteryApp.coupon != null && LotteryCoupon.CouponType.FIRST_1000D == LotteryApp.coupon.getCouponType()
                    && !LotteryApp.coupon.isShowed()) {
                LotteryApp.coupon.setShowed(true);
                CouponDialog dialog = new CouponDialog(getActivity());
                dialog.listener = () -> AppUtils.openLink((Activity) getActivity(), (String) null, "vncommunity://keno", false);
                dialog.show(LotteryApp.coupon);
            }
        }, 800L);
    }

    /**
     * Pauses every visible player once the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseOtherVideos((RecyclerView.ViewHolder) null);
    }

    /**
     * Builds the header, app bar, list and its header controls, wires listeners, registers for
     * EventBus and member cache updates, then lets the base class run before the presenter is
     * used.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordinator_layout);

        // Nested inside a parent fragment the child toolbar with message and switch icons is used;
        // on its own the plain toolbar with a back button is used.
        if (getParentFragment() != null) {
            BaChildToolbarView childHeader = new BaChildToolbarView(getActivity(), this, coordinatorLayout, baId);
            // The constructor already set the header as listener on these two views; a View keeps
            // one OnClickListener, so this line makes the fragment handle join taps.
            childHeader.joinedText.setOnClickListener(this);
            childHeader.toolbarJoinedText.setOnClickListener(this);
            header = childHeader;
        } else {
            BaToolbarView toolbarHeader = new BaToolbarView(getActivity(), this, coordinatorLayout, baId);
            toolbarHeader.joinedText.setOnClickListener(this);
            toolbarHeader.toolbarJoinedText.setOnClickListener(this);
            header = toolbarHeader;
        }

        // The app bar starts expanded over the cover, so a dark status bar style is chosen;
        // onBackPressed restores the light one.
        AppUtils2.setStatusBarLight(getActivity(), false);

        appBar = (AppBarLayout) v.findViewById(R.id.ba_home_appbar);

        addPostButton = (ImageView) v.findViewById(R.id.add_post_img);
        addPostButton.setOnClickListener(this);
        // Hidden until onBaPageLoaded, which shows it only when there is no parent fragment.
        addPostButton.setVisibility(View.INVISIBLE);

        toastView = v.findViewById(R.id.tv_toast);
        joinPromptView = v.findViewById(R.id.join_prompt);
        switchPromptView = v.findViewById(R.id.switch_prompt);

        // StatusBarOffsetListener follows the app bar offset; isCollapsed is changed only through
        // setCollapsed.
        appBar.addOnOffsetChangedListener(new StatusBarOffsetListener(this));

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        // The layoutManager field is not assigned here, so the visible-range helpers depend on
        // setLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaFeedsAdapter(this, feeds);

        View header = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_ba_homepage_header, recyclerView, false);
        createdGuide = header.findViewById(R.id.created_guide);
        inviteGuide = header.findViewById(R.id.guide_invite);
        inviteGuideClose = header.findViewById(R.id.guide_invite_close);
        publishGuide = header.findViewById(R.id.guide_publish);
        publishGuideClose = header.findViewById(R.id.guide_publish_close);
        tipsGuide = header.findViewById(R.id.guide_tips);
        tipsGuideClose = header.findViewById(R.id.guide_tips_close);
        // Stays hidden until onBaPageLoaded finds leads on the page.
        createdGuide.setVisibility(View.GONE);

        header.findViewById(R.id.header);
        headerDivider = header.findViewById(R.id.header_divider);
        sortTitle = (TextView) header.findViewById(R.id.tv_sort_title);
        refreshButton = header.findViewById(R.id.refresh);

        // The header view's layout is passed as the list header, and readSource BA_HOMEPAGE tags
        // statistics and player binds from this list.
        adapter.setHeaderView(header);
        adapter.readSource = StatisticsAPI.ReadSource.BA_HOMEPAGE;

        sortGroup = (RadioGroup) header.findViewById(R.id.radiogroup);
        listRadio = (RadioButton) header.findViewById(R.id.rb_list);
        flowRadio = (RadioButton) header.findViewById(R.id.rb_flow);
        // Disabled until the first onDataLoaded, so the style cannot change before any posts
        // exist.
        sortGroup.setEnabled(false);

        recyclerView.setAdapter(adapter);

        // HomeRefreshListener receives the fragment for swipe refresh.
        swipeRefresh.setOnRefreshListener(new HomeRefreshListener(this));

        v.findViewById(R.id.info_rel).setOnClickListener(this);
        v.findViewById(R.id.toolbar_ba).setOnClickListener(this);

        createdGuide.findViewById(R.id.guide_invite_button).setOnClickListener(v1 -> shareBa());
        createdGuide.findViewById(R.id.guide_publish_button).setOnClickListener(v12 -> {
            Ba ba = new Ba();
            ba.setBaId(baId);
            startActivity(CreatePostActivity.createIntent(v12.getContext(), 1, ba));
        });
        inviteGuideClose.setOnClickListener(v13 -> {
            inviteGuide.setVisibility(View.GONE);
            // Each close button hides its card and tells the server to ignore the same lead code
            // that onBaPageLoaded maps to that card: 1 invite, 2 publish, 3 tips.
            BaApi.ignoreLeads(baId, new int[]{1}, null);
        });
        publishGuideClose.setOnClickListener(v14 -> {
            publishGuide.setVisibility(View.GONE);
            BaApi.ignoreLeads(baId, new int[]{2}, null);
        });
        tipsGuideClose.setOnClickListener(v15 -> {
            tipsGuide.setVisibility(View.GONE);
            BaApi.ignoreLeads(baId, new int[]{3}, null);
        });

        sortTitle.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        adapter.itemClickListener = new FeedItemClickListener(this);
        recyclerView.addOnScrollListener(new FeedScrollListener(this));

        // The check avoids a second registration when the view is recreated while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The observer is added before the cache starts observing baId, so the first update is not
        // missed.
        joinObservable.addObserver(new BaMemberUpdateCallback(this));
        CacheManager.getInstance().memberCache.observe(baId, joinObservable);

        // Runs after the views and listeners exist; the presenter is read straight afterwards, so
        // it must be set by then.
        super.onViewCreated(v, savedInstanceState);

        // The adapter shares the presenter's nativeAds map as itemsById.
        adapter.itemsById = presenter.nativeAds;
        loadBaInfo();
    }

    /**
     * Pops the back stack and restores the light status bar; returning true always reports the
     * press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppUtils2.setStatusBarLight(activity, true);
        }
        return true;
    }

    /**
     * Looks the list up again in the current view, so it is only valid while the view exists.
     */
    @NonNull
    @Override
    public View getRecyclerView() {
        return getView().findViewById(R.id.recyclerview);
    }

    /**
     * Same footer rule as hideLoginView: anything but the load-more footer is dropped.
     */
    @Override
    public void hideNetErrorView() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if (loadMoreFooter == null || adapter.footerView != loadMoreFooter.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends paging: the spinner stops unless the footer state is 1, and the footer shows its
     * no-more state. Nothing happens before a footer is set.
     */
    @Override
    public void onLoadEnd() {
        if (loadMoreFooter != null) {
            if (loadMoreFooter.state != 1) {
                swipeRefresh.setRefreshing(false);
            }
            loadMoreFooter.showNoMore();
        }
    }

    /**
     * Stops the spinner and resets the load-more footer so paging can continue from the new first
     * page.
     */
    @Override
    public void onRefreshDone() {
        swipeRefresh.setRefreshing(false);
        if (loadMoreFooter != null) {
            loadMoreFooter.reset();
        }
    }

    /**
     * Built from baId, sortType and previewPostIds, so it must be created after onCreate has read
     * the arguments; the presenter starts as user-visible.
     */
    @Override
    public BaHomeFeedsPresenter createPresenter() {
        BaHomeFeedsPresenter presenter = new BaHomeFeedsPresenter(baId, sortType, previewPostIds);
        presenter.setUserVisible(true);
        return presenter;
    }

    /**
     * Ignored while a refresh is running; otherwise the app bar expands and the list returns to
     * the top before both reloads start.
     */
    @Override
    public void onPullRefresh(boolean fromAll) {
        if (!swipeRefresh.isRefreshing()) {
            appBar.setExpanded(true);
            recyclerView.scrollToPosition(0);
            refreshAll();
        }
    }

    /**
     * Only the child toolbar has a message badge, and only counts for the current jacket update
     * it, using the total from ImManager.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(NoticeCntResponse response) {
        if (header instanceof BaChildToolbarView && response.getJacketId() == AppPrefs.getJacketId()) {
            int unreadCount = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance().getNoticeCounts(AppPrefs.getJacketId()));
            ((BaChildToolbarView) header).setMessageCount(unreadCount);
        }
    }

    /**
     * Called with the loaded page; binds the header, shows the add button for a top-level screen,
     * loads the cover and shows lead cards.
     */
    public static void onBaPageLoaded(BaHomepageFragment fragment, BaPageV2 page) {
        fragment.header.bindPage(page);

        if (fragment.getParentFragment() == null) {
            fragment.addPostButton.setVisibility(View.VISIBLE);
        }

        // The cover is loaded only when a non-empty URL exists; BackgroundBitmapCallback receives
        // the bitmap.
        if (page.getBaInfo() != null && !TextUtils.isEmpty(page.getBaInfo().getCover())) {
            String coverUrl = page.getBaInfo().getCover();
            AppUtils2.loadBitmap(fragment.getContext(), coverUrl, 0, 0, new BackgroundBitmapCallback(fragment));
        }

        // Codes 1, 2 and 3 switch on the invite, publish and tips cards; other codes are ignored,
        // so a page with only unknown codes shows the container with every card hidden.
        int[] leads = page.getLeads();
        if (leads != null && leads.length > 0) {
            fragment.createdGuide.setVisibility(View.VISIBLE);
            boolean hasInvite = false;
            boolean hasPublish = false;
            boolean hasTips = false;
            for (int l : leads) {
                if (l == 1) {
                    hasInvite = true;
                } else if (l == 2) {
                    hasPublish = true;
                } else if (l == 3) {
                    hasTips = true;
                }
            }

            fragment.inviteGuide.setVisibility(hasInvite ? View.VISIBLE : View.GONE);
            fragment.publishGuide.setVisibility(hasPublish ? View.VISIBLE : View.GONE);
            fragment.tipsGuide.setVisibility(hasTips ? View.VISIBLE : View.GONE);
        } else {
            fragment.createdGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the video of the post at one list position when it is idle, has a media layout, sits
     * well inside the viewport for the given direction and contains a video. Returns true only
     * when a video was bound.
     */
    public final boolean tryPlayAt(int scrollDirection, int position) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(vh instanceof FeedPostHolder)) {
            return false;
        }

        FeedPostHolder fvh = (FeedPostHolder) vh;
        FeedsPost post = fvh.getPost();
        if (post == null) {
            return false;
        }
        VideoPlayerView videoView = fvh.getVideoView();
        // A player already playing is left alone and the caller moves on to the next position.
        if (videoView != null && videoView.isPlaying()) {
            return false;
        }
        if (fvh.getMediasLayout() == null) {
            return false;
        }

        // The media box position is its offset inside the frame plus the frame's top, compared
        // against the list height. For a negative direction the whole box must lie above the
        // bottom edge and its middle at least 20dp below the top: at density 3 and height 1600, a
        // box from 100 to 700 passes (700 ≤ 1600, middle 400 ≥ 60).
        if (scrollDirection < 0) {
            int frameTop = fvh.getFrameView().getTop();
            int postMediaTop = fvh.getMediasLayout().getTop() + frameTop;
            int postMediaBottom = fvh.getMediasLayout().getBottom() + frameTop;
            int mediaMiddle = (postMediaTop + postMediaBottom) / 2;
            int lineHeight = (int) CommonHelpers.applyDimensionFor(this, TypedValue.COMPLEX_UNIT_DIP, 20.0F);

            if (postMediaBottom > recyclerView.getHeight() || mediaMiddle < lineHeight + 0) {
                return false;
            }
        } else {
            int frameTop = fvh.getFrameView().getTop();
            int postMediaTop = fvh.getMediasLayout().getTop() + frameTop;
            int mediaMiddle = (fvh.getMediasLayout().getBottom() + frameTop + postMediaTop) / 2;
            int lineHeight = (int) CommonHelpers.applyDimensionFor(this, TypedValue.COMPLEX_UNIT_DIP, 20.0F);
            // For any other direction the middle must be at least 20dp above the bottom and the
            // top not above the list: at height 1600 and density 3, a box from 1200 to 1700 fails
            // since its middle 1450 exceeds 1540.
            if (mediaMiddle > recyclerView.getHeight() - lineHeight || postMediaTop < 0) {
                return false;
            }
        }
        // Posts without a video are skipped only after the position checks.
        if (!PostMediasLayout.hasVideo(post.getPostSummary())) {
            return false;
        }

        // Other visible players are paused first so the bound video plays alone;
        // ConditionalRefreshCallback then receives its events.
        pauseOtherVideos(vh);
        fvh.bindVideo(post, adapter.readSource);
        fvh.setVideoCallback(new ConditionalRefreshCallback(this));

        autoPlayCount++;
        return true;
    }

    /**
     * Refreshes only while the page is shown, and updates the child toolbar's message count for
     * the new jacket.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginEvent event) {
        if (isShown) {
            refreshAll();

            if (header instanceof BaChildToolbarView) {
                int unreadCount = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance().getNoticeCounts(AppPrefs.getJacketId()));
                ((BaChildToolbarView) header).setMessageCount(unreadCount);
            }
        }
    }

    /**
     * Releases every visible post holder except the given one; null releases all of them.
     */
    public void releaseOtherVideos(RecyclerView.ViewHolder holder) {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedPostHolder) {
                FeedPostHolder postHolder = (FeedPostHolder) vh;
                if (postHolder != holder) {
                    postHolder.release();
                }
            }
        }
    }

    /**
     * super runs first so updatePlaybackState reads the new visibility. The status bar is light
     * only when visible and collapsed; hidden always restores light.
     */
    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        updatePlaybackState();

        if (presenter != null) {
            presenter.setUserVisible(isVisibleToUser);
        }

        FragmentActivity activity = getActivity();
        if (isVisibleToUser) {
            if (activity != null) {
                AppUtils2.setStatusBarLight(activity, isCollapsed);
            }
        } else if (activity != null) {
            AppUtils2.setStatusBarLight(activity, true);
        }
        // A nested page that is shown and joined shows the switch prompt once, unless the
        // preference says it has been shown.
        if (isVisibleToUser && isShown && getParentFragment() != null) {
            if (page != null && page.getJacket() != null && page.getJacket().isJoin()
                    && !PrefsManager.getBoolean("ba_homepage_switch_prompt", false)) {
                showSwitchPrompt();
            }
        }
    }

    /**
     * Shows the rating on the visible post whose id matches the event, unless fullscreen or the
     * rating view may not show now; posts scrolled off screen are not searched.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(PostRatingEvent event) {
        if (isFullscreen) {
            return;
        }
        if (!PostRatingView.canShow(getContext())) {
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder fvh = (FeedsPostViewHolder) vh;
                if (fvh.post != null && fvh.post.getPostId() == event.postId) {
                    fvh.showRating();
                    return;
                }
            }
        }
    }

    /**
     * 视频中点滑出屏幕时停止播放
     */
    public final boolean tryReleaseAt(int scrollDirection, int position) {
        // Stops a post's active video once the middle of its media box leaves the viewport in the
        // scroll direction; returns true only when it stopped.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(vh instanceof FeedPostHolder)) {
            return false;
        }
        FeedPostHolder fvh = (FeedPostHolder) vh;
        if (fvh.getPost() == null) {
            return false;
        }
        if (!fvh.hasActiveVideo()) {
            return false;
        }
        if (fvh.getMediasLayout() == null) {
            return false;
        }
        // For a negative direction the check is against the bottom edge: with height 1600, a box
        // from 1400 to 2000 has middle 1700 and is stopped. A direction of 0 never stops anything.
        if (scrollDirection < 0) {
            int frameTop = fvh.getFrameView().getTop();
            int postMediaTop = fvh.getMediasLayout().getTop() + frameTop;
            int mediaMiddle = (fvh.getMediasLayout().getBottom() + frameTop + postMediaTop) / 2;
            if (mediaMiddle > recyclerView.getHeight()) {
                fvh.stop();
                return true;
            }
        } else if (scrollDirection > 0) {
            int frameTop = fvh.getFrameView().getTop();
            int postMediaTop = fvh.getMediasLayout().getTop() + frameTop;
            int mediaMiddle = (fvh.getMediasLayout().getBottom() + frameTop + postMediaTop) / 2;
            if (mediaMiddle < 0) {
                fvh.stop();
                return true;
            }
        }
        return false;
    }

    /**
     * The empty view becomes the footer while loading, so the header stays visible above it.
     */
    @Override
    public void onLoadStart() {
        hideLoading();
        hideLoginView();

        View emptyView = createEmptyView();
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    /**
     * Pauses every visible post holder except the given one; null pauses all of them.
     */
    public void pauseOtherVideos(RecyclerView.ViewHolder holder) {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedPostHolder) {
                FeedPostHolder postHolder = (FeedPostHolder) vh;
                if (postHolder != holder) {
                    postHolder.pause();
                }
            }
        }
    }

    /**
     * With data already shown the error is ignored and the list stays; with none, an error view
     * padded 120dp from the top becomes the footer.
     */
    @Override
    public void onLoadError(Throwable error) {
        hideLoading();
        hideNetErrorView();

        if (!presenter.hasData()) {
            ErrorView errorView = createErrorView();
            errorView.setPadding(0, (int) CommonHelpers.applyDimensionFor(this, TypedValue.COMPLEX_UNIT_DIP, 120.0F), 0, 0);
            errorView.show();
            adapter.footerView = errorView;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the visible positions toward the scroll direction and stops at the first position
     * tryPlayAt accepts.
     */
    public final void playInDirection(int scrollDirection, int fromPosition) {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        if (scrollDirection < 0) {
            int start = fromPosition;
            // A negative fromPosition means start at the edge: the last visible position when
            // going up the list, the first when going down.
            if (start < 0) {
                start = lastVisible;
            }
            for (int i = start; i >= firstVisible; i--) {
                if (tryPlayAt(scrollDirection, i)) {
                    break;
                }
            }
        } else {
            int start = fromPosition;
            if (start < 0) {
                start = firstVisible;
            }
            for (int i = start; i <= lastVisible; i++) {
                if (tryPlayAt(scrollDirection, i)) {
                    break;
                }
            }
        }
    }

    /**
     * Setting the current order again does nothing. Otherwise unexposed posts are reported before
     * the list changes.
     */
    public void setSortType(int sortType) {
        if (this.sortType == sortType) {
            return;
        }
        reportUnexposedFeeds();
        this.sortType = sortType;
        // Only orders 0, 1 and 2 have labels; any other value keeps the old title text.
        int type = getSortType();
        if (type == 0) {
            sortTitle.setText(R.string.ba_post_sort_default);
        } else if (type == 1) {
            sortTitle.setText(R.string.ba_post_sort_reply_time);
        } else if (type == 2) {
            sortTitle.setText(R.string.ba_post_sort_create_time);
        }
        // Without a presenter only the label and the field change, and createPresenter later picks
        // up the new order.
        if (presenter != null) {
            swipeRefresh.setRefreshing(true);
            presenter.setOrderType(this.sortType);
        }
    }

    /**
     * Rebuilds feeds from the page modules plus the delivered batch, then handles prompts, auto
     * play and the lottery popup.
     */
    @Override
    public void onDataLoaded(BaPostWrapper data) {
        sortGroup.setEnabled(true);
        long sizeBefore = this.feeds.size();
        // True only when the list held nothing before, as on the first load; later batches count
        // as not refreshing.
        boolean isRefresh = feeds.size() == 0;
        if (isRefresh) {
            Fragment parentFragment = getParentFragment();
            // Inside MyBaTabFragment the sibling tagged myba is told which ba is open, once the
            // first data arrives.
            if (parentFragment instanceof MyBaTabFragment) {
                Fragment fragment = parentFragment.getChildFragmentManager().findFragmentByTag("myba");
                if (fragment instanceof MyBaFragment) {
                    ((MyBaFragment) fragment).selectBa(baId);
                }
            }
        }
        // The load-more footer is attached only for a non-empty batch, and must already be set
        // through setPager.
        if (data != null && data.getList() != null && data.getList().length > 0) {
            adapter.footerView = loadMoreFooter.footerView;
        }

        // Modules are rebuilt from page each time; with no page yet only the lottery module for ba
        // 28 can appear.
        feeds.clear();
        if (page != null && page.getModules() != null) {
            Feed[] modules = page.getModules();
            moduleCount = modules.length;
            feeds.addAll(Arrays.asList(modules));
        } else {
            moduleCount = 0;
        }
        // Each module below is inserted at index 0, so the final order is match, entry, lottery,
        // audit, then the page's own modules. With two page modules, an audit count and entries,
        // moduleCount is 4 and posts start at position 4.
        if (page != null && page.getManualAuditCount() > 0) {
            moduleCount++;
            FeedsModulePostAudit module = new FeedsModulePostAudit();
            module.setAuditCount(page.getManualAuditCount());
            feeds.add(0, module);
        }
        // Only the ba with id 28 gets the lottery module, with the store widget when the page has
        // one.
        if (baId == 28L) {
            moduleCount++;
            FeedsModuleLottery module = new FeedsModuleLottery();
            if (page != null && page.getLotteryStoreWidget() != null) {
                module.setStoreWidget(page.getLotteryStoreWidget());
            }
            feeds.add(0, module);
        }
        if (page != null && page.getEntryData() != null && page.getEntryData().getEntries() != null && page.getEntryData().getEntries().length > 0) {
            moduleCount++;
            FeedsModuleEntry module = new FeedsModuleEntry();
            module.setEntryData(page.getEntryData());
            feeds.add(0, module);
        }
        if (page != null && page.getMatchModule() != null && page.getMatchModule().getMatches() != null && page.getMatchModule().getMatches().length > 0) {
            moduleCount++;
            FeedsModuleMatch matchModule = new FeedsModuleMatch();
            matchModule.setBaId(baId);
            matchModule.setTitle(getString(R.string.module_match_title));
            matchModule.setLink(page.getMatchModule().getMoreLink());
            matchModule.setItems(page.getMatchModule().getMatches());
            feeds.add(0, matchModule);
        }
        // Tells the adapter where modules end and posts begin.
        adapter.headerPosition = moduleCount;

        if (data != null && data.getList() != null) {
            // Feed style 1 keeps only FeedsPost items from the batch; any other style adds every
            // item.
            if (page != null && page.getFeedStyle() == 1) {
                for (Feed p : data.getPosts()) {
                    if (p instanceof FeedsPost) {
                        feeds.add(p);
                    }
                }
            } else {
                feeds.addAll(Arrays.asList(data.getPosts()));
            }
        }
        adapter.notifyDataSetChanged();

        // When a later load does not grow the list (for example 20 items before and 20 after) the
        // toast slides up 35dp over 150ms, unless it is already showing.
        if (!isRefresh && feeds.size() <= sizeBefore && toastView.getVisibility() != View.VISIBLE) {
            toastView.setVisibility(View.VISIBLE);
            int translationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f, getResources().getDisplayMetrics());
            ObjectAnimator animator = ObjectAnimator.ofFloat(toastView, "translationY", new float[]{translationHeight, 0.0F});
            animator.addListener(new HideViewAnimatorListener(this));
            animator.setDuration(150);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        // The switch prompt also needs a joined ba, at least two app opens, a parent fragment and
        // the prompt not yet shown.
        if (isRefresh && page != null && page.getJacket() != null && page.getJacket().isJoin() && AppPrefs.getOpenCount() >= 2
                && getParentFragment() != null && !PrefsManager.getBoolean("ba_homepage_switch_prompt", false)) {
            showSwitchPrompt();
        }

        if (isRefresh) {
            // 首屏没有正在播放的视频时，自动播放第一个视频
            new Handler().postDelayed(() -> {
                // Runs 300ms later, after the list has had a layout pass for the new items. A
                // detached fragment skips it; if no visible post holder already has a video view,
                // the first playable one from the top starts.
                if (!isAdded()) {
                    return;
                }
                int firstVisible = getFirstVisiblePosition();
                int lastVisible = getLastVisiblePosition();
                boolean hasVideo = false;
                for (int i = firstVisible; i <= lastVisible; i++) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
                    if (vh instanceof FeedPostHolder && ((FeedPostHolder) vh).getVideoView() != null) {
                        hasVideo = true;
                        break;
                    }
                }
                if (!hasVideo) {
                    playInDirection(1, -1);
                }
            }, 300L);
        }

        // For the ba with id 28 the lottery popups for the homepage scene are shown after every
        // batch.
        if (baId == 28L) {
            LotteryPopups.show(getContext(), LotteryPopups.Scene.BA_HOMEPAGE, null);
        }
    }

    /**
     * 显示加入论坛的悬浮提示
     */
    public static void maybeShowJoinPrompt(BaHomepageFragment fragment, int scrollY) {
        // Shown only for an unjoined ba while the header is collapsed.
        BaPageV2 page = fragment.page;
        if (page != null && page.getJacket() != null && !fragment.page.getJacket().isJoin() && fragment.isCollapsed) {
            // Either 10 seconds have passed since the page was last shown, where 0 means never
            // shown, or the scroll reached five list heights.
            boolean fromShown = fragment.lastShownTime > 0L && System.currentTimeMillis() - fragment.lastShownTime >= 10000L;
            // With a list 1000px tall the prompt can appear at scrollY 5000; a zero height never
            // passes.
            boolean fromScroll = fragment.recyclerView.getHeight() > 0 && scrollY >= fragment.recyclerView.getHeight() * 5;
            // promptShownToday is not set here; the stored day keeps the prompt from showing again
            // after the next onCreate.
            if ((fromShown || fromScroll) && fragment.joinPromptView.getVisibility() != View.VISIBLE && !fragment.promptShownToday) {
                fragment.getContext();
                long baId = fragment.baId;
                HashMap<Long, Integer> flagRecords = readPromptRecord();
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Writing today's day for this ba marks the prompt as shown for the rest of the
                // day.
                flagRecords.put(baId, day);
                Type type = new BaJoinMapTypeToken().getType();
                PrefsManager.putString("ba_join_prompt_record", JsonResponseParser.gson.toJson(flagRecords, type));

                fragment.joinPromptView.setVisibility(View.VISIBLE);
                int translationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, fragment.getResources().getDisplayMetrics());
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.joinPromptView, "translationY", new float[]{-translationHeight, 0.0F});
                animator.setDuration(500);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                // Same bounce as the switch prompt: 11 half-cycles of 500ms, and
                // JoinPromptListener receives the end.
                animator.setRepeatCount(10);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new JoinPromptListener(fragment));
                animator.start();
                fragment.joinPromptAnimator = animator;
            }
        }
    }

    /**
     * Stops every visible post holder except the given one; null stops all of them.
     */
    public void stopOtherVideos(RecyclerView.ViewHolder holder) {
        int firstVisible = getFirstVisiblePosition();
        int lastVisible = getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(i);
            if (vh instanceof FeedPostHolder) {
                FeedPostHolder current = (FeedPostHolder) vh;
                if (current != holder) {
                    current.stop();
                }
            }
        }
    }

    /**
     * 在最靠近列表中心的帖子上显示评分
     */
    public static void showCenterRating(BaHomepageFragment fragment) {
        // Skipped when fullscreen, detached, without a context, or when the rating view may not
        // show.
        if (!fragment.isFullscreen && fragment.isAdded() && fragment.getContext() != null && PostRatingView.canShow(fragment.getContext())) {
            int firstVisible = fragment.getFirstVisiblePosition();
            int lastVisible = fragment.getLastVisiblePosition();
            int center = fragment.recyclerView.getHeight() / 2;
            int nearestPosition = -1;
            // Starting from half the height means only a post whose centre is nearer than that can
            // win. With height 1600 the centre is 800; an item from 300 to 900 has centre 600 and
            // distance 200.
            int nearestDistance = center;
            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(i);
                if (vh instanceof FeedsPostViewHolder) {
                    int top = vh.itemView.getTop();
                    // Ties keep the earlier position since only a smaller distance replaces the
                    // current best.
                    int distance = Math.abs((vh.itemView.getBottom() + top) / 2 - center);
                    if (distance < nearestDistance) {
                        nearestPosition = i;
                        nearestDistance = distance;
                    }
                }
            }
            if (nearestPosition >= 0) {
                RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(nearestPosition);
                if (vh instanceof FeedsPostViewHolder) {
                    ((FeedsPostViewHolder) vh).showRating();
                }
            }
        }
    }

    /**
     * Checks every visible position in the scroll direction; unlike playInDirection it does not
     * stop after the first stopped video.
     */
    public static void releaseOffscreenVideos(BaHomepageFragment fragment, int scrollDirection) {
        int firstVisible = fragment.getFirstVisiblePosition();
        int lastVisible = fragment.getLastVisiblePosition();
        if (scrollDirection < 0) {
            for (int i = lastVisible; i >= firstVisible; i--) {
                fragment.tryReleaseAt(scrollDirection, i);
            }
        } else {
            for (int i = firstVisible; i <= lastVisible; i++) {
                fragment.tryReleaseAt(scrollDirection, i);
            }
        }
    }

    /**
     * Opens the media viewer, or the live page for a live video, with request 203 so the return
     * position is recorded in onActivityResult.
     */
    public final void openMediaViewer(PostMediaView mediaLayout, FeedsPost post, int index) {
        int[] imageLocation;
        String imageUrl;
        if (mediaLayout != null) {
            // Screen x, y and then width and height of the tapped view, sent as location with the
            // cover URL for the opening transition.
            imageLocation = new int[4];
            mediaLayout.getLocationOnScreen(imageLocation);
            imageLocation[2] = mediaLayout.getWidth();
            imageLocation[3] = mediaLayout.getHeight();
            imageUrl = mediaLayout.getCoverUrl();
        } else {
            imageLocation = null;
            imageUrl = null;
        }
        PostSummary summary = post.getPostSummary();
        if (summary == null) {
            return;
        }
        PostMedia[] mediaArray = summary.getMediaList();
        // An index past the end of the media list opens nothing.
        if (mediaArray == null || index >= mediaArray.length) {
            return;
        }
        // Posts without ba info are opened with ba id 0 and record no click event.
        long baId = post.getBa() != null ? post.getBa().getBaId() : 0L;
        Intent intent = MediasViewerActivity.createIntent(getContext(), baId, post.getPostId(), mediaArray, index);
        intent.putExtra("extra.read_src", adapter.readSource.paramValue);
        if (imageLocation != null && imageUrl != null) {
            intent.putExtra("location", imageLocation);
            intent.putExtra("transition_image", imageUrl);
        }
        VideoPlayerView videoView = mediaLayout != null ? mediaLayout.getVideoView() : null;
        int uniqueIdenfier;
        // The running player's hashCode travels as extra.videoplayer_id, and the player is paused
        // and detached from this view; with no player here, every visible player is paused
        // instead.
        if (videoView != null && videoView.getVideoPlayer() != null) {
            uniqueIdenfier = videoView.getVideoPlayer().hashCode();
            intent.putExtra("extra.videoplayer_id", uniqueIdenfier);
            videoView.pause();
            videoView.detachPlayer();
        } else {
            pauseOtherVideos((RecyclerView.ViewHolder) null);
            uniqueIdenfier = 0;
        }
        if (post.getBa() != null) {
            if (mediaArray[index].isVideo()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", adapter.readSource,
                        new Object[]{"ba_id", Long.valueOf(post.getBa().getBaId()), "post_id", Long.valueOf(post.getPostId())})});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", adapter.readSource,
                        new Object[]{"ba_id", Long.valueOf(post.getBa().getBaId()), "post_id", Long.valueOf(post.getPostId())})});
            }
        }
        // A live post's video goes to PostLiveActivity with the same player id instead of the
        // media viewer.
        if (post.getPostMeta() != null && post.getPostMeta().isLive() && mediaArray[index].isVideo()) {
            Intent liveIntent = PostLiveActivity.createIntent(getContext(), baId, post.getPostId(), mediaArray[index], adapter.readSource.paramValue);
            liveIntent.putExtra("extra.videoplayer_id", uniqueIdenfier);
            startActivityForResult(liveIntent, 203);
            return;
        }
        startActivityForResult(intent, 203);
        // Zero animation resources turn off the default window animation for the viewer.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Removes the post with the given feed id from feeds, looking only at visible positions, and
     * returns the removed feed or null.
     */
    public static Feed removeFeedsPost(BaHomepageFragment fragment, long postId) {
        int firstVisible = fragment.getFirstVisiblePosition();
        int lastVisible = fragment.getLastVisiblePosition();

        // 确定待移除帖子位置
        int postPosition = -1;
        for (int i = firstVisible; i <= lastVisible; i++) {
            // Negative view types are skipped, and each remaining position is mapped to its index
            // in feeds before the id is compared.
            if (fragment.adapter.getItemViewType(i) < 0) {
                continue;
            }

            int feedsIndex = fragment.adapter.getFeedIndex(i);
            if (feedsIndex < 0 || feedsIndex >= fragment.feeds.size()) {
                continue;
            }

            if (fragment.feeds.get(feedsIndex).getFeedId() != postId) {
                continue;
            }
            postPosition = i;
            break;
        }

        // 移除帖子
        int feedsIndex = fragment.adapter.getFeedIndex(postPosition);
        // When no visible position matched, postPosition stays -1 and its mapped index decides
        // whether anything is removed.
        Feed post = null;
        if (feedsIndex >= 0 && feedsIndex < fragment.feeds.size()) {
            post = fragment.feeds.remove(feedsIndex);

            //动画
            RecyclerView.ItemAnimator itemAnimator = fragment.recyclerView.getItemAnimator();
            itemAnimator.setAddDuration(120);
            itemAnimator.setChangeDuration(250);
            itemAnimator.setMoveDuration(250);

            // The removal is announced at the adapter position so it animates with the durations
            // set just above.
            fragment.adapter.notifyItemRemoved(postPosition);

            // 重设之后可见条目的位置
            int count = fragment.getLastVisiblePosition() - postPosition;
            // Visible items after the removed one are rebound: with the post at 5 and the last
            // visible position now 9, count is 4 and positions 5 to 9 are notified.
            fragment.adapter.notifyItemRangeChanged(postPosition, count + 1);
        }

        return post;
    }

    /**
     * These four text hooks return null.
     */
    @Override
    public String getEmptyText(Context context) {
        return null;
    }

    @Override
    public String getLoginText() {
        return null;
    }

    @Override
    public String getErrorText() {
        return null;
    }

    @Override
    public String getNetErrorText() {
        return null;
    }

    /**
     * Header used when the fragment has no parent: inflates the app bar layout as the
     * coordinator's first child and wires search, the extra-button menu, a back button and the
     * join buttons.
     */
    static class BaToolbarView implements BaHeaderView, View.OnClickListener {
        public boolean lightTheme;
        public BaPageV2 page;
        public Activity activity;
        public Fragment fragment;
        public long baId;
        public AppBarLayout appBar;
        public TextView titleView;
        public ImageView searchIcon;
        public View moreButton;
        public ImageView moreIcon;
        public TextView moreBadge;
        public TextView baNameView;
        public TextView memberCountView;
        public TextView joinedText;
        public TextView toolbarJoinedText;
        public SimpleDraweeView avatar1;
        public SimpleDraweeView avatar2;
        public SimpleDraweeView avatar3;
        public SimpleDraweeView avatar4;
        public SimpleDraweeView avatar5;
        public View avatarMore;

        public BaToolbarView(Activity activity, Fragment fragment, CoordinatorLayout coordinatorLayout, long baId) {
            this.activity = activity;
            this.fragment = fragment;
            this.baId = baId;

            Context context = coordinatorLayout.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_ba_homepage_appbar, coordinatorLayout, false);
            coordinatorLayout.addView(view, 0);

            // From API 23 the info block and toolbar are pushed down by the status bar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //动态设置状态栏高度
                ((CollapsingToolbarLayout.LayoutParams) view.findViewById(R.id.info_rel).getLayoutParams()).topMargin = AppUtils2.getStatusBarHeight(this.activity);
                ((CollapsingToolbarLayout.LayoutParams) ((Toolbar) view.findViewById(R.id.toolbar)).getLayoutParams()).topMargin = AppUtils2.getStatusBarHeight(this.activity);
            }

            appBar = (AppBarLayout) view.findViewById(R.id.ba_home_appbar);

            titleView = (TextView) view.findViewById(R.id.bar_title);
            searchIcon = (ImageView) view.findViewById(R.id.toolbar_search);
            moreButton = view.findViewById(R.id.toolbar_more);
            moreIcon = (ImageView) view.findViewById(R.id.iv_toolbar_more);
            moreBadge = (TextView) view.findViewById(R.id.tv_more_badge);
            baNameView = (TextView) view.findViewById(R.id.ba_name);
            memberCountView = (TextView) view.findViewById(R.id.member_num_tv);
            joinedText = (TextView) view.findViewById(R.id.is_joined_tv);
            toolbarJoinedText = (TextView) view.findViewById(R.id.toolbar_is_joined_tv);
            // These listeners are replaced by the fragment right after construction, so join taps
            // reach the fragment instead.
            joinedText.setOnClickListener(this);
            toolbarJoinedText.setOnClickListener(this);
            avatar1 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar1);
            avatar2 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar2);
            avatar3 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar3);
            avatar4 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar4);
            avatar5 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar5);
            avatarMore = view.findViewById(R.id.avatar_more);

            searchIcon.setOnClickListener(this);
            moreIcon.setOnClickListener(this);

            // The navigation icon acts as back through ToolbarBackClickListener.
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back);
            toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
            joinedText.setVisibility(View.INVISIBLE);
            toolbarJoinedText.setVisibility(View.GONE);
            RelativeLayout mInfoRel = (RelativeLayout) view.findViewById(R.id.info_rel);

            // AppBarOffsetListener receives this header plus the toolbar and info views to follow
            // the collapse.
            appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, toolbar, mInfoRel));
        }

        /**
         * Search opens SearchActivity for this ba with a search_box event; the more icon opens the
         * menu of extra buttons, and does nothing until a page with buttons is bound.
         */
        @Override
        public void onClick(View v) {
            if (v == searchIcon) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("search_box", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
                Intent intent = SearchActivity.createIntent(activity, baId);
                activity.startActivity(intent);
            } else if (v == moreIcon) {
                if (page == null) {
                    return;
                }
                ExtButton[] buttons = page.getExtButtons();
                if (buttons == null) {
                    return;
                }

                // A button is kept when it has a link or when its identifier is in this set; all
                // others are left out of the menu.
                Set skippedIds = BaButtonIds.getIdentifiers();
                List filteredList = Stream.of(buttons).filter((com.annimon.stream.function.Predicate<ExtButton>) button -> {
                    if (!TextUtils.isEmpty(button.getLink())) {
                        return true;
                    }
                    if (skippedIds.contains(button.getIdentifier())) {
                        return true;
                    }
                    return false;
                }).toList();

                // The three arrays follow filteredList's order, so the dialog position of a tap
                // matches the same index in the list given to ExtButtonClickListener.
                String[] badges = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getBadge).toList().toArray(new String[0]);
                String[] icons = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getIcon).toList().toArray(new String[0]);
                String[] texts = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getText).toList().toArray(new String[0]);

                OptionsDialog optionsDialog = new OptionsDialog(activity, v);
                optionsDialog.listener = new ExtButtonClickListener(this, filteredList);
                optionsDialog.show(badges, icons, texts);
            }
        }

        public Resources resources() {
            return appBar.getResources();
        }

        /**
         * Shows the joined label and hides the toolbar join button; the visibility of joinedText
         * itself is not changed.
         */
        @Override
        public void showJoined() {
            joinedText.setText(resources().getString(R.string.is_joined));
            joinedText.setTextColor(resources().getColor(R.color.text_light_blue_color));
            joinedText.setBackgroundResource(R.drawable.isjoined_tv_bg);
            toolbarJoinedText.setVisibility(View.GONE);
        }

        /**
         * Not joined or no record shows the join label; the toolbar copy is shown only with
         * lightTheme, though its text and colours are always set. Joined hides both.
         */
        @Override
        public void updateJoinState(BaMember jacket) {
            if (jacket == null || !jacket.isJoin()) {
                joinedText.setVisibility(View.VISIBLE);
                joinedText.setText(resources().getString(R.string.no_joined_tips));
                joinedText.setTextColor(resources().getColor(R.color.white));
                joinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
                if (lightTheme) {
                    toolbarJoinedText.setVisibility(View.VISIBLE);
                }
                toolbarJoinedText.setText(resources().getString(R.string.no_joined_tips));
                toolbarJoinedText.setTextColor(resources().getColor(R.color.white));
                toolbarJoinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
            } else {
                joinedText.setVisibility(View.GONE);
                toolbarJoinedText.setVisibility(View.GONE);
            }
            // Manager status is read from the bound page, not from the argument, so a null page
            // gives the non-manager icon.
            boolean isManager = page != null && page.getJacket() != null && page.getJacket().isManager();
            if (lightTheme) {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
            } else {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            }
        }

        /**
         * Keeps the page for the menu, then fills titles, member count, join state, up to five
         * avatars and the menu badge.
         */
        @Override
        public void bindPage(BaPageV2 page) {
            this.page = page;
            if (page.getBaInfo() != null) {
                titleView.setText(page.getBaInfo().getName());
                baNameView.setText(page.getBaInfo().getName());
                memberCountView.setText(AppUtils.formatCount(page.getBaInfo().getMemberCnt()));
            }

            // Same join state logic as updateJoinState, using the page's own membership.
            BaMember jacket = page.getJacket();
            if (jacket == null || !jacket.isJoin()) {
                joinedText.setVisibility(View.VISIBLE);
                joinedText.setText(resources().getString(R.string.no_joined_tips));
                joinedText.setTextColor(resources().getColor(R.color.white));
                joinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
                if (lightTheme) {
                    toolbarJoinedText.setVisibility(View.VISIBLE);
                }
                toolbarJoinedText.setText(resources().getString(R.string.no_joined_tips));
                toolbarJoinedText.setTextColor(resources().getColor(R.color.white));
                toolbarJoinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
            } else {
                joinedText.setVisibility(View.GONE);
                toolbarJoinedText.setVisibility(View.GONE);
            }

            boolean isManager = this.page != null && this.page.getJacket() != null && this.page.getJacket().isManager();
            if (lightTheme) {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
            } else {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            }
            // Each avatar shows only when the list has that many entries: three avatars show slots
            // 1 to 3 and hide 4 and 5. The more indicator follows the first avatar.
            String[] avatarList = page.getUserAvatars();
            if (AppUtils.lengthOf(avatarList) > 0) {
                AppUtils2.loadImage(avatar1, avatarList[0], true, true, 0, 0);
                avatar1.setVisibility(View.VISIBLE);
                avatarMore.setVisibility(View.VISIBLE);
            } else {
                avatar1.setVisibility(View.GONE);
                avatarMore.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 1) {
                AppUtils2.loadImage(avatar2, avatarList[1], true, true, 0, 0);
                avatar2.setVisibility(View.VISIBLE);
            } else {
                avatar2.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 2) {
                AppUtils2.loadImage(avatar3, avatarList[2], true, true, 0, 0);
                avatar3.setVisibility(View.VISIBLE);
            } else {
                avatar3.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 3) {
                AppUtils2.loadImage(avatar4, avatarList[3], true, true, 0, 0);
                avatar4.setVisibility(View.VISIBLE);
            } else {
                avatar4.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 4) {
                AppUtils2.loadImage(avatar5, avatarList[4], true, true, 0, 0);
                avatar5.setVisibility(View.VISIBLE);
            } else {
                avatar5.setVisibility(View.GONE);
            }

            // The badge appears when any extra button has a non-null badge; INVISIBLE keeps its
            // space.
            boolean hasBadge = page.getExtButtons() != null && Stream.of(page.getExtButtons()).filter((com.annimon.stream.function.Predicate<ExtButton>) button -> button.getBadge() != null).count() > 0L;
            moreBadge.setVisibility(hasBadge ? View.VISIBLE : View.INVISIBLE);
            // The whole more button is hidden when there are no extra buttons.
            moreButton.setVisibility((page.getExtButtons() != null && page.getExtButtons().length > 0) ? View.VISIBLE : View.GONE);
        }

        /**
         * This header holds nothing that needs freeing.
         */
        @Override
        public void release() {
        }
        /**
         * Static accessors used by the listener classes of this header.
         */
        public static Activity activityOf(BaToolbarView owner) { return owner.activity; }
        public static long baIdOf(BaToolbarView owner) { return owner.baId; }
        public static Fragment fragmentOf(BaToolbarView owner) { return owner.fragment; }
        public static BaPageV2 pageOf(BaToolbarView owner) { return owner.page; }
        public static boolean isLightThemeOf(BaToolbarView owner) { return owner.lightTheme; }
        public static void setLightTheme(BaToolbarView owner, boolean value) { owner.lightTheme = value; }
        public static TextView titleOf(BaToolbarView owner) { return owner.titleView; }
        public static ImageView searchIconOf(BaToolbarView owner) { return owner.searchIcon; }
        public static ImageView moreIconOf(BaToolbarView owner) { return owner.moreIcon; }
        public static TextView toolbarJoinedTextOf(BaToolbarView owner) { return owner.toolbarJoinedText; }
    }

    /**
     * Header used when the fragment sits inside a parent fragment; besides the plain header it
     * adds a message badge, a switch-ba icon and a swinging interaction ad entry, and has no back
     * navigation icon.
     */
    static class BaChildToolbarView implements BaHeaderView, View.OnClickListener {
        public boolean lightTheme;
        public BaPageV2 page;
        public AnimatorSet interactionAnimator;
        public boolean released = false;
        public Activity activity;
        public Fragment fragment;
        public long baId;
        public AppBarLayout appBar;
        public ImageView adentryIcon;
        public ImageView searchIcon;
        public ImageView messageIcon;
        public ImageView switchBaIcon;
        public View moreButton;
        public ImageView moreIcon;
        public TextView moreBadge;
        public TextView messageCountView;
        public TextView baNameView;
        public TextView memberCountView;
        public TextView joinedText;
        public TextView toolbarJoinedText;
        public SimpleDraweeView avatar1;
        public SimpleDraweeView avatar2;
        public SimpleDraweeView avatar3;
        public SimpleDraweeView avatar4;
        public SimpleDraweeView avatar5;
        public View avatarMore;

        public BaChildToolbarView(Activity activity, Fragment fragment, CoordinatorLayout coordinatorLayout, long baId) {
            this.activity = activity;
            this.fragment = fragment;
            this.baId = baId;

            // Inflated with the activity's inflater and added as the coordinator's first child;
            // the status bar margin below works as in BaToolbarView.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.layout_ba_homepage_childfragment_appbar, coordinatorLayout, false);
            coordinatorLayout.addView(view, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //动态设置状态栏高度
                ((CollapsingToolbarLayout.LayoutParams) view.findViewById(R.id.info_rel).getLayoutParams()).topMargin = AppUtils2.getStatusBarHeight(this.activity);
                ((CollapsingToolbarLayout.LayoutParams) ((Toolbar) view.findViewById(R.id.toolbar)).getLayoutParams()).topMargin = AppUtils2.getStatusBarHeight(this.activity);
            }

            this.appBar = (AppBarLayout) view.findViewById(R.id.ba_home_appbar);

            adentryIcon = (ImageView) view.findViewById(R.id.toolbar_adentry);
            searchIcon = (ImageView) view.findViewById(R.id.toolbar_search);
            messageIcon = (ImageView) view.findViewById(R.id.toolbar_message);
            switchBaIcon = (ImageView) view.findViewById(R.id.toolbar_switch_ba);
            moreButton = view.findViewById(R.id.toolbar_more);
            moreIcon = (ImageView) view.findViewById(R.id.iv_toolbar_more);
            moreBadge = (TextView) view.findViewById(R.id.tv_more_badge);
            messageCountView = (TextView) view.findViewById(R.id.tv_message_count);
            baNameView = (TextView) view.findViewById(R.id.ba_name);
            memberCountView = (TextView) view.findViewById(R.id.member_num_tv);
            joinedText = (TextView) view.findViewById(R.id.is_joined_tv);
            toolbarJoinedText = (TextView) view.findViewById(R.id.toolbar_is_joined_tv);
            joinedText.setOnClickListener(this);
            toolbarJoinedText.setOnClickListener(this);
            avatar1 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar1);
            avatar2 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar2);
            avatar3 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar3);
            avatar4 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar4);
            avatar5 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar5);
            avatarMore = view.findViewById(R.id.avatar_more);

            adentryIcon.setOnClickListener(this);
            searchIcon.setOnClickListener(this);
            messageIcon.setOnClickListener(this);
            switchBaIcon.setOnClickListener(this);
            moreIcon.setOnClickListener(this);

            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            joinedText.setVisibility(View.INVISIBLE);
            toolbarJoinedText.setVisibility(View.GONE);
            RelativeLayout mInfoRel = (RelativeLayout) view.findViewById(R.id.info_rel);

            // ToolbarOffsetListener receives this header plus the toolbar and info views.
            appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this, toolbar, mInfoRel));

            // Shows the current jacket's notice total at once; later changes arrive through
            // setMessageCount from the fragment.
            setMessageCount(NoticeCntResponse.totalNoticeCnt(ImManager.getInstance().getNoticeCounts(AppPrefs.getJacketId())));
        }

        /**
         * The switch icon hands back to the activity's back handling; search and messages open
         * their screens with click events; the more icon works as in BaToolbarView.
         */
        @Override
        public void onClick(View v) {
            if (v == switchBaIcon) {
                activity.onBackPressed();
            } else if (v == searchIcon) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("search_box", 0, new Object[]{"ba_id", Long.valueOf(baId)})});
                Intent intent = SearchActivity.createIntent(activity, baId);
                activity.startActivity(intent);
            } else if (v == messageIcon) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("outside_notice_btn", StatisticsAPI.ReadSource.BA_HOMEPAGE)});
                Activity current = activity;
                current.startActivity(new Intent(current, MessageActivity.class));
            } else if (v == moreIcon) {
                if (page == null) {
                    return;
                }
                ExtButton[] buttons = page.getExtButtons();
                if (buttons == null) {
                    return;
                }
                Set skippedIds = BaButtonIds.getIdentifiers();

                List filteredList = Stream.of(buttons).filter((com.annimon.stream.function.Predicate<ExtButton>) button -> {
                    if (!TextUtils.isEmpty(button.getLink())) {
                        return true;
                    }
                    if (skippedIds.contains(button.getIdentifier())) {
                        return true;
                    }
                    return false;
                }).toList();

                String[] badges = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getBadge).toList().toArray(new String[0]);
                String[] icons = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getIcon).toList().toArray(new String[0]);
                String[] texts = (String[]) Stream.of(filteredList).map((com.annimon.stream.function.Function<ExtButton, String>) ExtButton::getText).toList().toArray(new String[0]);

                OptionsDialog optionsDialog = new OptionsDialog(activity, v);
                optionsDialog.listener = new BaButtonClickListenerChild(this, filteredList);
                optionsDialog.show(badges, icons, texts);
            } else if (v == adentryIcon) {
                // The ad link opens only when the config enables the interaction ad and gives a
                // link, while the click event is saved on every tap.
                if (page.getConfig() != null && page.getConfig().isInteractionAd()
                        && !TextUtils.isEmpty(page.getConfig().getInteractionLink())) {
                    AppUtils.openLink(activity, (String) null, page.getConfig().getInteractionLink(), false);
                }
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_ba_home_interaction_ad", null, new Object[]{"ba_id", Long.valueOf(baId)})});
            }
        }

        /**
         * Marks the header released and cancels the swing; called from the fragment's
         * onDestroyView.
         */
        @Override
        public void release() {
            released = true;
            if (interactionAnimator != null) {
                interactionAnimator.cancel();
                interactionAnimator = null;
            }
        }

        public Resources resources() {
            return appBar.getResources();
        }

        /**
         * Like BaToolbarView.bindPage without a title, plus the interaction ad entry.
         */
        @Override
        public void bindPage(BaPageV2 page) {
            this.page = page;
            if (page.getBaInfo() != null) {
                baNameView.setText(page.getBaInfo().getName());
                memberCountView.setText(AppUtils.formatCount(page.getBaInfo().getMemberCnt()));
            }

            BaMember jacket = page.getJacket();
            if (jacket == null || !jacket.isJoin()) {
                joinedText.setVisibility(View.VISIBLE);
                joinedText.setText(resources().getString(R.string.no_joined_tips));
                joinedText.setTextColor(resources().getColor(R.color.white));
                joinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
                if (lightTheme) {
                    toolbarJoinedText.setVisibility(View.VISIBLE);
                }
                toolbarJoinedText.setText(resources().getString(R.string.no_joined_tips));
                toolbarJoinedText.setTextColor(resources().getColor(R.color.white));
                toolbarJoinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
            } else {
                joinedText.setVisibility(View.GONE);
                toolbarJoinedText.setVisibility(View.GONE);
            }

            boolean isManager = this.page != null && this.page.getJacket() != null && this.page.getJacket().isManager();
            if (lightTheme) {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
            } else {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            }
            String[] avatarList = page.getUserAvatars();
            if (AppUtils.lengthOf(avatarList) > 0) {
                AppUtils2.loadImage(avatar1, avatarList[0], true, true, 0, 0);
                avatar1.setVisibility(View.VISIBLE);
                avatarMore.setVisibility(View.VISIBLE);
            } else {
                avatar1.setVisibility(View.GONE);
                avatarMore.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 1) {
                AppUtils2.loadImage(avatar2, avatarList[1], true, true, 0, 0);
                avatar2.setVisibility(View.VISIBLE);
            } else {
                avatar2.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 2) {
                AppUtils2.loadImage(avatar3, avatarList[2], true, true, 0, 0);
                avatar3.setVisibility(View.VISIBLE);
            } else {
                avatar3.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 3) {
                AppUtils2.loadImage(avatar4, avatarList[3], true, true, 0, 0);
                avatar4.setVisibility(View.VISIBLE);
            } else {
                avatar4.setVisibility(View.GONE);
            }
            if (AppUtils.lengthOf(avatarList) > 4) {
                AppUtils2.loadImage(avatar5, avatarList[4], true, true, 0, 0);
                avatar5.setVisibility(View.VISIBLE);
            } else {
                avatar5.setVisibility(View.GONE);
            }

            // Rebinding cancels any running swing first, so animators do not pile up when the page
            // loads again.
            if (page.getConfig() != null && page.getConfig().isInteractionAd()) {
                adentryIcon.setVisibility(View.VISIBLE);

                if (interactionAnimator != null) {
                    interactionAnimator.cancel();
                    interactionAnimator = null;
                }

                // 互动广告入口左右摇摆
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(adentryIcon, "rotation", new float[]{0.0F, -7.0F, 0.0F, 7.0F, 0.0F, -7.0F, 0.0F, 7.0F, 0.0F});
                // The keyframes 0, -7, 0, 7 twice make two left-right swings of 7 degrees within
                // one second at constant speed.
                anim1.setDuration(1000);
                anim1.setInterpolator(new LinearInterpolator());

                // InteractionAnimatorListener receives this header and the end of the set.
                interactionAnimator = new AnimatorSet();
                interactionAnimator.playSequentially(anim1);
                interactionAnimator.addListener(new InteractionAnimatorListener(this));
                interactionAnimator.start();

                // A show event is saved on every bind that has the ad enabled.
                Stats.saveEvents(new StatsEvent[]{new ShowEvent("ba_home_interaction_ad", null, new Object[]{"ba_id", Long.valueOf(baId)})});
            } else {
                adentryIcon.setVisibility(View.GONE);
            }
            boolean hasBadge = page.getExtButtons() != null && Stream.of(page.getExtButtons()).filter((com.annimon.stream.function.Predicate<ExtButton>) button -> button.getBadge() != null).count() > 0L;
            moreBadge.setVisibility(hasBadge ? View.VISIBLE : View.INVISIBLE);
            moreButton.setVisibility((page.getExtButtons() != null && page.getExtButtons().length > 0) ? View.VISIBLE : View.GONE);
        }

        /**
         * Same rules as BaToolbarView.updateJoinState.
         */
        @Override
        public void updateJoinState(BaMember jacket) {
            if (jacket == null || !jacket.isJoin()) {
                joinedText.setVisibility(View.VISIBLE);
                joinedText.setText(resources().getString(R.string.no_joined_tips));
                joinedText.setTextColor(resources().getColor(R.color.white));
                joinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
                if (lightTheme) {
                    toolbarJoinedText.setVisibility(View.VISIBLE);
                }
                toolbarJoinedText.setText(resources().getString(R.string.no_joined_tips));
                toolbarJoinedText.setTextColor(resources().getColor(R.color.white));
                toolbarJoinedText.setBackgroundResource(R.drawable.nojoined_tv_bg);
            } else {
                joinedText.setVisibility(View.GONE);
                toolbarJoinedText.setVisibility(View.GONE);
            }
            boolean isManager = page != null && page.getJacket() != null && page.getJacket().isManager();
            if (lightTheme) {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more_light : R.mipmap.ic_actionbar_option);
            } else {
                moreIcon.setImageResource(isManager ? R.mipmap.ic_actionbar_ba_manager_more : R.mipmap.ic_actionbar_ba_more);
            }
        }

        /**
         * Same as BaToolbarView.showJoined.
         */
        @Override
        public void showJoined() {
            joinedText.setText(resources().getString(R.string.is_joined));
            joinedText.setTextColor(resources().getColor(R.color.text_light_blue_color));
            joinedText.setBackgroundResource(R.drawable.isjoined_tv_bg);
            toolbarJoinedText.setVisibility(View.GONE);
        }

        /**
         * A count above 0 is shown as text; 0 or less hides the badge but keeps its space.
         */
        public void setMessageCount(int count) {
            if (count > 0) {
                messageCountView.setText(String.valueOf(count));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Calls the fragment makes on either header: bindPage after a page loads, showJoined after
     * joining, updateJoinState with a membership record, release from onDestroyView.
     */
    interface BaHeaderView {
        void bindPage(BaPageV2 page);

        void showJoined();

        void updateJoinState(BaMember jacket);

        void release();
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment reachable.
     */
    static class AutoPlayHandler extends Handler {
        /**
         * The what value of the rating message; onPause removes pending messages with it.
         */
        public static int autoPlayMessage = 1;
        public WeakReference<BaHomepageFragment> fragmentRef;

        public AutoPlayHandler(BaHomepageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * On the rating message it shows the rating on the post nearest the list centre, if the
         * fragment is still reachable.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == autoPlayMessage) {
                BaHomepageFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    showCenterRating(fragment);
                }
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsAdapter adapterOf(BaHomepageFragment owner) { return owner.adapter; }
    /**
     * The fragment's state is read and written by its helper classes through these, so the fields
     * above have more writers than the methods in this class.
     */
    public static AppBarLayout appBarOf(BaHomepageFragment owner) { return owner.appBar; }
    public static AutoPlayHandler autoPlayHandlerOf(BaHomepageFragment owner) { return owner.autoPlayHandler; }
    public static long baIdOf(BaHomepageFragment owner) { return owner.baId; }
    public static List<Feed> feedsOf(BaHomepageFragment owner) { return owner.feeds; }
    public static RadioButton flowRadioOf(BaHomepageFragment owner) { return owner.flowRadio; }
    public static View headerDividerOf(BaHomepageFragment owner) { return owner.headerDivider; }
    public static BaHeaderView headerOf(BaHomepageFragment owner) { return owner.header; }
    public static boolean isCollapsedOf(BaHomepageFragment owner) { return owner.isCollapsed; }
    public static boolean isFullscreenOf(BaHomepageFragment owner) { return owner.isFullscreen; }
    public static boolean isLoadingOf(BaHomepageFragment owner) { return owner.isLoading; }
    public static RecyclerView.LayoutManager layoutManagerOf(BaHomepageFragment owner) { return owner.layoutManager; }
    public static RadioButton listRadioOf(BaHomepageFragment owner) { return owner.listRadio; }
    public static int moduleCountOf(BaHomepageFragment owner) { return owner.moduleCount; }
    public static BaPageV2 pageOf(BaHomepageFragment owner) { return owner.page; }
    public static BaHomeFeedsPresenter presenterOf(BaHomepageFragment owner) { return owner.presenter; }
    public static RecyclerView recyclerViewOf(BaHomepageFragment owner) { return owner.recyclerView; }
    public static void setCollapsed(BaHomepageFragment owner, boolean value) { owner.isCollapsed = value; }
    public static void setFullscreen(BaHomepageFragment owner, boolean value) { owner.isFullscreen = value; }
    /**
     * The only writer of layoutManager, which the visible-range helpers depend on.
     */
    public static void setLayoutManager(BaHomepageFragment owner, RecyclerView.LayoutManager value) { owner.layoutManager = value; }
    public static void setLoading(BaHomepageFragment owner, boolean value) { owner.isLoading = value; }
    public static void setPage(BaHomepageFragment owner, BaPageV2 value) { owner.page = value; }
    public static void setShareHelper(BaHomepageFragment owner, ShareHandler value) { owner.shareHelper = value; }
    public static ShareHandler shareHelperOf(BaHomepageFragment owner) { return owner.shareHelper; }
    public static View toastViewOf(BaHomepageFragment owner) { return owner.toastView; }
    public static FeedsPostViewHolder.ImageClickListener videoListenerOf(BaHomepageFragment owner) { return owner.videoListener; }
    public static LoadMoreFooter loadMoreFooterOf(BaHomepageFragment owner) { return owner.loadMoreFooter; }
    /**
     * Sets loadMoreFooter, which onDataLoaded needs before a non-empty batch arrives and which the
     * footer checks compare against.
     */
    public static void setPager(BaHomepageFragment owner, LoadMoreFooter value) { owner.loadMoreFooter = value; }
    /**
     * Returns the same decoration as createItemDecoration.
     */
    public DividerItemDecoration createLoader() { return createItemDecoration(); }
}
