/*
 * Shows a paged list of posts awaiting moderation for one ba, whose id arrives as an intent extra
 * and is handed to the AuditPostsLoader presenter. The presenter pushes results through showData,
 * showEmpty, showError and the load-more methods, which fill mPosts (shared with the FeedsAdapter)
 * and swap the adapter's single footer view between the load-more, empty and error views. Video in
 * visible rows is driven by lifecycle changes through updatePlayback, and by the scroll listener
 * and player callbacks through static helpers that scan only the first to last visible layout
 * positions. Results from the media viewer, moderation and tag screens arrive in onActivityResult
 * and either remember the returning video or edit mPosts in place, and mDataChanged then makes a
 * back press return RESULT_OK. A SeqEvent on the EventBus filters the presenter's data, and the
 * static accessors at the end expose state to this screen's listener and callback classes.
 */
package com.community.app.views.ba.manage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.Tag;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.xb.community.R;

import app.adapter.FeedsAdapter;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.VideoPlayerView;
import app.event.SeqEvent;
import app.prefs.AppPrefs;
import f.e.a.n.impression.ImpressionCollector;
import app.ba.manage.callbacks.AuditPostListActionCallback;
import app.ba.manage.callbacks.AuditPostMediaClickListener;
import app.ba.manage.callbacks.AuditPostsAdapter;
import app.ba.manage.callbacks.AuditPostsClickListener;
import app.ba.manage.callbacks.AuditPostsFooterSpan;
import app.ba.manage.callbacks.AuditPostsLoadMoreCallback;
import app.ba.manage.callbacks.AuditPostsLoader;
import app.ba.manage.callbacks.AuditPostsReloadCallback;
import app.ba.manage.callbacks.AuditPostsScrollListener;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.mvp.ErrorView;
import app.util2.AppUtils;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import app.stream.ListStream;
import app.community.util.CommunityApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the MVP view and the owner of the list. The presenter type parameter is
 * AuditPostsLoader, so presenter fields such as data can be read directly here.
 */
public class AuditPostsActivity extends MvpListActivity<FeedsPost[], PagedListView<FeedsPost[]>, AuditPostsLoader>
        implements PagedListView<FeedsPost[]> {
    public static final String TAG = AuditPostsActivity.class.getSimpleName();

    /**
     * These are created in onCreate and read by nearly every method below, so no other method may
     * run before onCreate has finished.
     */
    public RecyclerView mRecyclerView;
    public FeedsAdapter mAdapter;
    /**
     * Backing list for the adapter. showData refills it, removeFeed and tag updates edit it in
     * place, and the adapter must be notified after each change.
     */
    public List<FeedsPost> mPosts;

    /**
     * Set after a post is removed through a result screen, or by setDataChanged. onBackPressed
     * turns it into RESULT_OK for the caller.
     */
    public boolean mDataChanged;

    /**
     * Built once with a reference to this activity. getMediaClickListener hands it to the adapter
     * side.
     */
    public FeedsPostViewHolder.ImageClickListener mVideoListener = new AuditPostMediaClickListener(this);

    // footer
    public LoadMoreFooter mLoadMoreHelper;

    // video
    public LinearLayoutManager mLayoutManager;
    /**
     * Current and previously applied foreground state. updatePlayback compares the two so it only
     * acts on a real transition.
     */
    public boolean mResumed = false;
    public boolean mLastResumed = false;
    /**
     * Written by setScrolling and read by isScrolling for the scroll listener; nothing in this
     * class reads it directly.
     */
    public boolean mIsScrolling = false;
    /**
     * Master switch checked first by canAutoPlay. When it is false, no video mode setting enables
     * auto play.
     */
    public boolean mAutoPlayEnabled = true;
    /**
     * Incremented each time playIfVisible binds a video. It is exposed through getPlayCount.
     */
    public int mPlayCount = 0;

    /**
     * Whether a visible video was playing at the last pause. It starts true, so the first resume
     * takes the releaseOtherVideos branch in updatePlayback.
     */
    public boolean mWasPlaying = true;
    /**
     * Both values are filled by request 203 in onActivityResult and consumed by updatePlayback.
     * onResume clears them right after that call, so they apply to one resume only. A post id of 0
     * means nothing to reattach.
     */
    public long mReturnPostId = 0;         // 从播放器返回时记录的视频动态id
    public int mReturnMediaIndex = 0;      // 从播放器返回时记录的播放的索引位置
    /**
     * The ba id is read back under the same "extra.ba_id" key by onCreate and createPresenter. A
     * missing extra yields 0.
     */
    public static Intent createIntent(Context context, long baId) {
        return new Intent(context, AuditPostsActivity.class)
                .putExtra("extra.ba_id", baId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosts = new ArrayList<>();
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        // The layout must be set before getSupportActionBar and findViewById. The action bar is
        // dereferenced without a null check, so the theme must supply one.
        setContentView(R.layout.activity_audit_posts);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.recyclerview);
        // The divider comes from createDividerDecoration, which returns an AuditPostsFooterSpan
        // bound to this activity.
        DividerItemDecoration divider = createDividerDecoration();
        divider.setDrawable(getResources().getDrawable(R.drawable.list_horizontal_line));
        mRecyclerView.addItemDecoration(divider);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the same mPosts instance, so later edits to mPosts show up once the
        // adapter is notified.
        mAdapter = new AuditPostsAdapter(this, mPosts);
        mAdapter.readSource = ReadSource.UNKNOWN;
        mRecyclerView.setAdapter(mAdapter);
        // 加载底部加载更多布局
        if (mLoadMoreHelper == null) {
            mLoadMoreHelper = new LoadMoreFooter(mRecyclerView, mLayoutManager);
            mLoadMoreHelper.preloadCount = 2;
            mAdapter.footerView = mLoadMoreHelper.footerView;
        }
        // The click, load-more and scroll handlers all take this activity and reach its state
        // through the static accessors at the end of the class.
        mAdapter.itemClickListener = new AuditPostsClickListener(this);
        mLoadMoreHelper.loadListener = new AuditPostsLoadMoreCallback(this);
        mRecyclerView.addOnScrollListener(new AuditPostsScrollListener(this));

        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate on this instance from failing. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public DividerItemDecoration createDividerDecoration() {
        return new AuditPostsFooterSpan(this, mRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // updatePlayback must run while the return id and index from onActivityResult are still
        // set. Android delivers the result before onResume, so clearing them afterwards limits
        // them to this one resume.
        updatePlayback();
        mReturnPostId = 0;
        mReturnMediaIndex = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        // mResumed is cleared first so that updatePlayback takes its paused branch. That branch
        // records mWasPlaying and calls pauseOtherVideos on every visible row.
        updatePlayback();
        ImpressionCollector.getInstance().flush();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止所有正在播放的视频
        stopOtherVideos(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 203 is started by openMediaViewer. The post id and media index it returns let
        // updatePlayback reattach the shared player instead of starting a new one.
        if (requestCode == 203) {
            // 从媒体预览界面返回，记录返回的动态id和媒体索引
            if (data == null) {
                return;
            }
            long postId = data.getLongExtra("extra.post_id", 0);
            // A missing or zero post id leaves the previous values untouched, so nothing is
            // reattached.
            if (postId > 0) {
                mReturnPostId = postId;
                mReturnMediaIndex = data.getIntExtra("extra.index", 0);
            }
        }
        else if (requestCode == 204) {
            if (resultCode != RESULT_OK || data == null) {
                // 取消
                return;
            }
            long postId = data.getLongExtra("extra.post_id", 0);
            if (postId == 0) {
                return;
            }
            mDataChanged = true;
            // 删除该item
            removeFeed(postId);
            // 删除presenter里的
            presenter.removePost(postId);
            showToast(R.string.audit_posts_reject_success, Toast.LENGTH_SHORT);
        }
        else if (requestCode == 205) {
            if (resultCode == RESULT_OK && data != null) {
                long postId = data.getLongExtra("extra.post_id", 0);
                if (postId == 0) {
                    return;
                }
                mDataChanged = true;
                // 删除该item
                removeFeed(postId);
                // 删除presenter里的
                presenter.removePost(postId);
            }
        }
        else if (requestCode == 206) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            long postId = data.getLongExtra("extra.post_id", 0);
            ArrayList<Tag> newTags = data.getParcelableArrayListExtra("extra.tags");
            if (postId == 0 || newTags == null) {
                return;
            }
            // 更新指定动态的标签并重新绑定UI
            for (FeedsPost post : mPosts) {
                if (post.getPostId() == postId) {
                    post.setTags(newTags.toArray(new Tag[0]));
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 列表有变动时返回结果
        if (mDataChanged) {
            // Only RESULT_OK is set here. When nothing changed, the caller gets the default
            // result.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    // video
    public void pauseVisibleVideos() {
        // findFirstVisibleItemPosition returns -1 when nothing is laid out. The loop then runs
        // from -1 to -1, and a lookup at -1 finds no holder.
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder) {
                feedsVH = (FeedsPostViewHolder) vh;
                if (feedsVH.getVideoView() != null
                        && feedsVH.getVideoView().isPlayerIdle()) {
                    feedsVH.mediasLayout.resumeChildren();
                }
            }
        }
    }
    /**
     * Pauses the media of every visible post holder except exclude. Pass null to pause all of
     * them.
     */
    public void pauseOtherVideos(RecyclerView.ViewHolder exclude) {
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder && vh != exclude) {
                feedsVH = (FeedsPostViewHolder) vh;
                feedsVH.mediasLayout.pauseChildren();
            }
        }
    }

    /**
     * Releases the children of every visible post holder other than exclude. updatePlayback calls
     * it with null on resume when a video had been playing before the pause.
     */
    public void releaseOtherVideos(RecyclerView.ViewHolder exclude) {
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder && vh != exclude) {
                feedsVH = (FeedsPostViewHolder) vh;
                feedsVH.mediasLayout.releaseChildren();
            }
        }
    }

    /**
     * Calls resumeChildren on every visible post holder except exclude. playIfVisible passes its
     * own holder so that the video it is about to bind is left alone.
     */
    public void stopOtherVideos(RecyclerView.ViewHolder exclude) {
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder && vh != exclude) {
                feedsVH = (FeedsPostViewHolder) vh;
                feedsVH.mediasLayout.resumeChildren();
            }
        }
    }

    /**
     * 根据页面是否处于前台同步视频播放状态
     */
    public final void updatePlayback() {
        // Repeated calls with the same foreground state return at once. For example, two onResume
        // calls in a row only run the resume branch the first time.
        if (mLastResumed == mResumed) {
            return;
        }
        mLastResumed = mResumed;

        if (mResumed) {
            // 全局静音
            VideoPlayerView.globalMute = true;

            FeedsPostViewHolder vh = findVisibleVideoHolder();
            VideoPlayerView video = (vh != null ? vh.getVideoView() : null);

            // 从视频播放器浏览页返回后，对于处于id对应的动态的视频播放器，直接绑定播放器
            if (mReturnPostId > 0
                    && video != null
                    && mReturnMediaIndex == vh.mediasLayout.getVideoViewIndex()) {
                if (vh.post != null && vh.post.getPostId() == mReturnPostId) {
                    // 从视频播放页返回
                    video.attachPlayer();
                    return;
                }
            }
            // If a video was playing at the last pause, visible players are released. Otherwise
            // only the first visible video is readied. Both paths then fall through to
            // pauseVisibleVideos.
            if (mWasPlaying) {
                releaseOtherVideos(null);
            } else {
                // 之前暂停过，只恢复一个视频播放
                if (video != null) {
                    video.onReady();
                }
            }
            pauseVisibleVideos();
        }

        // Runs on the transition to the background. The play state of the first visible video
        // decides what the next resume will do.
        if (!mResumed) {
            FeedsPostViewHolder vh = findVisibleVideoHolder();
            VideoPlayerView video = (vh != null ? vh.getVideoView() : null);
            if (video != null
                    && video.getVideoPlayer() != null
                    && video.getVideoPlayer().isPlaying()) {
                mWasPlaying = true;
            } else {
                mWasPlaying = false;
            }
            pauseOtherVideos(null);
        }
    }


    /**
     * Tries to start the video in the post at the given layout position and returns true only when
     * it bound one. direction below zero means the list is moving upward through the positions.
     * Rows that are not post holders, have no post, already play a video, sit outside the
     * visibility window or have no video all return false.
     */
    public final boolean playIfVisible(int direction, int position) {
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (! (vh instanceof FeedsPostViewHolder)) {
            return false;
        }
        FeedsPostViewHolder feedsVH = (FeedsPostViewHolder) vh;
        FeedsPost post = feedsVH.post;
        if (post == null) {
            return false;
        }

        // 当前播放器正在播放，不切换播放态
        VideoPlayerView videoView = feedsVH.getVideoView();
        if (videoView != null && videoView.isVideoPlaying()) {
            return false;
        }

        // Worked example with a list 1000 px high, the item top at 100 px, the media layout
        // spanning 50 to 450 px inside the item, and 20 dp equal to 60 px. The media then spans
        // 150 to 550 px with its centre at 350 px. For direction below zero it needs bottom 550 ≤
        // 1000 and centre 350 ≥ 60, so it qualifies.
        if (direction < 0) {
            // 从下往上，媒体区域底部完全可见且中点距顶部不小于20dp
            int offsetViewTop = vh.itemView.getTop();
            int offsetMediaTop = offsetViewTop + feedsVH.mediasLayout.getTop();
            int offsetMediaBottom = offsetViewTop + feedsVH.mediasLayout.getBottom();
            int offsetMediaCenter = (offsetMediaTop + offsetMediaBottom) / 2;
            int minMagicFix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                    getResources().getDisplayMetrics());
            if (offsetMediaBottom > mRecyclerView.getHeight()
                    || offsetMediaCenter < 0 + minMagicFix) {
                return false;
            }
        } else {
            // 从上往下，媒体区域顶部完全可见且中点距底部不小于20dp
            int offsetViewTop = vh.itemView.getTop();
            int offsetMediaTop = offsetViewTop + feedsVH.mediasLayout.getTop();
            int offsetMediaBottom = offsetViewTop + feedsVH.mediasLayout.getBottom();
            int offsetMediaCenter = (offsetMediaTop + offsetMediaBottom) / 2;
            int minMagicFix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                    getResources().getDisplayMetrics());
            if (offsetMediaCenter > mRecyclerView.getHeight() - minMagicFix
                    || offsetMediaTop < 0) {
                return false;
            }
        }

        if (! PostMediasLayout.hasVideo(post.getPostSummary())) {
            return false;
        }
        // The other visible rows are handled first, then the video at media index 0 is bound. The
        // reload callback is set so this activity hears back from the player.
        stopOtherVideos(vh);
        feedsVH.mediasLayout.bindVideo(post, ReadSource.UNKNOWN, 0);
        feedsVH.playerCallback = new AuditPostsReloadCallback(this);
        mPlayCount++;
        return true;
    }

    /**
     * Walks the visible positions starting from position, toward the top when direction is
     * negative and toward the bottom otherwise, and stops at the first row where playIfVisible
     * succeeds. A negative position means starting from the last visible row, or the first visible
     * row for the downward walk.
     */
    public static void autoPlayFrom(AuditPostsActivity _this, int direction, int position) {
        int firstPosition = _this.mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = _this.mLayoutManager.findLastVisibleItemPosition();
        if (direction < 0) {
            // 从position往上遍历
            if (position < 0) {
                // Example with visible rows 3 to 7, direction −1 and position −1: the scan tries
                // 7, 6, 5, 4, 3 and stops at the first row that binds a video.
                position = lastPosition;
            }
            for (int i = position; i >= firstPosition; i--) {
                boolean isPlaying = _this.playIfVisible(direction, i);
                if (isPlaying) {
                    break;
                }
            }
        } else {
            // 从position往下遍历
            if (position < 0) {
                position = firstPosition;
            }
            boolean isPlaying;
            for (int i = position; i <= lastPosition; i++) {
                isPlaying = _this.playIfVisible(direction, i);
                if (isPlaying) {
                    break;
                }
            }
        }
    }

    /**
     * 播放可见动态中的下一个视频，到末尾后从第一个开始
     */
    public static void autoPlayNext(AuditPostsActivity _this) {
        final int firstIndex = _this.mLayoutManager.findFirstVisibleItemPosition();
        final int lastIndex = _this.mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        boolean bindStatus;

        // Only the first visible holder with a video view and a media list is advanced. The method
        // returns after that holder's bind succeeds; if the bind fails, the scan moves on to the
        // next visible holder.
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = _this.mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder) {
                feedsVH = (FeedsPostViewHolder) vh;
                if (feedsVH.getVideoView() != null) {
                    int videoIndex = feedsVH.mediasLayout.getVideoViewIndex();
                    // Every visible video is paused before the next media is bound, including the
                    // one in this holder.
                    _this.pauseOtherVideos(null);
                    PostSummary summary = feedsVH.post != null ? feedsVH.post.getPostSummary() : null;
                    PostMedia[] mediaList = summary != null ? summary.getMediaList() : null;
                    if (mediaList != null && videoIndex >= 0) {
                        // The index wraps to 0 at the end of the media list or when it reaches 9.
                        // For example, index 2 in a three-item list becomes 3, which is at least
                        // the length, so the index returns to 0. A negative current index skips
                        // the holder.
                        videoIndex++;
                        if (videoIndex >= 9
                                || videoIndex >= mediaList.length) {
                            videoIndex = 0;
                        }
                        bindStatus = feedsVH.mediasLayout.bindVideo(feedsVH.post, ReadSource.UNKNOWN, videoIndex);
                        if (!bindStatus) {
                            continue;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Calls pauseIfOffscreen on each visible row, scanning bottom to top for negative direction
     * and top to bottom otherwise. Unlike autoPlayFrom, it does not stop early.
     */
    public static void checkVisibleVideos(AuditPostsActivity _this, int direction) {
        final int firstIndex = _this.mLayoutManager.findFirstVisibleItemPosition();
        final int lastIndex = _this.mLayoutManager.findLastVisibleItemPosition();
        if (direction < 0) {
            // 从下往上遍历可见项
            for (int index = lastIndex; index >= firstIndex; index--) {
                _this.pauseIfOffscreen(direction, index);
            }
        } else {
            // 从上往下遍历可见项
            for (int index = firstIndex; index <= lastIndex; index++) {
                _this.pauseIfOffscreen(direction, index);
            }
        }
    }

    /**
     * Returns true only when it paused a playing video. A direction of exactly 0 never pauses.
     */
    public final boolean pauseIfOffscreen(int direction, int position) {
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(position);
        if (! (vh instanceof FeedsPostViewHolder)) {
            return false;
        }
        FeedsPostViewHolder feedsVH = (FeedsPostViewHolder) vh;
        FeedsPost post = feedsVH.post;
        if (post == null) {
            return false;
        }
        // 没有在播放则无需暂停
        if (!feedsVH.isVideoPlaying()) {
            return false;
        }

        if (direction < 0) {
            // 从下往上，媒体区域中点滑出底部时暂停
            int offsetViewTop = vh.itemView.getTop();
            int offsetMediaTop = offsetViewTop + feedsVH.mediasLayout.getTop();
            int offsetMediaBottom = offsetViewTop + feedsVH.mediasLayout.getBottom();
            int offsetMediaCenter = (offsetMediaTop + offsetMediaBottom) / 2;
            // Example with a list 1000 px high whose media spans 900 to 1300 px: the centre at
            // 1100 px is below the bottom edge, so the row is paused.
            if (offsetMediaCenter > mRecyclerView.getHeight()) {
                feedsVH.mediasLayout.pauseChildren();
                return true;
            }
        }
        else if (direction > 0) {
            // 从上往下，媒体区域中点滑出顶部时暂停
            int offsetViewTop = vh.itemView.getTop();
            int offsetMediaTop = offsetViewTop + feedsVH.mediasLayout.getTop();
            int offsetMediaBottom = offsetViewTop + feedsVH.mediasLayout.getBottom();
            int offsetMediaCenter = (offsetMediaTop + offsetMediaBottom) / 2;
            // Example with media spanning −300 to 100 px: the centre at −100 px is above the top
            // edge, so the row is paused.
            if (offsetMediaCenter < 0) {
                feedsVH.mediasLayout.pauseChildren();
                return true;
            }
        }
        return false;
    }

    // 删除post
    public final Feed removeFeed(long postId) {
        // 找到该帖子在列表中的位置
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        int position = -1;
        for (int i = firstIndex; i <= lastIndex; i++) {
            // Negative view types are the non-post rows, such as the footer, and are never
            // matched.
            if (mAdapter.getItemViewType(i) < 0) {
                // 非列表类型
                continue;
            }
            int feedIndex = mAdapter.toFeedIndex(i);
            if (feedIndex >= 0 && feedIndex < mPosts.size() && mPosts.get(feedIndex).getFeedId() == postId) {
                position = i;
                break;
            }
        }
        // The same mapping is applied again to the found position, and the bounds check guards the
        // removal. A post that is not found returns null and leaves mPosts and the adapter
        // unchanged.
        int listIndex = mAdapter.toFeedIndex(position);
        if (listIndex >= 0 && listIndex < mPosts.size()) {
            Feed feed = mPosts.remove(listIndex);
            // The animator durations are set on each removal, just before notifyItemRemoved
            // animates it.
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            animator.setAddDuration(120);
            animator.setChangeDuration(250);
            animator.setMoveDuration(250);
            mAdapter.notifyItemRemoved(position);
            return feed;
        }
        return null;
    }

    //////////////////////////////////////
    /////////////// Event ////////////////
    //////////////////////////////////////
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(SeqEvent e) {
        AuditPostsLoader loader = presenter;
        if (loader != null) {
            long seq = e.seq;
            FeedsPost[] data = loader.data;
            if (data != null && data.length != 0) {
                // 过滤掉事件对应的动态，数量有变化时刷新列表
                FeedsPost[] posts = ListStream.of(data)
                        .filter(post -> AuditPostsLoader.shouldKeep(seq, post))
                        .toList()
                        .toArray(new FeedsPost[0]);
                // For example, 5 posts with one rejected by shouldKeep gives a length of 4, which
                // differs from 5. The new array is stored and shown, and the empty view follows if
                // the presenter now considers it empty. Equal lengths cause no redraw.
                if (posts.length != loader.data.length) {
                    loader.data = posts;
                    if (loader.isViewAttached()) {
                        loader.getView().showData(loader.data);
                        if (loader.isEmpty(loader.data)) {
                            loader.getView().showEmpty();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        // 显示空界面
        hideProgressBar();
        hideNetErrorView();
        // The empty view takes the adapter footer slot, so it replaces the load-more footer until
        // showData puts that footer back.
        View emptyView = createEmptyView();
        mAdapter.footerView = emptyView;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreEnd() {
        mLoadMoreHelper.showEnd();
    }

    @Override
    public void showError(Throwable e) {
        // 显示网络异常界面
        hideProgressBar();
        hideEmptyView();
        // The full-screen error view replaces the footer only when the presenter has no data. If
        // items are already shown, this method only hides the progress and empty views.
        if (!presenter.hasData()) {
            ErrorView errorView = createNetErrorView();
            errorView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f,
                    getResources().getDisplayMetrics()), 0, 0);
            errorView.show();
            mAdapter.footerView = errorView;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // 加载更多的时候要显示
        if (mAdapter.footerView != mLoadMoreHelper.footerView) {
            mAdapter.footerView = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        // 加载更多的时候要显示
        if (mAdapter.footerView != mLoadMoreHelper.footerView) {
            mAdapter.footerView = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public AuditPostsLoader createPresenter() {
        // Reads the same extra as onCreate. A missing extra gives the loader a ba id of 0.
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        return new AuditPostsLoader(baId);
    }

    @Override
    public void showData(FeedsPost[] posts) {
        // 显示列表
        if (posts != null && posts.length > 0) {
            // A non-empty result brings back the load-more footer in place of any empty or error
            // view. An empty or null array leaves the current footer as it is.
            mAdapter.footerView = mLoadMoreHelper.footerView;
        }
        mPosts.clear();
        if (posts != null) {
            for(FeedsPost p : posts) {
                // Each incoming post has its interaction cleared before it is stored. A null array
                // simply empties the list.
                p.setInteraction(null);
                mPosts.add(p);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreError() {
        // 设置加载失败状态，显示重试按钮
        mLoadMoreHelper.refreshTapState();
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.recyclerview);
    }

    /**
     * Launches the media viewer for the media at index in the post, under request 203, with no
     * transition animation. It returns early without launching when the post has no summary, no
     * media list or an index past the end.
     */
    public final void openMediaViewer(PostMediaView mediaView, FeedsPost post, int index) {
        int[] location = null;
        String imgUrl = null;
        if (mediaView != null) {
            // The location array holds screen x, screen y, width and height. It is only sent
            // together with a non-null cover url, for the shared-image transition.
            location = new int[4];
            mediaView.getLocationOnScreen(location);
            location[2] = mediaView.getWidth();
            location[3] = mediaView.getHeight();
            imgUrl = mediaView.getCoverUrl();
        }

        PostMedia[] medias;
        PostSummary postSummary = post.getPostSummary();
        if (postSummary == null) {
            return;
        }

        medias = postSummary.getMediaList();
        if (medias == null || index >= medias.length) {
            return;
        }

        long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
        Intent intent = MediasViewerActivity.createIntent(getContext(), baId,
                post.getPostId(), medias, index);
        intent.putExtra("extra.read_src",
                ReadSource.UNKNOWN.paramValue);
        if (location != null && imgUrl != null) {
            intent.putExtra("location", location);
            intent.putExtra("transition_image", imgUrl);
        }

        VideoPlayerView video = (mediaView != null ? mediaView.getVideoView() : null);
        if (video != null && video.getVideoPlayer() != null) {
            // 视频先暂停，然后把播放器id传递给视频播放器界面
            intent.putExtra("extra.videoplayer_id", video.getVideoPlayer().hashCode());
            // 暂停播放
            video.pause();
            video.detachPlayer();
        }
        else {
            stopOtherVideos(null);
        }

        // The click statistics are written only when the post has a ba. The event name depends on
        // whether the opened media is a video.
        if (post.getBa() != null) {
            if (medias[index].isVideo()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent(
                        "video_detail",
                        mAdapter.readSource,
                        new Object[]{
                                "ba_id",
                                post.getBa().getBaId(),
                                "post_id",
                                post.getPostId()
                        }
                )});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent(
                        "img_detail",
                        mAdapter.readSource,
                        new Object[]{
                                "ba_id",
                                post.getBa().getBaId(),
                                "post_id",
                                post.getPostId()
                        }
                )});
            }
        }
        startActivityForResult(intent, 203);
        overridePendingTransition(0, 0);
    }

    // -------------- helper --------------
    public final FeedsPostViewHolder findVisibleVideoHolder() {
        final int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        final int lastIndex = mLayoutManager.findLastVisibleItemPosition();
        FeedsPostViewHolder feedsVH;
        for (int index = firstIndex; index <= lastIndex; index++) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(index);
            if (vh instanceof FeedsPostViewHolder) {
                feedsVH = (FeedsPostViewHolder) vh;
                if (feedsVH.getVideoView() == null) {
                    continue;
                }
                return feedsVH;
            }
        }
        return null;
    }
    /**
     * Returns true only when mAutoPlayEnabled is set and the saved video mode allows it. For mode
     * ordinal 1, the network type is checked on every call.
     */
    public static boolean canAutoPlay(AuditPostsActivity self) {
        boolean play = false;
        if (self.mAutoPlayEnabled) {
            // 视频自动播放设置：0 不播放，1 仅WiFi下播放，2 总是播放
            switch (AppPrefs.getVideoMode().ordinal()) {
                case 1:
                    if (AppUtils.getNetworkType(self.getContext()) == ConnectivityManager.TYPE_WIFI) {
                        play = true;
                    }
                    break;
                case 2:
                    play = true;
                    break;
                default:
                    break;
            }
        }
        return play;
    }

    // 提交审核操作
    public static void auditPost(AuditPostsActivity activity, long baId, long postId, int action) {
        // The progress dialog is shown before the request is sent. The result is handled by
        // AuditPostListActionCallback, which receives the post id and action.
        activity.showProgressDialog(null, false);
        CommunityApi.auditPost(baId, postId, action, "", new AuditPostListActionCallback(activity, postId, action));
    }

    // -------------- access --------------
    public static FeedsPostViewHolder.ImageClickListener getMediaClickListener(AuditPostsActivity activity) {
        return activity.mVideoListener;
    }

    public static void showMediaViewer(AuditPostsActivity activity, PostMediaView mediaView, FeedsPost post, int index) {
        activity.openMediaViewer(mediaView, post, index);
    }

    public static List<FeedsPost> getPosts(AuditPostsActivity activity) {
        return activity.mPosts;
    }

    public static boolean isDestroyed(AuditPostsActivity activity) {
        return activity.destroyed;
    }

    /**
     * Returns the same destroyed flag as isDestroyed.
     */
    public static boolean checkLoading(AuditPostsActivity activity) {
        return activity.destroyed;
    }

    /**
     * This accessor and the next two all return the same presenter instance.
     */
    public static MvpPresenter getPresenter(AuditPostsActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter presenterOf(AuditPostsActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter currentPresenter(AuditPostsActivity activity) {
        return activity.presenter;
    }

    public static FeedsAdapter getAdapter(AuditPostsActivity activity) {
        return activity.mAdapter;
    }

    public static boolean isScrolling(AuditPostsActivity activity) {
        return activity.mIsScrolling;
    }

    public static int getPlayCount(AuditPostsActivity activity) {
        return activity.mPlayCount;
    }

    /**
     * Both setters return the value they were given, so a caller can use the assignment inline.
     */
    public static boolean setScrolling(AuditPostsActivity activity, boolean scrolling) {
        activity.mIsScrolling = scrolling;
        return scrolling;
    }

    public static boolean setDataChanged(AuditPostsActivity activity, boolean changed) {
        activity.mDataChanged = changed;
        return changed;
    }

    public static Feed removeFeedFrom(AuditPostsActivity activity, long postId) {
        return activity.removeFeed(postId);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsPost findFeedById(AuditPostsActivity owner, long postId) { for (FeedsPost post : owner.mPosts) { if (post.getPostId() == postId) { return post; } } return null; }
    /**
     * Has the same effect as showMediaViewer.
     */
    public static void openMediaViewerFor(AuditPostsActivity owner, PostMediaView view, FeedsPost post, int index) { owner.openMediaViewer(view, post, index); }
}
