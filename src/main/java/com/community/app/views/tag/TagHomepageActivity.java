/*
 * Shows the homepage of one tag or album: a collapsing header filled from the tag detail response,
 * above a RecyclerView feed that mixes the detail's modules with posts loaded by a
 * TagFeedAdsPresenter. onCreate finds the views, attaches the listeners and calls fetchTagDetail.
 * The separate listener and callback classes change this screen's state through the static
 * accessors, and the header is filled by applyTagDetail, bindAlbumHeader and bindChildTags.
 * onDataLoaded rebuilds feedList, and the video helpers choose one visible holder to play while
 * stopping, pausing or releasing the others. Album collecting and post creation run as RxJava
 * chains held in one CompositeDisposable, which onDestroy clears.
 */
package com.community.app.views.tag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.community.app.XApplication;
import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.BaPageV2;
import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagDetailPageV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.PostRatingView;
import com.community.app.views.album.SelectChapterActivity;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.postcreate.CreatePostBeginActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.core.ObservableAdapter;

import app.client.core.DateUtils;
import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedPostHolder;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.VideoPlayerView;
import app.common.util.CommonUtils;
import cache.CacheManager;
import app.event.FeedsPostResult;
import app.event.IdStatusEvent;
import app.event.SeqEvent;
import app.event.TokenEvent;
import app.client.core.playback.manager.PlaybackManager;
import app.post.ui.PublishWindowManager;
import app.post.ui.SelectJacketDialog;
import app.prefs.AppPrefs;
import app.discover.ba.MyBaHomeFragment;
import app.discover.ba.RecBaCardFragment;
import app.tag.AppBarOffsetListener;
import app.tag.HomepageLoadListener;
import app.client.core.views.tag.CollectAnimatorListener;
import app.tag.DismissPopupTask;
import app.tag.HomepageBlurListener;
import app.tag.HomepageRefreshCallback;
import app.tag.PostMediaClickListener;
import app.tag.TagFeedAdsPresenter;
import app.tag.TagHomepageDataCallback;
import app.tag.TagHomepageDecoration;
import app.tag.TagHomepageFeedAdapter;
import app.tag.TagHomepageRefreshListener;
import app.tag.TagHomepageScrollListener;
import app.tag.TagHomepageShareClickListener;
import app.util.Logger;
import app.ui.LoginFacebookLauncher;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import app.share.ShareSession;
import app.share.ShareHandler;
import app.util2.AppUtils;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.ui.common.LoadMoreScrollListener;
import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.community.util.CommunityApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagHomepageActivity extends MvpListActivity<BaPostWrapper, PagedListView<BaPostWrapper>, TagFeedAdsPresenter> implements PagedListView<BaPostWrapper>, View.OnClickListener {

    /**
     * Tag ids of the tag homepages currently alive, in the order they were created. onCreate
     * appends the id and onDestroy removes it. createIntent compares the last entry with the
     * requested id so that a tap on the tag already on top does not stack a second copy of the
     * same page.
     */
    public static LinkedList<Integer> recentTagIds = new LinkedList<>();

    /**
     * Pagination footer for the feed. The accessors assign it, not onCreate, so code here checks
     * it for null before use. onDataLoaded is the exception: it reads its footerView as soon as a
     * page holds posts.
     */
    public LoadMoreFooter paginator;
    /**
     * Share session that receives every activity result after this screen's own request codes are
     * handled. onDestroy releases it and sets it to null.
     */
    public ShareHandler resultListener;
    /**
     * Latest tag detail response. The album buttons, the create-post flow and onDataLoaded read
     * it, and each of them treats null as nothing loaded yet.
     */
    public TagDetailPageV2 tagDetail;
    /**
     * Ba page used by startCreatePost. The post button does nothing until this is set.
     */
    public BaPageV2 tagPage;

    public View childTagsView;
    public TextView childTagsMoreView;
    public LinearLayout childTagsContainer;

    public boolean hideCover;
    /**
     * Chapter order sent as the "order" parameter of the detail request. The sort button flips it
     * between 1 and 0, and 1 shows the descending label.
     */
    public int sortOrder = 1;
    public TextView sortView;

    /**
     * Loading flag kept for the helper classes, which read and write it through isLoading and
     * setLoading.
     */
    public boolean loading = false;

    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public int tagId;
    public TextView tagNameView;
    public TextView tagDescView;
    public TextView tagSummaryView;
    public TextView floatTextView;

    // 合集主页头部的子视图
    public View albumViews;
    public TextView collectView;
    public TextView readView;

    // 合集信息
    public View albumInfoView;
    public SimpleDraweeView albumCoverView;
    public TextView albumTitleView;
    public TextView chapterIndexView;
    public SimpleDraweeView albumAvatarView;
    public TextView posterNameView;
    public TextView albumSummaryView;
    public TextView albumFloatTextView;

    public ImageView addPostImage;

    public TextView titleView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public View tagInfoView;
    public SimpleDraweeView tagCoverView;
    public LinearLayout headerContainer;
    /**
     * Backing list of feedAdapter. onDataLoaded clears and refills it on every page, so it only
     * holds the last page's modules and posts.
     */
    public List<Feed> feedList;
    public FeedsAdapter feedAdapter;

    /**
     * True while the media viewer is open. It blocks auto-play in isAutoPlayAllowed and blocks
     * rating prompts in showRating and the TokenEvent handler.
     */
    public boolean mediaViewing = false;

    /**
     * Holds the create-post and album-favorite subscriptions. startCreatePost clears it before it
     * starts a new chain, which also disposes any favorite request still pending.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Posts MSG_PLAY_CHECK messages that lead to showRating. onPause removes pending messages so
     * that no prompt appears while the screen is hidden.
     */
    public TagHomepageHandler handler = new TagHomepageHandler(this);

    /**
     * Gate read by isAutoPlayAllowed together with the saved auto-play mode.
     */
    public boolean autoPlayEnabled = true;
    /**
     * Counts successful automatic starts in playVideoAt.
     */
    public int autoPlayCount = 0;
    /**
     * Set by handleVisibility(false) when the visible video was playing. handleVisibility(true)
     * reads it to decide between pausing the other videos and resetting the found video.
     */
    public boolean resumeVideoPending = true;
    /**
     * Number of leading feedList entries that come from the detail modules rather than from posts.
     * onDataLoaded recomputes it on every load.
     */
    public int moduleCount;

    /**
     * Post id and media index returned from the viewer (request 203). handleVisibility(true) uses
     * them to resume that video instead of resetting it. A post id of 0 means nothing came back.
     */
    public long returnPostId = 0L;
    public int returnMediaIndex = 0;

    /**
     * Image and video tap listener given to the feed holders; it leads to openMediaItem.
     */
    public FeedsPostViewHolder.ImageClickListener playerListener = new PostMediaClickListener(this);

    /**
     * Keeps only a WeakReference to the activity, so a message still queued after the screen is
     * gone finds null and does nothing.
     */
    public static class TagHomepageHandler extends Handler {
        public static int MSG_PLAY_CHECK = 1;

        public WeakReference<TagHomepageActivity> activityRef;

        public TagHomepageHandler(TagHomepageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Only MSG_PLAY_CHECK is acted on. Any other message code is passed to the Handler base
         * and otherwise ignored.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_CHECK) {
                TagHomepageActivity activity = activityRef.get();
                if (activity != null) {
                    TagHomepageActivity.showRating(activity);
                }
            }
        }
    }

    /**
     * Opens the homepage of the Tag stored in the clicked view's tag. createIntent returns null
     * when that tag's page is already on top, and then nothing starts.
     */
    public View.OnClickListener tagClickListener = v -> {
        if (v.getTag() instanceof Tag) {
            Tag tag = (Tag) v.getTag();
            Intent in = TagHomepageActivity.createIntent(TagHomepageActivity.this, tag.getTagId(), tag.getTagType());
            if (in != null) {
                startActivity(in);
            }
        }
    };

    /**
     * Opens the post of the Chapter stored in the clicked view's tag, at media index 0.
     */
    public View.OnClickListener chapterClickListener = v -> {
        if (v.getTag() instanceof Chapter) {
            Chapter chapter = (Chapter) v.getTag();
            v.getContext().startActivity(PostDetailActivity.createIntent(v.getContext(), chapter.getPostId(), 0));
        }
    };

    /**
     * Static accessors used by the listener and callback classes to read and change this
     * activity's state. Several of them return the same field under different names. Setters
     * return the value they stored, and decrementModuleCount returns the count from before the
     * decrement.
     */
    public static FeedsPostViewHolder.ImageClickListener getImageClickListener(TagHomepageActivity activity) {
        return activity.playerListener;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(TagHomepageActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static void callFetchTagDetail(TagHomepageActivity activity) {
        activity.fetchTagDetail();
    }

    public static MvpPresenter getPresenter(TagHomepageActivity activity) {
        return activity.presenter;
    }

    public static ShareHandler getResultListener(TagHomepageActivity activity) {
        return activity.resultListener;
    }

    public static void callOpenMediaItem(TagHomepageActivity activity, PostMediaView imageView, FeedsPost post, int index) {
        activity.openMediaItem(imageView, post, index);
    }

    public static boolean isLoading(TagHomepageActivity activity) {
        return activity.loading;
    }

    public static void callApplyTagDetail(TagHomepageActivity activity, TagDetailPageV2 detail) {
        activity.applyTagDetail(detail);
    }

    public static TagHomepageHandler getHandler(TagHomepageActivity activity) {
        return activity.handler;
    }

    public static void callUpdateCollectState(TagHomepageActivity activity) {
        activity.updateCollectState();
    }

    public static boolean isDestroyed(TagHomepageActivity activity) {
        return activity.destroyed;
    }

    public static RecyclerView.LayoutManager getLayoutManager(TagHomepageActivity activity) {
        return activity.layoutManager;
    }

    public static LoadMoreFooter getPaginator(TagHomepageActivity activity) {
        return activity.paginator;
    }

    public static MvpPresenter presenterOf(TagHomepageActivity activity) {
        return activity.presenter;
    }

    public static FeedsAdapter getFeedAdapter(TagHomepageActivity activity) {
        return activity.feedAdapter;
    }

    public static MvpPresenter accessPresenter(TagHomepageActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter readPresenter(TagHomepageActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter currentPresenter(TagHomepageActivity activity) {
        return activity.presenter;
    }

    public static LinearLayout getHeaderContainer(TagHomepageActivity activity) {
        return activity.headerContainer;
    }

    public static View getTagInfoView(TagHomepageActivity activity) {
        return activity.tagInfoView;
    }

    public static View getAlbumInfoView(TagHomepageActivity activity) {
        return activity.albumInfoView;
    }

    public static TextView getTitleView(TagHomepageActivity activity) {
        return activity.titleView;
    }

    public static int getModuleCount(TagHomepageActivity activity) {
        return activity.moduleCount;
    }

    public static int decrementModuleCount(TagHomepageActivity activity) {
        return activity.moduleCount--;
    }

    public static boolean destroyedOf(TagHomepageActivity activity) {
        return activity.destroyed;
    }

    public static ImageView getAddPostImage(TagHomepageActivity activity) {
        return activity.addPostImage;
    }

    public static boolean readDestroyed(TagHomepageActivity activity) {
        return activity.destroyed;
    }

    public static AppBarLayout getAppBarLayout(TagHomepageActivity activity) {
        return activity.appBarLayout;
    }

    public static boolean isMediaViewing(TagHomepageActivity activity) {
        return activity.mediaViewing;
    }

    public static boolean checkDestroyed(TagHomepageActivity activity) {
        return activity.destroyed;
    }

    public static boolean setLoading(TagHomepageActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static void callBindAlbumHeader(TagHomepageActivity activity, TagDetailPageV2 detail) {
        activity.bindAlbumHeader(detail);
    }

    public static boolean setHideCover(TagHomepageActivity activity, boolean hideCover) {
        activity.hideCover = hideCover;
        return hideCover;
    }

    public static void callBindChildTags(TagHomepageActivity activity, TagDetailPageV2 detail) {
        activity.bindChildTags(detail);
    }

    public static void callScrollAndPlay(TagHomepageActivity activity, int direction, int startIndex) {
        activity.scrollAndPlay(direction, startIndex);
    }

    public static int setModuleCount(TagHomepageActivity activity, int moduleCount) {
        activity.moduleCount = moduleCount;
        return moduleCount;
    }

    public static boolean setMediaViewing(TagHomepageActivity activity, boolean mediaViewing) {
        activity.mediaViewing = mediaViewing;
        return mediaViewing;
    }

    public static TagDetailPageV2 setTagDetail(TagHomepageActivity activity, TagDetailPageV2 detail) {
        activity.tagDetail = detail;
        return detail;
    }

    public static RecyclerView.LayoutManager setLayoutManager(TagHomepageActivity activity, RecyclerView.LayoutManager manager) {
        activity.layoutManager = manager;
        return manager;
    }

    public static LoadMoreFooter setPaginator(TagHomepageActivity activity, LoadMoreFooter paginator) {
        activity.paginator = paginator;
        return paginator;
    }

    public static void callLoadBaPage(TagHomepageActivity activity, long baId) {
        activity.loadBaPage(baId);
    }

    public static BaPageV2 setTagPage(TagHomepageActivity activity, BaPageV2 page) {
        activity.tagPage = page;
        return page;
    }

    public static ShareHandler setResultListener(TagHomepageActivity activity, ShareHandler listener) {
        activity.resultListener = listener;
        return listener;
    }

    public static boolean echoFlag(TagHomepageActivity activity, boolean flag) {
        return flag;
    }

    /**
     * Returns true only when no viewer is open, auto-play is enabled and the activity is alive,
     * and the saved mode allows it. Mode ordinal 0 never allows, ordinal 1 allows only when
     * getNetworkType returns 1, ordinal 2 always allows, and any other ordinal never allows.
     */
    public static boolean isAutoPlayAllowed(TagHomepageActivity activity) {
        boolean viewing = activity.mediaViewing;
        boolean allowed = false;
        if (!viewing && activity.autoPlayEnabled && !activity.destroyed) {
            int ordinal = AppPrefs.getAutoPlayMode().ordinal();
            // Ternary: for ordinal 1 the network check decides; for every other non-zero ordinal
            // the result is whether it equals 2.
            if (ordinal != 0 && (ordinal != 1 ? ordinal == 2 : AppUtils.getNetworkType(activity.getContext()) == 1)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Moves playback to the next video inside the first visible post holder that has a video view.
     * It stops every visible video, advances the media index with wrap-around, and asks the medias
     * layout to play that index. If the play does not start, the loop goes on to the next visible
     * holder.
     */
    public static void autoPlayNext(TagHomepageActivity activity) {
        int firstVisiblePosition = activity.getFirstVisiblePosition();
        int lastVisiblePosition = activity.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder viewHolder = (FeedsPostViewHolder) holder;
                if (viewHolder.getVideoView() != null) {
                    int videoViewIndex = viewHolder.mediasLayout.getVideoViewIndex();
                    PostMedia[] medias = null;
                    activity.stopOtherVideos(null);
                    FeedsPost post = viewHolder.post;
                    PostSummary summary = post != null ? post.getPostSummary() : null;
                    if (summary != null) {
                        medias = summary.getMediaList();
                    }
                    // A negative index means the holder has no current video slot, so that holder
                    // is skipped.
                    if (medias != null && videoViewIndex >= 0) {
                        // wrap around after the last media, at most nine medias
                        if (++videoViewIndex >= 9 || videoViewIndex >= medias.length) {
                            videoViewIndex = 0;
                        }
                        // Example: with index 2 and three medias the increment gives 3, which is
                        // at least the length, so playback wraps to 0. With index 8 and twelve
                        // medias it gives 9, which also wraps because of the nine-media cap.
                        boolean played = viewHolder.mediasLayout.playVideo(post, activity.feedAdapter.readSource, videoViewIndex);
                        Logger.concatFlag("autoPlayNext index: ", played);
                        if (played) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The order is fixed: the tag id must be read before it is recorded in recentTagIds, and the
     * views must exist before the listeners are set. The detail fetch comes last because its
     * callback fills those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getIntent().getIntExtra("extra.tag_id", 0);
        // Recorded before any navigation can happen, so createIntent can tell that this tag's page
        // is on top.
        recentTagIds.add(tagId);
        setContentView(R.layout.activity_tag_homepage);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.tv_toolbar_title);

        tagInfoView = findViewById(R.id.tag_info);
        tagCoverView = findViewById(R.id.sdv_tag_cover);
        tagNameView = findViewById(R.id.tv_tag_name);
        tagDescView = findViewById(R.id.tv_tag_desc);
        tagSummaryView = findViewById(R.id.tv_tag_summary);
        floatTextView = findViewById(R.id.tv_float_text);

        albumInfoView = findViewById(R.id.album_info);
        albumCoverView = findViewById(R.id.sdv_album_cover);
        albumTitleView = findViewById(R.id.tv_album_title);
        chapterIndexView = findViewById(R.id.tv_chapter_index);
        albumAvatarView = findViewById(R.id.sdv_album_avatar);
        posterNameView = findViewById(R.id.tv_poster_name);
        albumSummaryView = findViewById(R.id.tv_album_summary);
        albumFloatTextView = findViewById(R.id.tv_album_float_text);

        appBarLayout = findViewById(R.id.appbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Header collapse offsets go to AppBarOffsetListener, which gets this activity to update
        // the toolbar.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        addPostImage = findViewById(R.id.add_post_img);
        addPostImage.setOnClickListener(this);
        // Hidden until something else reveals it. getAddPostImage gives the helper classes access
        // to it.
        addPostImage.setVisibility(View.INVISIBLE);

        albumViews = findViewById(R.id.album_views);
        collectView = findViewById(R.id.tv_collect);
        readView = findViewById(R.id.tv_read);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerview);
        // The RecyclerView gets its own LinearLayoutManager here, but the layoutManager field is
        // set only through setLayoutManager. Until then getFirstVisiblePosition and
        // getLastVisiblePosition both return 0.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        feedList = new ArrayList<>();
        feedAdapter = new TagHomepageFeedAdapter(this, feedList);
        feedAdapter.readSource = StatisticsAPI.ReadSource.TAG;
        // Reads presenter.nativeAds, so the presenter must already exist at this point in
        // onCreate.
        feedAdapter.itemsById = presenter.nativeAds;
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // All header content (album chapters, child tags) is added into this one vertical
        // container, which is the adapter's only header view. bindChildTags removes the header
        // again when the container stays empty.
        feedAdapter.setHeaderView(headerContainer);
        recyclerView.setAdapter(feedAdapter);
        swipeRefreshLayout.setOnRefreshListener(new TagHomepageRefreshListener(this));
        // Pull-to-refresh stays off until onDataLoaded has shown the first page.
        swipeRefreshLayout.setEnabled(false);

        // 收藏专辑
        findViewById(R.id.album_collect).setOnClickListener(v -> {
            // Album collect button: if the album is already collected (favourite state above 0),
            // removal first asks for confirmation in a dialog. Otherwise the collect toggles at
            // once. Without a loaded detail or album info the tap is ignored.
            if (tagDetail == null) {
                return;
            }
            TagDetailPageV2.AlbumData albumData = tagDetail.getAlbumData();
            if (albumData == null || albumData.getAlbumInfo() == null) {
                return;
            }

            if (albumData.getFavState() > 0) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_album_remove_collect, null);
                final AlertDialog dialog = Logger.createDialog(TagHomepageActivity.this, true);
                dialog.setView(view, 0, 0, 0, 0);
                dialog.setCanceledOnTouchOutside(true);

                view.findViewById(R.id.cancel).setOnClickListener(cancelView -> {
                    dialog.dismiss();
                });
                view.findViewById(R.id.close).setOnClickListener(cancelView -> {
                    dialog.dismiss();
                });
                // Only the confirm button toggles. Cancel, close and touches outside the dialog
                // just dismiss it.
                view.findViewById(R.id.sure).setOnClickListener(cancelView -> {
                    toggleAlbumCollect(collectView);
                    dialog.dismiss();
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            } else {
                toggleAlbumCollect(collectView);
            }
        });
        // 阅读专辑
        findViewById(R.id.album_read).setOnClickListener(v -> {
            if (tagDetail == null) {
                return;
            }
            TagDetailPageV2.AlbumData albumData = tagDetail.getAlbumData();
            Album album = albumData != null ? albumData.getAlbumInfo() : null;
            if (album == null) {
                return;
            }
            // Reading starts at the chapter post saved for this album when the saved id is
            // positive. Otherwise it starts at the album's first chapter, and the label switches
            // to continue reading so that a return to this screen shows the right text.
            long postId = CommunityApi.getAlbumReadChapter(TagHomepageActivity.this, album.getAlbumId());
            if (postId > 0) {
                startActivity(PostDetailActivity.createIntent(v.getContext(), postId, 0));
            } else if (album.getFirstChapter() != null) {
                readView.setText(R.string.album_continue_read);
                Chapter chapter = album.getFirstChapter();
                startActivity(PostDetailActivity.createIntent(v.getContext(), chapter.getPostId(), 0));
            }
        });
        // 合集简介
        albumSummaryView.setClickable(true);
        // Tapping the summary expands it to at most 100 lines and replaces the ellipsized text
        // with the full summary.
        albumSummaryView.setOnClickListener(v -> {
            if (tagDetail == null) {
                return;
            }
            TagDetailPageV2.AlbumData albumData = tagDetail.getAlbumData();
            Album album = albumData != null ? albumData.getAlbumInfo() : null;
            if (album == null) {
                return;
            }
            albumSummaryView.setMaxLines(100);
            albumSummaryView.setText(album.getSummary());
        });

        // Item clicks in the feed go to TagHomepageShareClickListener.
        feedAdapter.itemClickListener = new TagHomepageShareClickListener(this);

        // Scroll changes go to TagHomepageScrollListener, which is wired to this activity.
        recyclerView.addOnScrollListener(new TagHomepageScrollListener(this));

        // EventBus throws on a second registration of the same subscriber, so registration is
        // guarded. onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(TagHomepageActivity.this)) {
            EventBus.getDefault().register(TagHomepageActivity.this);
        }

        // Called once here; the sort button calls it again with the changed order.
        fetchTagDetail();
    }

    /**
     * Requests the detail page for the current tagId and sortOrder. The response is handled by
     * TagHomepageDataCallback, not returned here, so nothing in this method changes the views.
     */
    public final void fetchTagDetail() {
        int tagId = this.tagId;
        int order = this.sortOrder;
        TagHomepageDataCallback callback = new TagHomepageDataCallback(this);
        CommonParams params = new CommonParams("https://api.example/api/ba/tags/detail_page_v2");
        params.values.put("tag_id", tagId);
        params.values.put("order", order);
        // The parameters are sent as JSON text together with the request path. The callback
        // receives the result parsed as TagDetailPageV2.
        Logger.requestData(TagDetailPageV2.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * Fills the tag part of the header. Name, description, intro and float text each show only
     * when present. The cover decides the header background: infoStyle 1 or a missing cover
     * collapses the top background to height 0 and uses a plain white app bar. Any other style
     * prefetches the cover for the blur listener and loads it into the cover view.
     */
    public final void applyTagDetail(TagDetailPageV2 detail) {
        Tag tag = detail.getTag();
        if (tag != null && tag.getName() != null) {
            String tagName = tag.getName();
            tagNameView.setText(tagName);
            titleView.setText(tagName);
        }
        // A null tag hides the summary but leaves the description and float text views as they
        // were.
        if (tag != null) {
            tagDescView.setText(tag.getDesc());
            if (!TextUtils.isEmpty(tag.getIntro())) {
                tagSummaryView.setText(tag.getIntro());
                tagSummaryView.setVisibility(View.VISIBLE);
            } else {
                tagSummaryView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tag.getFloatTxt())) {
                floatTextView.setText(tag.getFloatTxt());
                floatTextView.setVisibility(View.VISIBLE);
            } else {
                floatTextView.setVisibility(View.GONE);
            }
        } else {
            tagSummaryView.setVisibility(View.GONE);
        }
        TagDetailPageV2.StyleConfig styleConfig = detail.getStyleConfig();
        if (tag != null && !TextUtils.isEmpty(tag.getCover())) {
            // infoStyle 1 wins even when a cover exists: the cover is never loaded in that case.
            if (styleConfig != null && styleConfig.getInfoStyle() == 1) {
                findViewById(R.id.bg_top).getLayoutParams().height = 0;
                collapsingToolbar.setBackgroundColor(Color.TRANSPARENT);
                appBarLayout.setBackgroundColor(Color.WHITE);
            } else {
                String coverUrl = tag.getCover();
                AppUtils.prefetchImage(getContext(), coverUrl, 0, 0, new HomepageBlurListener(this));
                AppUtils.loadImage(tagCoverView, tag.getCover(), true, true, 0, 0);
            }
        } else {
            findViewById(R.id.bg_top).getLayoutParams().height = 0;
            collapsingToolbar.setBackgroundColor(Color.TRANSPARENT);
            appBarLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Shows the album buttons only when the detail has album data. A favourite state above 0 shows
     * the collected icon and text, and 0 or less shows the collect ones. toggleAlbumCollect's
     * error path calls this after it restores the old state.
     */
    public final void updateCollectState() {
        if (tagDetail == null) {
            albumViews.setVisibility(View.GONE);
            return;
        }
        TagDetailPageV2.AlbumData albumData = tagDetail.getAlbumData();
        if (albumData == null) {
            albumViews.setVisibility(View.GONE);
            return;
        }

        albumViews.setVisibility(View.VISIBLE);
        if (albumData.getFavState() > 0) {
            collectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_album_collected, 0, 0, 0);
            collectView.setText(R.string.album_collected);
        } else {
            collectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_album_collect, 0, 0, 0);
            collectView.setText(R.string.album_collect);
        }
    }

    public final void updateSortButton() {
        if (sortView == null) {
            return;
        }
        // Order 1 shows the descending label and icon, and any other value shows the plain sort
        // label.
        if (sortOrder == 1) {
            sortView.setText(R.string.album_homepage_chapters_sort_desc);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort_desc, 0);
        } else {
            sortView.setText(R.string.album_homepage_chapters_sort);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort, 0);
        }
    }

    /**
     * Releases the visible holders whose video has completed, leaving holders that are still
     * playing or paused untouched.
     */
    public void releaseCompletedVideos() {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof FeedPostHolder) {
                FeedPostHolder viewHolder = (FeedPostHolder) holder;
                if (viewHolder.getVideoView() != null && viewHolder.getVideoView().isCompleted()) {
                    viewHolder.release();
                }
            }
        }
    }

    /**
     * Loads the ba page for baId. HomepageLoadListener receives the result.
     */
    public final void loadBaPage(long baId) {
        CommunityApi.loadBaPage(baId, new HomepageLoadListener(this));
    }

    /**
     * Fills the album header. It needs album data with album info, and it dereferences both
     * without checks. It sets the title, float text and read label, ellipsizes the summary with an
     * expand prompt, and shows the chapter count. The cover is handled like the tag cover unless
     * hideCover is set. When there are latest chapters, it appends a chapter list with a sort
     * toggle and an optional "more" entry to headerContainer.
     */
    public final void bindAlbumHeader(TagDetailPageV2 detail) {
        TagDetailPageV2.AlbumData albumData = detail.getAlbumData();
        Album album = albumData.getAlbumInfo();
        if (album.getTitle() != null) {
            albumTitleView.setText(album.getTitle());
            titleView.setText(album.getTitle());
        }
        if (detail.getTag() != null) {
            if (!TextUtils.isEmpty(detail.getTag().getFloatTxt())) {
                albumFloatTextView.setText(detail.getTag().getFloatTxt());
                albumFloatTextView.setVisibility(View.VISIBLE);
            } else {
                albumFloatTextView.setVisibility(View.GONE);
            }
        }

        // The read label depends on whether a chapter of this album has been read before, which is
        // a positive saved post id.
        long postId = CommunityApi.getAlbumReadChapter(TagHomepageActivity.this, album.getAlbumId());
        if (postId > 0L) {
            readView.setText(R.string.album_continue_read);
        } else {
            readView.setText(R.string.album_read);
        }

        // The first character of the prompt is left unstyled. The grey colour and the 0.93
        // relative size apply from index 1 to the end.
        String prompt = Logger.concatText("…  ", getResources().getString(R.string.expandable_text_prompt));
        SpannableString end = new SpannableString(prompt);
        end.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")),
                1, prompt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        end.setSpan(new RelativeSizeSpan(0.93f),
                1, prompt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AppUtils.setEllipsizedText(albumSummaryView, album.getSummary(), end);
        // Finished and unfinished albums use different format strings, both filled with the
        // highest chapter index.
        if (album.isFinished()) {
            chapterIndexView.setText(getResources().getString(R.string.album_max_chapter_index_finish_format, album.getMaxChapterIndex()));
        } else {
            chapterIndexView.setText(getResources().getString(R.string.album_max_chapter_index_format, album.getMaxChapterIndex()));
        }
        AppUtils.loadImage(albumAvatarView, album.getAvatar(), true, true, 0, 0);
        posterNameView.setText(album.getNickname() != null ? album.getNickname() : "");

        TagDetailPageV2.StyleConfig styleConfig = detail.getStyleConfig();
        if (!TextUtils.isEmpty(album.getCover())) {
            if (styleConfig != null && styleConfig.getInfoStyle() == 1) {
                findViewById(R.id.bg_top).getLayoutParams().height = 0;

                collapsingToolbar.setBackgroundColor(Color.TRANSPARENT);
                appBarLayout.setBackgroundColor(Color.WHITE);
            } else if (!hideCover) {
                String coverUrl = album.getCover();
                AppUtils.prefetchImage(getContext(), coverUrl, 0, 0, new HomepageBlurListener(this));
                AppUtils.loadImage(albumCoverView, album.getCover(), true, true, 0, 0);
            }
        } else {
            findViewById(R.id.bg_top).getLayoutParams().height = 0;
            collapsingToolbar.setBackgroundColor(Color.TRANSPARENT);
            appBarLayout.setBackgroundColor(Color.WHITE);
        }

        // The chapter block is built only for a non-empty latest-chapters array. With none,
        // nothing is added to headerContainer for chapters.
        if (albumData.getLatestChapters() != null && albumData.getLatestChapters().length > 0) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);

            View headerView = getLayoutInflater().inflate(R.layout.layout_album_homepage_header, recyclerView, false);
            sortView = headerView.findViewById(R.id.tv_sort);
            // Flips the order between 0 and 1, shows the refresh spinner and fetches the detail
            // again with the new order. The button label is updated right away, before the
            // response arrives.
            sortView.setOnClickListener(v -> {
                if (sortOrder == 0) {
                    sortOrder = 1;
                } else {
                    sortOrder = 0;
                }
                swipeRefreshLayout.setRefreshing(true);
                fetchTagDetail();

                updateSortButton();
            });
            container.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateSortButton();

            // One row per latest chapter. Each row carries its Chapter as the view tag, so the
            // shared chapterClickListener can open the right post.
            for (Chapter chapter : albumData.getLatestChapters()) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_album_chapter, container, false);
                SimpleDraweeView coverView = view.findViewById(R.id.sdv_cover);
                TextView titleView = view.findViewById(R.id.tv_title);
                TextView updateView = view.findViewById(R.id.tv_last_update);
                AppUtils.loadImage(coverView, chapter.getChapterCover(), true, true, 0, 0);
                // Row title is the prefix string, the chapter index, " - " and the chapter title.
                // For example, index 3 titled "Start" gives the prefix followed by "3 - Start".
                titleView.setText(Logger.builder("Tập ").append(chapter.getChapterIndex()).append(" - ")
                        .append(chapter.getChapterTitle()).toString());
                updateView.setText(DateUtils.formatRelativeTime(view.getContext(), chapter.getUpdatedAt()));
                view.setTag(chapter);
                view.setOnClickListener(chapterClickListener);
                container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // The "more" entry appears only when fewer chapters are listed than the album holds.
            // For example, 5 listed of 40 shows it, and 40 of 40 does not.
            if (albumData.getLatestChapters().length < album.getChapterCnt()) {
                TextView moreView = new TextView(this);
                moreView.setTextSize(14);
                moreView.setTextColor(Color.parseColor("#2C2E35"));
                moreView.setBackgroundResource(R.drawable.bg_album_ba_name);
                moreView.setGravity(Gravity.CENTER);
                moreView.setText(R.string.expandable_text_prompt);

                // Margins are 12dp on the sides, 10dp on top and 17dp below, and the entry height
                // is 30dp, all converted to pixels for the current display density.
                int marginX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                int moreHeight = (int) Logger.dimension(this, TypedValue.COMPLEX_UNIT_DIP, 30);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, moreHeight);
                params.leftMargin = marginX;
                params.topMargin = (int) Logger.dimension(this, TypedValue.COMPLEX_UNIT_DIP, 10);
                params.rightMargin = marginX;
                params.bottomMargin = (int) Logger.dimension(this, TypedValue.COMPLEX_UNIT_DIP, 17);
                container.addView(moreView, params);

                // Opens the chapter picker with the current order. A chapter chosen there comes
                // back as request 306 and is opened in onActivityResult.
                moreView.setOnClickListener(v -> {
                    Intent intent = SelectChapterActivity.createIntent(TagHomepageActivity.this, album.getAlbumId(), 0L);
                    intent.putExtra("extra.order", sortOrder);
                    startActivityForResult(intent, 306);
                });
            }

            Logger.addViewToParent(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, headerContainer, container);
        }
    }

    /**
     * Adds the child-tag strip to the header. The strip is built in one of four styles chosen by
     * childrenStyle: 1 uses small cards, 2 and 3 use a 3-column grid with different item layouts,
     * and any other value, including no style, uses the larger default cards. Card styles switch
     * from single cards to two-per-column pairs when there are 8 or more children.
     */
    public final void bindChildTags(TagDetailPageV2 detail) {
        Tag tag = detail.getTag();
        Tag[] childTags = detail.getChildren();
        // With no tag or no children, no child header is added.
        if (tag == null || (childTags == null || childTags.length == 0)) {
            // nothing in the header, so drop it
            if (headerContainer.getChildCount() == 0) {
                // Dropping the header view means the adapter no longer shows the empty container,
                // and notifyDataSetChanged makes the list lay out again without it.
                feedAdapter.setHeaderView(null);
                feedAdapter.notifyDataSetChanged();
            }
            return;
        }
        View headerView = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.layout_tag_homepage_header, recyclerView, false);

        childTagsView = headerView.findViewById(R.id.child_tags);
        childTagsMoreView = headerView.findViewById(R.id.child_tags_more);
        childTagsContainer = headerView.findViewById(R.id.child_tags_container);

        // "More" opens a screen with all children of the stored tagDetail, which can be newer than
        // the detail this strip was built from.
        childTagsMoreView.setOnClickListener(v -> {
            if (tagDetail != null && tagDetail.getChildren() != null) {
                Intent intent = TagChildrenActivity.createIntent(v.getContext(), tagDetail.getChildren());
                startActivity(intent);
            }
        });
        childTagsView.setVisibility(View.VISIBLE);

        headerContainer.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TagDetailPageV2.StyleConfig styleConfig = detail.getStyleConfig();
        TagDetailPageV2.StyleConfig.ChildrenStyle childrenStyle = styleConfig != null ? styleConfig.getChildrenStyle() : null;

        // Style 1 cards are 101dp wide, and the default cards are 131dp wide. Both get 3dp side
        // margins.
        if (childrenStyle != null && childrenStyle.getStyle() == 1) {
            Tag[] firstChildren = detail.getChildren();
            // Under 8 children, each child gets its own card.
            if (firstChildren.length < 8) {
                for (Tag first : firstChildren) {
                    View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_child1, childTagsContainer, false);
                    SimpleDraweeView coverView = view.findViewById(R.id.sdv_cover);
                    TextView nameView = view.findViewById(R.id.tv_name);
                    TextView floatTextView = view.findViewById(R.id.tv_float_text);

                    //设置宽高
                    int width = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 101);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    params.rightMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                    childTagsContainer.addView(view, params);

                    view.setTag(first);
                    view.setOnClickListener(tagClickListener);
                    AppUtils.loadImage(coverView, first.getCover(), true, true, 0, 0);
                    nameView.setText(first.getName());
                    if (!TextUtils.isEmpty(first.getFloatTxt())) {
                        floatTextView.setText(first.getFloatTxt());
                        floatTextView.setVisibility(View.VISIBLE);
                    } else {
                        floatTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Pairs children per column. Example: 9 children gives i = 0, 2, 4, 6, 8, so five
                // columns, and the fifth column's second slot has no child.
                for (int i = 0; i < firstChildren.length; i += 2) {
                    View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_child1_double, childTagsContainer, false);

                    //设置宽高
                    int width = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 101);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    params.rightMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                    childTagsContainer.addView(view, params);

                    // The two slots of a column. The float text views are looked up from the
                    // column view, not from the slot.
                    View view1 = view.findViewById(R.id.tag_1);
                    View view2 = view.findViewById(R.id.tag_2);

                    Tag t = firstChildren[i];
                    SimpleDraweeView coverView = view1.findViewById(R.id.sdv_cover_1);
                    TextView nameView = view1.findViewById(R.id.tv_name_1);
                    TextView textFloatTxt = view.findViewById(R.id.tv_float_text_1);
                    view1.setTag(t);
                    view1.setOnClickListener(tagClickListener);
                    AppUtils.loadImage(coverView, t.getCover(), true, true, 0, 0);
                    nameView.setText(t.getName());
                    if (!TextUtils.isEmpty(t.getFloatTxt())) {
                        textFloatTxt.setText(t.getFloatTxt());
                        textFloatTxt.setVisibility(View.VISIBLE);
                    } else {
                        textFloatTxt.setVisibility(View.GONE);
                    }

                    if (i + 1 < firstChildren.length) {
                        view2.setVisibility(View.VISIBLE);
                        t = firstChildren[i + 1];
                        coverView = view2.findViewById(R.id.sdv_cover_2);
                        nameView = view2.findViewById(R.id.tv_name_2);
                        textFloatTxt = view.findViewById(R.id.tv_float_text_2);
                        view2.setTag(t);
                        view2.setOnClickListener(tagClickListener);
                        AppUtils.loadImage(coverView, t.getCover(), true, true, 0, 0);
                        nameView.setText(t.getName());

                        if (!TextUtils.isEmpty(t.getFloatTxt())) {
                            textFloatTxt.setText(t.getFloatTxt());
                            textFloatTxt.setVisibility(View.VISIBLE);
                        } else {
                            textFloatTxt.setVisibility(View.GONE);
                        }
                    } else {
                        // INVISIBLE rather than GONE, so the lone card keeps the same position and
                        // size as the cards in full columns.
                        view2.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } else if (childrenStyle != null && childrenStyle.getStyle() == 2) {
            // Grid styles drop the container padding and size the grid to the full screen width in
            // pixels.
            childTagsContainer.setPadding(0, 0, 0, 0);
            View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_grid, childTagsContainer, false);
            DisplayMetrics displayMetrics = childTagsContainer.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            childTagsContainer.addView(view, new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            Tag[] grid = detail.getChildren();
            // maxShowLines caps the grid at three tags per line. Example: 2 lines keeps the first
            // 6 of 10 children. A value of 0 or less, or a list already short enough, keeps all
            // children.
            int lines = detail.getStyleConfig().getChildrenStyle().getMaxShowLines();
            if (lines > 0 && grid.length > lines * 3) {
                grid = Arrays.copyOf(grid, lines * 3);
            }
            GridView gridView = view.findViewById(R.id.gridview);
            TagChildGridAdapter adapter = new TagChildGridAdapter(grid, R.layout.griditem_tag_child);
            gridView.setAdapter(adapter);
        } else if (childrenStyle != null && childrenStyle.getStyle() == 3) {
            childTagsContainer.setPadding(0, 0, 0, 0);
            View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_grid, childTagsContainer, false);
            DisplayMetrics displayMetrics = childTagsContainer.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            childTagsContainer.addView(view, new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            Tag[] grid = detail.getChildren();
            int lines = detail.getStyleConfig().getChildrenStyle().getMaxShowLines();
            if (lines > 0 && grid.length > lines * 3) {
                grid = Arrays.copyOf(grid, lines * 3);
            }
            GridView gridView = view.findViewById(R.id.gridview);
            // Style 3 differs from style 2 only in the item layout given to the grid adapter.
            TagChildGridAdapter adapter = new TagChildGridAdapter(grid, R.layout.griditem_tag_child2);
            gridView.setAdapter(adapter);
        } else {
            // Default style: the same single or paired card logic as style 1, with the wider
            // default item layouts.
            Tag[] firstChildren = detail.getChildren();
            if (firstChildren.length < 8) {
                for (Tag first : firstChildren) {
                    View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_child, childTagsContainer, false);
                    SimpleDraweeView coverView = view.findViewById(R.id.sdv_cover);
                    TextView nameView = view.findViewById(R.id.tv_name);
                    TextView floatTextView = view.findViewById(R.id.tv_float_text);

                    //设置宽高
                    int width = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 131);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    params.rightMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                    childTagsContainer.addView(view, params);

                    view.setTag(first);
                    view.setOnClickListener(tagClickListener);
                    AppUtils.loadImage(coverView, first.getCover(), true, true, 0, 0);
                    nameView.setText(first.getName());
                    if (!TextUtils.isEmpty(first.getFloatTxt())) {
                        floatTextView.setText(first.getFloatTxt());
                        floatTextView.setVisibility(View.VISIBLE);
                    } else {
                        floatTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Same pairing as in style 1: columns start at even indexes, and an odd count
                // leaves the last second slot invisible.
                for (int i = 0; i < firstChildren.length; i += 2) {
                    View view = LayoutInflater.from(childTagsContainer.getContext()).inflate(R.layout.item_tag_homepage_child_double, childTagsContainer, false);

                    //设置宽高
                    int width = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 131);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    params.rightMargin = (int) Logger.viewDimension(childTagsContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                    childTagsContainer.addView(view, params);

                    View view1 = view.findViewById(R.id.tag_1);
                    View view2 = view.findViewById(R.id.tag_2);

                    Tag t = firstChildren[i];
                    SimpleDraweeView coverView = view1.findViewById(R.id.sdv_cover_1);
                    TextView nameView = view1.findViewById(R.id.tv_name_1);
                    TextView textFloatTxt = view.findViewById(R.id.tv_float_text_1);
                    view1.setTag(t);
                    view1.setOnClickListener(tagClickListener);
                    AppUtils.loadImage(coverView, t.getCover(), true, true, 0, 0);
                    nameView.setText(t.getName());
                    if (!TextUtils.isEmpty(t.getFloatTxt())) {
                        textFloatTxt.setText(t.getFloatTxt());
                        textFloatTxt.setVisibility(View.VISIBLE);
                    } else {
                        textFloatTxt.setVisibility(View.GONE);
                    }

                    if (i + 1 < firstChildren.length) {
                        view2.setVisibility(View.VISIBLE);
                        t = firstChildren[i + 1];
                        coverView = view2.findViewById(R.id.sdv_cover_2);
                        nameView = view2.findViewById(R.id.tv_name_2);
                        textFloatTxt = view.findViewById(R.id.tv_float_text_2);
                        view2.setTag(t);
                        view2.setOnClickListener(tagClickListener);
                        AppUtils.loadImage(coverView, t.getCover(), true, true, 0, 0);
                        nameView.setText(t.getName());

                        if (!TextUtils.isEmpty(t.getFloatTxt())) {
                            textFloatTxt.setText(t.getFloatTxt());
                            textFloatTxt.setVisibility(View.VISIBLE);
                        } else {
                            textFloatTxt.setVisibility(View.GONE);
                        }
                    } else {
                        view2.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Builds the feed's divider decoration with TagHomepageDecoration, passing the list's context
     * and 1.
     */
    public DividerItemDecoration createLoader() {
        return new TagHomepageDecoration(this, recyclerView.getContext(), 1);
    }

    /**
     * The swipe refresh layout is the content view handed to the base list activity.
     */
    @Override
    @NonNull
    public View createContentView() {
        return findViewById(R.id.swipe_refresh);
    }

    /**
     * Empty and error states are shown as the adapter footer here. The footer is therefore cleared
     * when it is anything other than the paginator's footer, such as an empty or error view, or
     * when no paginator exists.
     */
    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        LoadMoreFooter footer = paginator;
        if (footer == null || feedAdapter.footerView != footer.footerView) {
            feedAdapter.footerView = null;
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same footer rule as hideEmptyView, applied after the error view is hidden.
     */
    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        LoadMoreFooter footer = paginator;
        if (footer == null || feedAdapter.footerView != footer.footerView) {
            feedAdapter.footerView = null;
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter reads the tag id and type from the launching intent, which createIntent fills.
     * Missing extras default to 0.
     */
    @Override
    public TagFeedAdsPresenter createPresenter() {
        Intent intent = getIntent();
        int tagId = intent.getIntExtra("extra.tag_id", 0);
        int tagType = intent.getIntExtra("extra.tag_type", 0);
        return new TagFeedAdsPresenter(tagId, tagType, false);
    }

    /**
     * Stops the refresh spinner unless the footer state is 1, then marks the paginator's load as
     * complete. Without a paginator nothing happens, including the spinner.
     */
    @Override
    public void onLoadCompleted() {
        LoadMoreFooter footer = paginator;
        if (footer != null) {
            if (footer.state != 1) {
                swipeRefreshLayout.setRefreshing(false);
            }
            paginator.complete();
        }
    }

    /**
     * A failed load always stops the spinner, and the footer shows failure when a paginator
     * exists.
     */
    @Override
    public void onLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        LoadMoreFooter footer = paginator;
        if (footer != null) {
            footer.fail();
        }
    }

    /**
     * Rebuilds the whole feed from the current detail modules plus this page's posts. firstLoad
     * must be read before the clear, because it is true only when the list was empty before this
     * call.
     */
    @Override
    public void onDataLoaded(BaPostWrapper data) {
        // A page with posts puts the paginator footer back. An empty page leaves the current
        // footer, which may be the empty view.
        if (data != null && data.getList() != null && data.getList().length > 0) {
            feedAdapter.footerView = paginator.footerView;
        }

        boolean firstLoad = feedList.isEmpty();
        feedList.clear();
        // moduleCount always matches the number of module entries at the head of feedList, and it
        // is 0 when the detail has no modules.
        if (tagDetail != null && tagDetail.getModules() != null) {
            Feed[] modules = tagDetail.getModules();
            moduleCount = modules.length;
            feedList.addAll(Arrays.asList(modules));
        } else {
            moduleCount = 0;
        }
        if (data != null && data.getList() != null) {
            // With feed style 1, only FeedsPost entries are kept from the page, and every other
            // feed type is dropped.
            if (tagDetail != null && tagDetail.getFeedStyle() == 1) {
                // 只显示帖子
                for (Feed feed : data.getPosts()) {
                    if (feed instanceof FeedsPost) {
                        feedList.add(feed);
                    }
                }
            } else {
                feedList.addAll(Arrays.asList(data.getPosts()));
            }
        }
        feedAdapter.notifyDataSetChanged();
        // The first data enables pull-to-refresh, which onCreate had disabled.
        swipeRefreshLayout.setEnabled(true);

        // After the first load, a delay of 300 ms gives the list time to lay out holders. If no
        // visible holder then has a video view, playback is tried forward from the first visible
        // item. The destroyed check covers a screen closed during the delay.
        if (firstLoad) {
            new Handler().postDelayed(() -> {
                if (destroyed) {
                    return;
                }
                boolean videoPresent = false;
                int firstVisiblePosition = getFirstVisiblePosition();
                int lastVisiblePosition = getLastVisiblePosition();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                    if (holder instanceof FeedPostHolder) {
                        FeedPostHolder viewHolder = (FeedPostHolder) holder;
                        if (viewHolder.getVideoView() != null) {
                            videoPresent = true;
                            break;
                        }
                    }
                }
                if (!videoPresent) {
                    scrollAndPlay(1, -1);
                }
            }, 300);
        }
    }

    /**
     * The empty view is shown as the feed footer, so the header stays visible above it.
     */
    @Override
    public void showEmpty() {
        hideProgressBar();
        hideNetErrorView();
        View emptyView = createEmptyView();
        feedAdapter.footerView = emptyView;
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();
        // The error view replaces the footer only when no data was ever loaded. After that, errors
        // leave the shown feed in place. It gets 120dp of top padding.
        if (!presenter.hasLoadedData()) {
            ErrorView errorView = createNetErrorView();
            errorView.setPadding(0, (int) Logger.dimension(TagHomepageActivity.this, TypedValue.COMPLEX_UNIT_DIP, 120), 0, 0);
            errorView.showError();
            feedAdapter.footerView = errorView;
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaving the screen detaches the publish window, pauses global playback, cancels pending
     * rating checks and records whether a video was playing, through handleVisibility(false).
     */
    @Override
    public void onPause() {
        super.onPause();
        PublishWindowManager.getInstance(this).detach(TagHomepageActivity.this);
        PlaybackManager.getInstance().pause();
        handler.removeMessages(TagHomepageHandler.MSG_PLAY_CHECK);
        handleVisibility(false);
    }

    /**
     * The publish window is attached again, and video state is restored from what onPause
     * recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        PublishWindowManager.getInstance(this).attach(TagHomepageActivity.this);
        handleVisibility(true);
    }

    /**
     * Integer.valueOf makes remove match the value; a plain int would call remove by index.
     * Disposables, the EventBus registration and the share session are all released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recentTagIds.remove(Integer.valueOf(tagId));
        disposables.clear();
        if (EventBus.getDefault().isRegistered(TagHomepageActivity.this)) {
            EventBus.getDefault().unregister(TagHomepageActivity.this);
        }

        ShareHandler listener = resultListener;
        if (listener != null) {
            ((ShareSession) listener).release();
            resultListener = null;
        }
    }

    /**
     * Passes the memory trim level to the presenter's refreshAds.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        presenter.refreshAds(level);
    }

    /**
     * Shows the rating view on the visible post whose id equals the event token. It is skipped
     * while the viewer is open or when ratings are disabled, and at most one holder is affected.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(TokenEvent event) {
        if (mediaViewing) {
            return;
        }
        if (!PostRatingView.isRatingEnabled(getContext())) {
            return;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof FeedsPostViewHolder) {
                FeedsPostViewHolder viewHolder = ((FeedsPostViewHolder) holder);
                if (viewHolder.post != null && viewHolder.post.getPostId() == event.token) {
                    viewHolder.showRatingView();
                    return;
                }
            }
        }
    }

    /**
     * Removes the feed entry identified by the event's seq through the presenter.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(SeqEvent event) {
        MvpPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            ((TagFeedAdsPresenter) currentPresenter).removeFeed(event.seq);
        }
    }

    /**
     * A sticky event, so a result posted before this screen registered is still delivered. Only
     * results with success false go on: the sticky event is removed so that it is handled once,
     * and the post is inserted unless it waits for manual audit.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void handlePublishPost(FeedsPostResult result) {
        if (result.success) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(result);

        FeedsPost post = result.post;
        if (post.getPostMeta().getIsManualAudit() > 0) {
            return;
        }
        MvpPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            ((TagFeedAdsPresenter) currentPresenter).insertFeed(post);
        }
    }

    /**
     * Request codes: 1030 is the login before creating a post, 306 is the chapter picker, and 203
     * is the media viewer or live screen. Every result, whatever its code, is then passed on to
     * the share session.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1030) {
            if (resultCode == RESULT_OK) {
                startCreatePost();
            }
        } else if (requestCode == 306) {
            // The picker returns the chosen chapter's post id, and only a positive id opens the
            // post.
            if (resultCode == RESULT_OK && data != null) {
                long postId = data.getLongExtra("extra.chapter_post_id", 0L);
                if (postId > 0L) {
                    startActivity(PostDetailActivity.createIntent(TagHomepageActivity.this, postId, 0));
                }
            }
        } else if (requestCode == 203) {
            // The result code is not checked here: any returned positive post id is stored with
            // its media index, so handleVisibility can resume that video.
            if (data != null) {
                long postId = data.getLongExtra("extra.post_id", 0L);
                if (postId > 0L) {
                    returnPostId = postId;
                    returnMediaIndex = data.getIntExtra("extra.index", 0);
                }
            }
        }
        ShareHandler listener = resultListener;
        if (listener != null) {
            ((ShareSession) listener).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the add-post button is handled. It needs a loaded tag, and it logs a click event with
     * the tag's ba id before it starts the create-post flow.
     */
    @Override
    public void onClick(View v) {
        if (v == addPostImage) {
            if (tagDetail == null || tagDetail.getTag() == null) {
                return;
            }
            long baId = tagDetail.getTag().getBaId();
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("new_post_btn", 0, new Object[]{"ba_id", baId})});

            startCreatePost();
        }
    }

    /**
     * Starts post creation in the ba of this tag. It needs tagPage and a login; the login result
     * (1030) calls this method again. When the user's jacket is missing or already joined, the
     * editor opens at once. Otherwise the join states are loaded, the user picks an identity, and
     * the ba is joined for that identity if needed before the editor opens with request 1031.
     */
    public final void startCreatePost() {
        if (tagPage == null) {
            return;
        }
        //判断是否已登录
        if (!CommonUtils.hasAccessToken()) {
            // The login screen result comes back as 1030, and only RESULT_OK restarts this flow.
            Intent intent = LoginFacebookLauncher.createLoginIntent(this, null);
            startActivityForResult(intent, 1030);
            return;
        }

        Ba baInfo = tagPage.getBaInfo();
        if (baInfo == null) {
            return;
        }
        BaMember jacket = tagPage.getJacket();
        // A null jacket or a joined jacket goes straight to the editor with the saved login user.
        if (jacket == null || jacket.isJoin()) {
            Intent in = CreatePostBeginActivity.createIntent(getContext(), tagPage.getBaInfo(),
                    tagPage.getJacket(), AppPrefs.getLoginUser());
            in.putExtra("extra.tag", tagDetail.getTag());
            startActivityForResult(in, 1031);
            return;
        }
        // Disposes any earlier create-post or favorite chain so that only this flow stays
        // subscribed.
        disposables.clear();
        Disposable disposable = CommonUtils.loadJacketJoinStatesAll(baInfo.getBaId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(((Function<List<Pair<Identity, Boolean>>, ObservableSource<Pair<Identity, Boolean>>>)
                        (list -> {
                            // With join states available, the jacket dialog decides. With an empty
                            // list, the saved jacket id is used and marked as not joined (false),
                            // so the next step joins it.
                            if (list.size() > 0) {
                                return SelectJacketDialog.show(TagHomepageActivity.this, list, null);
                            } else {
                                Identity identity = new Identity();
                                identity.setJacketId(AppPrefs.getJacketId());
                                return Observable.just(Pair.<Identity, Boolean>create(identity, false));
                            }
                        })))
                .observeOn(Schedulers.io())
                .flatMap(((Function<Pair<Identity, Boolean>, ObservableSource<Pair<Identity, Boolean>>>) (identityPair -> {
                    // Reference comparison: the autoboxed false built above is Boolean.FALSE, so
                    // that pair takes the join path.
                    if (identityPair.second == Boolean.FALSE) {
                        // 加入BA
                        return CommonUtils.joinBa(baInfo.getBaId(), identityPair.first.getJacketId())
                                .flatMap(((Function<EmptyResult, ObservableSource<Pair<Identity, Boolean>>>) result -> {
                                    return Observable.just(identityPair);
                                }))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(pair -> {
                                    // After a successful join, the page's jacket is marked joined
                                    // and cached per ba id, but only when it is the identity that
                                    // was joined.
                                    BaPageV2 tagPage1 = tagPage;
                                    if (tagPage1 != null && tagPage1.getJacket() != null
                                            && pair.first.getJacketId() == tagPage.getJacket().getJacketId()) {
                                        tagPage.getJacket().setJoin(true);
                                        CacheManager cacheManager = CacheManager.getInstance();
                                        long baId = baInfo.getBaId();
                                        BaMember joinedJacket = tagPage.getJacket();
                                        cacheManager.memberCache.put(baId, joinedJacket);
                                    }
                                    // Joining with the saved jacket sets the two fragment flags.
                                    if (pair.first.getJacketId() == AppPrefs.getJacketId()) {
                                        MyBaHomeFragment.forceRefresh = true;
                                        RecBaCardFragment.hasShownPrompt = true;
                                    }
                                });
                    }
                    return Observable.just(identityPair);
                })))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(identityPair -> {
                    // Every path ends here on the main thread and opens the editor with the chosen
                    // identity and this tag.
                    Intent in = CreatePostBeginActivity.createIntent(
                            getContext(), tagPage.getBaInfo(), tagPage.getJacket(), identityPair.first);
                    in.putExtra("extra.tag", tagDetail.getTag());
                    startActivityForResult(in, 1031);
                });
        disposables.add(disposable);
    }

    /**
     * Shows the rating view on the visible post holder whose vertical centre is nearest the list's
     * centre. Example: a list 1000 px high has its centre at 500, and holders centred at 200
     * (offset 300) and 650 (offset 150) give the second one.
     */
    public static void showRating(TagHomepageActivity activity) {
        if (!activity.mediaViewing && PostRatingView.isRatingEnabled(activity.getContext())) {
            int firstVisiblePosition = activity.getFirstVisiblePosition();
            int lastVisiblePosition = activity.getLastVisiblePosition();
            int centerScreenY = activity.recyclerView.getHeight() / 2;
            int bestIndex = -1;
            // Starting at half the height means a holder whose centre is that far or farther from
            // the middle is never chosen. If nothing is closer, bestIndex stays -1 and nothing is
            // shown.
            int bestOffset = centerScreenY;
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForLayoutPosition(i);
                if (holder instanceof FeedsPostViewHolder) {
                    FeedsPostViewHolder viewHolder = (FeedsPostViewHolder) holder;
                    int centerY = (viewHolder.itemView.getTop() + viewHolder.itemView.getBottom()) / 2;
                    int offset = Math.abs(centerY - centerScreenY);
                    if (offset < bestOffset) {
                        bestOffset = offset;
                        bestIndex = i;
                    }
                }
            }

            if (bestIndex >= 0) {
                RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForLayoutPosition(bestIndex);
                if (holder instanceof FeedsPostViewHolder) {
                    FeedsPostViewHolder viewHolder = (FeedsPostViewHolder) holder;
                    viewHolder.showRatingView();
                }
            }
        }
    }

    /**
     * Tries to start one video in the visible range and stops at the first holder that plays. A
     * negative direction scans upward from lastVisibleIndex or, when that is negative, from the
     * last visible item. Otherwise it scans downward from lastVisibleIndex or from the first
     * visible item.
     */
    public final void scrollAndPlay(int direction, int lastVisibleIndex) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        if (direction < 0) {
            int index = lastVisibleIndex >= 0 ? lastVisibleIndex : lastVisiblePosition;
            while (index >= firstVisiblePosition) {
                if (playVideoAt(direction, index)) {
                    break;
                }
                index--;
            }
        } else {
            int index = lastVisibleIndex >= 0 ? lastVisibleIndex : firstVisiblePosition;
            while (index <= lastVisiblePosition) {
                if (playVideoAt(direction, index)) {
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Calls pauseVideoAt for every visible position, upward for a negative direction and downward
     * otherwise. Unlike scrollAndPlay, it does not stop early.
     */
    public static void pauseVideosInRange(TagHomepageActivity activity, int direction) {
        int firstVisiblePosition = activity.getFirstVisiblePosition();
        int lastVisiblePosition = activity.getLastVisiblePosition();
        if (direction < 0) {
            int index = lastVisiblePosition;
            while (index >= firstVisiblePosition) {
                activity.pauseVideoAt(direction, index);
                index--;
            }
        } else {
            int index = firstVisiblePosition;
            while (index <= lastVisiblePosition) {
                activity.pauseVideoAt(direction, index);
                index++;
            }
        }
    }

    /**
     * Starts auto-play in the holder at position if it is a post holder with a post, no started
     * video and a medias layout. The medias block must also be placed well enough for the
     * direction, and the post must have auto-play media. Other visible videos are released first.
     * Returns true only when playback was set up.
     */
    public final boolean playVideoAt(int direction, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof FeedPostHolder)) {
            return false;
        }
        FeedPostHolder viewHolder = (FeedPostHolder) holder;
        FeedsPost post = viewHolder.getPost();
        if (post == null) {
            return false;
        }
        VideoPlayerView videoView = viewHolder.getVideoView();
        if (videoView != null && videoView.isStarted()) {
            return false;
        }
        if (viewHolder.getMediasLayout() == null) {
            return false;
        }
        // Positions are in list coordinates: content top plus the media block's top and bottom.
        // Example: content top 100 with media from 50 to 350 gives a block from 150 to 450 with
        // its centre at 300.
        if (direction < 0) {
            int contentOffset = viewHolder.getContentView().getTop();
            int topPosition = contentOffset + viewHolder.getMediasLayout().getTop();
            int bottomPosition = contentOffset + viewHolder.getMediasLayout().getBottom();
            int centerPosition = (topPosition + bottomPosition) / 2;
            int spacing = (int) Logger.dimension(this, TypedValue.COMPLEX_UNIT_DIP, 20);
            // Scrolling upward, the whole block must fit above the list bottom, and its centre
            // must be at least 20dp below the top.
            if (bottomPosition > recyclerView.getHeight() || centerPosition < 0 + spacing) {
                return false;
            }
        } else {
            int contentOffset = viewHolder.getContentView().getTop();
            int topPosition = contentOffset + viewHolder.getMediasLayout().getTop();
            int centerPosition = (topPosition + (contentOffset + viewHolder.getMediasLayout().getBottom())) / 2;
            int spacing = (int) Logger.dimension(this, TypedValue.COMPLEX_UNIT_DIP, 20);
            // Otherwise, the centre must be at least 20dp above the list bottom, and the block's
            // top must not be above the list top.
            if (centerPosition > recyclerView.getHeight() - spacing || topPosition < 0) {
                return false;
            }
        }

        if (!PostMediasLayout.hasAutoPlayMedia(post.getPostSummary())) {
            return false;
        }

        releaseOtherVideos(holder);
        viewHolder.bindSource(post, feedAdapter.readSource);
        viewHolder.setPlayerCallback(new HomepageRefreshCallback(TagHomepageActivity.this));
        // Counts each automatic start. Failed checks above return before this line.
        autoPlayCount++;
        return true;
    }

    /**
     * Stops a playing video whose media centre has left the list: past the bottom when direction
     * is negative, above the top when it is positive. Direction 0 never stops anything. Returns
     * true only when it stopped one.
     */
    public final boolean pauseVideoAt(int direction, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof FeedPostHolder)) {
            return false;
        }
        FeedPostHolder viewHolder = (FeedPostHolder) holder;
        if (viewHolder.getPost() == null) {
            return false;
        }
        if (!viewHolder.isVideoPlaying()) {
            return false;
        }
        if (viewHolder.getMediasLayout() == null) {
            return false;
        }
        if (direction < 0) {
            int contentOffset = viewHolder.getContentView().getTop();
            int topPosition = contentOffset + viewHolder.getMediasLayout().getTop();
            int bottomPosition = contentOffset + viewHolder.getMediasLayout().getBottom();
            int centerPosition = (topPosition + bottomPosition) / 2;
            if (centerPosition > recyclerView.getHeight()) {
                viewHolder.stop();
                return true;
            }
        } else if (direction > 0) {
            int contentOffset = viewHolder.getContentView().getTop();
            int topPosition = contentOffset + viewHolder.getMediasLayout().getTop();
            int bottomPosition = contentOffset + viewHolder.getMediasLayout().getBottom();
            int centerPosition = (topPosition + bottomPosition) / 2;
            if (centerPosition < 0) {
                viewHolder.stop();
                return true;
            }
        }
        return false;
    }

    // exclude viewHolder
    public void releaseOtherVideos(RecyclerView.ViewHolder holder) {
        // Releases every visible post holder except the given one; pass null to release all of
        // them.
        int position = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        while (position <= lastVisiblePosition) {
            RecyclerView.ViewHolder ivh = recyclerView.findViewHolderForLayoutPosition(position);
            if (ivh instanceof FeedPostHolder && ivh != holder) {
                FeedPostHolder viewHolder = (FeedPostHolder) ivh;
                viewHolder.release();
            }
            position++;
        }
    }

    // exclude viewHolder
    public void stopOtherVideos(RecyclerView.ViewHolder holder) {
        // Stops every visible post holder except the given one; null stops them all.
        int position = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        while (position <= lastVisiblePosition) {
            RecyclerView.ViewHolder ivh = recyclerView.findViewHolderForLayoutPosition(position);
            if (ivh instanceof FeedPostHolder && ivh != holder) {
                FeedPostHolder viewHolder = (FeedPostHolder) ivh;
                viewHolder.stop();
            }
            position++;
        }
    }

    // exclude viewHolder
    public void pauseOtherVideos(RecyclerView.ViewHolder holder) {
        // Pauses every visible post holder except the given one; null pauses them all.
        int position = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        while (position <= lastVisiblePosition) {
            RecyclerView.ViewHolder ivh = recyclerView.findViewHolderForLayoutPosition(position);
            if (ivh instanceof FeedPostHolder && ivh != holder) {
                FeedPostHolder viewHolder = (FeedPostHolder) ivh;
                viewHolder.pause();
            }
            position++;
        }
    }

    /**
     * Returns the first visible post holder that has a video view, or null when there is none.
     * Only that first holder is used by handleVisibility.
     */
    public final FeedPostHolder findVideoHolder() {
        FeedPostHolder viewHolder = null;
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof FeedPostHolder) {
                FeedPostHolder fvh = (FeedPostHolder) holder;
                if (fvh.getVideoView() != null) {
                    viewHolder = fvh;
                    break;
                }
            }
        }
        return viewHolder;
    }

    /**
     * On becoming visible, the returned-from viewer video is resumed when the post id and the
     * media index both match. Otherwise earlier playing state decides between pausing all videos
     * and resetting the found one, and completed videos are released. On hiding, it records
     * whether the found video was playing and stops all visible videos.
     */
    public final void handleVisibility(boolean visible) {
        if (visible) {
            // Videos come back muted every time the screen becomes visible.
            VideoPlayerView.globalMute = true;
            FeedPostHolder viewHolder = findVideoHolder();
            VideoPlayerView videoView = viewHolder != null ? viewHolder.getVideoView() : null;
            Logger.builder("mReturnFromPlayerPostId: ").append(returnPostId).append(", videoView: ").append(videoView != null)
                    .append(", mReturnFromMediaIndex: ").append(returnMediaIndex).toString();
            // A resume needs a returned post id, a found video, and a media index equal to the
            // holder's current video slot.
            if (returnPostId > 0L && videoView != null && viewHolder.getMediasLayout() != null
                    && returnMediaIndex == viewHolder.getMediasLayout().getVideoViewIndex()) {
                FeedsPost post = viewHolder.getPost();
                if (post != null && post.getPostId() == returnPostId) {
                    videoView.resume();
                    return;
                }
            }
            if (resumeVideoPending) {
                pauseOtherVideos(null);
            } else if (videoView != null) {
                // Nothing was playing before the pause, so the found video is reset instead of
                // being left mid-state.
                videoView.reset();
            }
            releaseCompletedVideos();
        }
        if (!visible) {
            FeedPostHolder viewHolder = findVideoHolder();
            VideoPlayerView videoView = viewHolder != null ? viewHolder.getVideoView() : null;
            // Only the first visible holder with a video is checked. A playing video further down
            // does not set the flag.
            if (videoView != null && videoView.getVideoPlayer() != null && videoView.getVideoPlayer().isPlaying()) {
                resumeVideoPending = true;
            } else {
                resumeVideoPending = false;
            }
            stopOtherVideos(null);
        }
    }

    /**
     * For a staggered grid, the first span's first visible position is used. Any other manager, or
     * none, gives 0.
     */
    public final int getFirstVisiblePosition() {
        int firstVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (firstVisibleItemPositions.length > 0) {
                firstVisiblePosition = firstVisibleItemPositions[0];
            }
        }
        return firstVisiblePosition;
    }

    /**
     * For a staggered grid, the last positions of all spans are reduced to one value by
     * LoadMoreScrollListener.lastVisiblePosition. Any other manager, or none, gives 0.
     */
    public final int getLastVisiblePosition() {
        int lastVisiblePosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (lastVisibleItemPositions.length > 0) {
                lastVisiblePosition = LoadMoreScrollListener.lastVisiblePosition(lastVisibleItemPositions);
            }
        }
        return lastVisiblePosition;
    }

    /**
     * Returns null instead of an intent when the newest recorded tag id equals tagId and the top
     * activity is already a tag homepage. Every caller must check for null before starting it.
     */
    public static Intent createIntent(Context context, int tagId, int tagType) {
        Integer lastTagId = recentTagIds.peekLast();
        if (lastTagId != null && lastTagId.intValue() == tagId
                && XApplication.instance.getActivityTracker().getTopActivity() instanceof TagHomepageActivity) {
            return null;
        }
        Intent intent = new Intent(context, TagHomepageActivity.class);
        intent.putExtra("extra.tag_id", tagId);
        intent.putExtra("extra.tag_type", tagType);
        return intent;
    }

    /**
     * Opens the media viewer at index for the post. When a view is given, it passes that view's
     * screen bounds and cover for the opening transition. A video player playing in that view is
     * handed over by id and detached here. Live posts with a video open the live screen instead.
     * Both screens return through request 203.
     */
    public final void openMediaItem(PostMediaView imageView, FeedsPost post, int index) {
        int[] location = null;
        String transitionImage = null;
        if (imageView != null) {
            // Bounds array: getLocationOnScreen fills x and y, and width and height are added at
            // indexes 2 and 3.
            location = new int[4];
            imageView.getLocationOnScreen(location);
            location[2] = imageView.getWidth();
            location[3] = imageView.getHeight();
            transitionImage = imageView.getCoverUrl();
        }
        PostSummary summary = post.getPostSummary();
        if (summary == null) {
            return;
        }
        PostMedia[] mediaList = summary.getMediaList();
        // An index beyond the media list, or a missing list, opens nothing.
        if (mediaList == null || index >= mediaList.length) {
            return;
        }

        long baId = post.getBa() != null ? post.getBa().getBaId() : 0L;
        Intent intent = MediasViewerActivity.createIntent(getContext(), baId, post.getPostId(), mediaList, index);
        intent.putExtra("extra.read_src", feedAdapter.readSource.paramValue);
        if (location != null && transitionImage != null) {
            intent.putExtra("location", location);
            intent.putExtra("transition_image", transitionImage);
        }

        int playerId;
        VideoPlayerView videoView = imageView != null ? imageView.getVideoView() : null;
        // The player's hashCode is the id that the viewer receives. Without a player to hand over,
        // all visible videos are released and the id sent is 0.
        if (videoView != null && videoView.getVideoPlayer() != null) {
            playerId = videoView.getVideoPlayer().hashCode();
            intent.putExtra("extra.videoplayer_id", playerId);
            videoView.pause();
            videoView.detachPlayer();
        } else {
            releaseOtherVideos(null);
            playerId = 0;
        }
        // Click stats are logged only for posts that belong to a ba, with a video or an image
        // event chosen by the opened media.
        if (post.getBa() != null) {
            if (mediaList[index].isVideo()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", feedAdapter.readSource,
                        new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", feedAdapter.readSource,
                        new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
            }
        }
        if (post.getPostMeta() != null && post.getPostMeta().isLive() && mediaList[index].isVideo()) {
            Intent liveIntent = PostLiveActivity.createIntent(getContext(), baId, post.getPostId(),
                    mediaList[index], feedAdapter.readSource.paramValue);
            liveIntent.putExtra("extra.videoplayer_id", playerId);
            startActivityForResult(liveIntent, 203);
            return;
        }
        startActivityForResult(intent, 203);
        // The zero animations apply only to the viewer path. The live screen opens with its
        // default transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Flips the album's favourite state at once, animates the button, and sends the new state. A
     * failure puts the old state back and refreshes the buttons. Without a login, the login screen
     * opens, and after RESULT_OK the toggle runs again if the screen and detail still exist.
     */
    public final void toggleAlbumCollect(View transitionView) {
        if (tagDetail == null) {
            return;
        }
        TagDetailPageV2.AlbumData albumData = tagDetail.getAlbumData();
        if (albumData == null) {
            return;
        }
        Album album = albumData.getAlbumInfo();
        if (album == null) {
            return;
        }

        //判断是否已登录
        if (!CommonUtils.hasAccessToken()) {
            Intent intent = LoginFacebookLauncher.createLoginIntent(TagHomepageActivity.this, null);
            launchForResult(intent, 10312, (requestCode, resultCode, data) -> {
                if (!destroyed && tagDetail != null) {
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    toggleAlbumCollect(transitionView);
                }
            });
            return;
        }
        // Example: a state of 2 becomes 0, and a state of 0 becomes 1. oldState is kept for the
        // rollback in the error handler.
        int oldState = albumData.getFavState();
        int newState = oldState > 0 ? 0 : 1;
        albumData.setFavState(newState);
        // The button shrinks to zero in 100 ms on both axes, then grows back in 100 ms. The
        // listener on the first Y animator lets this activity act at the midpoint.
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(transitionView, "scaleX", 1f, 0f).setDuration(100);
        Animator animatorY1 = ObjectAnimator.ofFloat(transitionView, "scaleY", 1f, 0f).setDuration(100);

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(transitionView, "scaleX", 0f, 1f).setDuration(100);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(transitionView, "scaleY", 0f, 1f).setDuration(100);

        animatorY1.addListener(new CollectAnimatorListener(this));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX1).with(animatorY1).before(animatorX2);
        animatorSet.play(animatorX2).with(animatorY2);
        animatorSet.start();

        Disposable disposable = Observable.create(CommonUtils.requestAlbumFavorite(album.getAlbumId(), newState))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Posts the new state for this album on the EventBus.
                    EventBus.getDefault().post(new IdStatusEvent(album.getAlbumId(), newState));

                    // Only collecting shows the toast popup, which links to the album tab of
                    // collections and is dismissed after 3000 ms by DismissPopupTask.
                    if (newState > 0) {
                        LayoutInflater inflater = LayoutInflater.from(TagHomepageActivity.this);
                        View view = inflater.inflate(R.layout.layout_album_collect_toast, null);

                        view.findViewById(R.id.collect_view).setOnClickListener(v -> {
                            Intent intent = new Intent(TagHomepageActivity.this, CollectionsActivity.class);
                            intent.putExtra("extra.tab", "album");
                            startActivity(intent);
                        });
                        PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        new Handler().postDelayed(new DismissPopupTask(this, popupWindow), 3000);
                    }
                }, error -> {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The rollback is skipped when the activity is finishing or destroyed. A toast
                    // appears only for request errors: with their message, or with a generic
                    // connection text when the message is empty.
                    if (!isFinishing() && !isDestroyed()) {
                        albumData.setFavState(oldState);
                        updateCollectState();
                        if (error instanceof ObservableAdapter.RequestException) {
                            String message = ((ObservableAdapter.RequestException) error).getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                ToastHelper.showPlain(getContext(), message, Toast.LENGTH_SHORT);
                            } else {
                                ToastHelper.showPlainRes(getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }, () -> {
                });
        disposables.add(disposable);
    }

    /**
     * Grid adapter for child tags in styles 2 and 3. Each cell shows cover, name and optional
     * float text, and opens that tag's homepage on tap.
     */
    private static class TagChildGridAdapter extends BaseAdapter {

        public Tag[] tags;
        public int itemLayoutRes;

        public TagChildGridAdapter(Tag[] tags, int itemLayoutRes) {
            this.tags = tags;
            this.itemLayoutRes = itemLayoutRes;
        }

        @Override
        public int getCount() {
            // The array must not be null. Its length, already capped by maxShowLines, is the cell
            // count.
            return tags.length;
        }

        @Override
        public Object getItem(int position) {
            return tags[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The click listener is attached once per new view and reads the view tag at click
            // time. A recycled cell therefore opens the tag it currently shows, because every bind
            // stores that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
                convertView.setOnClickListener(v -> {
                    if (v.getTag() instanceof Tag) {
                        Tag tag = (Tag) v.getTag();
                        Intent in = TagHomepageActivity.createIntent(v.getContext(), tag.getTagId(), tag.getTagType());
                        if (in != null) {
                            v.getContext().startActivity(in);
                        }
                    }
                });
            }
            SimpleDraweeView coverView = convertView.findViewById(R.id.sdv_cover);
            TextView nameView = convertView.findViewById(R.id.tv_name);
            TextView floatTextView = convertView.findViewById(R.id.tv_float_text);
            Tag tag = tags[position];
            AppUtils.loadImage(coverView, tag.getCover(), true, true, 0, 0);
            nameView.setText(tag.getName());

            if (!TextUtils.isEmpty(tag.getFloatTxt())) {
                floatTextView.setText(tag.getFloatTxt());
                floatTextView.setVisibility(View.VISIBLE);
            } else {
                floatTextView.setVisibility(View.GONE);
            }
            convertView.setTag(tag);
            return convertView;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static boolean isAutoPlayEnabled(TagHomepageActivity owner) { return owner.autoPlayEnabled; }
    /**
     * The header layout handed out is the collapsing toolbar.
     */
    public static View getHeaderLayout(TagHomepageActivity owner) { return owner.collapsingToolbar; }
    public static boolean isHideCover(TagHomepageActivity owner) { return owner.hideCover; }
    /**
     * Starts intent with requestCode and delivers its result to callback. toggleAlbumCollect uses
     * it for the login retry.
     */
    public void launchForResult(Intent intent, int requestCode, app.ui.ActivityResultCallback callback) { startActivityForResultWithCallback(intent, requestCode, callback); }
}
