/*
 * Shows one post for moderation and lets the moderator pass or reject it. The presenter loads the
 * post and reports back through onDetailLoaded, onPostUnavailable or onPostRestricted.
 * onDetailLoaded fills a header (author view and title) and the post's rich content into a
 * RecyclerView; a trailer row holds the pass, reject and more buttons, and pass and reject call
 * submitAudit. Videos in visible rows are started and paused through playVideoAt, tryPauseVideo
 * and the loops over visible positions, and the lifecycle callbacks pause or resume them. Reading
 * time is summed between onResume and onPause and uploaded in onStop.
 */
package com.community.app.views.ba.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.MatchVote;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PostReadTime;
import com.community.app.ui.rich.RichContentView;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.community.util.CommunityApi;
import app.adapter.ReplyListAdapter;
import app.adapter.holder.VideoViewHolder;
import app.feeds.ui.VideoPlayerView;
import app.prefs.AppPrefs;
import app.event.SeqEvent;
import core.app.main.media.util.PostMediaUtils;
import app.ba.manage.callbacks.AuditPostActionCallback;
import app.ba.manage.callbacks.AuditPostDetailClickListener;
import core.app.main.ui.audit.manage.AuditPostDetailPresenter;
import app.ba.manage.callbacks.AuditPostEmptyCallback;
import app.ba.manage.callbacks.AuditPostMenuListener;
import app.ba.manage.callbacks.AuditPostScrollListener;
import app.post.ui.OptionsDialog;
import app.post.ui.PostHeaderView;
import app.post.ui.PublishWindowManager;
import app.ui.rich.RichVideoView;
import app.common.util.CommonUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import app.mvp.MvpListActivity;
import app.ui.common.ToastHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view interface, so the presenter drives this screen through
 * onDetailLoaded, onPostUnavailable and onPostRestricted.
 */
public class AuditPostDetailActivity extends MvpListActivity<PostDetail, AuditPostDetailPresenter.PostDetailView, AuditPostDetailPresenter> implements AuditPostDetailPresenter.PostDetailView, View.OnClickListener {


    /**
     * Returns null until onDetailLoaded stores a non-null detail, and null again after a null
     * detail arrives.
     */
    public static PostDetail getPostDetail(AuditPostDetailActivity a) {
        return a.postDetail;
    }

    public static TextView getTitleView(AuditPostDetailActivity a) {
        return a.titleView;
    }

    public static ReplyListAdapter getReplyAdapter(AuditPostDetailActivity a) {
        return a.replyAdapter;
    }

    public static CompositeDisposable getDisposables(AuditPostDetailActivity videoViewHolder) {
        return videoViewHolder.disposables;
    }

    public static boolean isPlaybackLocked(AuditPostDetailActivity videoViewHolder) {
        return videoViewHolder.playbackLocked;
    }

    /**
     * Returns false at once when autoplay is off or the destroyed flag is set. Otherwise it
     * switches on the ordinal of AppPrefs.getVideoMode(): ordinal 1 allows autoplay only when
     * AppUtils.getNetworkType returns 1, ordinal 2 always allows it, and any other ordinal falls
     * through to false.
     */
    public static boolean isAutoplayAllowed(AuditPostDetailActivity a) {
        if (a.autoplayEnabled && !a.destroyed) {
            switch (AppPrefs.getVideoMode().ordinal()) {
                case 1:
                    return AppUtils.getNetworkType(a.getContext()) == 1;
                case 2:
                    return true;
            }
        }
        return false;
    }

    /**
     * isDestroyed and isDestroyedState read the same flag.
     */
    public static boolean isDestroyed(AuditPostDetailActivity videoViewHolder) {
        return videoViewHolder.destroyed;
    }

    public static boolean isDestroyedState(AuditPostDetailActivity porcelainLoadSubject) {
        return porcelainLoadSubject.destroyed;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use the value in one
     * expression.
     */
    public static boolean setPlaybackLocked(AuditPostDetailActivity videoViewHolder, boolean bl) {
        videoViewHolder.playbackLocked = bl;
        return bl;
    }


    /**
     * Walks the visible layout positions from top to bottom and returns the first video row that
     * has a player view, or null if there is none. Positions whose holder is not laid out give
     * null, and null fails the instanceof test, so they are skipped.
     */
    public final VideoViewHolder findPlayableVideoHolder() {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        while (position <= lastPosition) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(position);
            if ((holder instanceof VideoViewHolder) && ((VideoViewHolder) holder).getVideoView() != null) {
                return (VideoViewHolder) holder;
            }
            position++;
        }
        return null;
    }

    /**
     * Title row in the list header. onDetailLoaded hides it when the post has no title.
     */
    public TextView titleView;

    /**
     * Last detail the presenter delivered. Click handlers and onStop check it for null, because
     * the buttons and media can be touched before loading finishes.
     */
    public PostDetail postDetail;
    public PostHeaderView postHeaderView;
    public LinearLayout headerContainer;
    public AppBarLayout appBar;
    /**
     * Starts as the intent extra and is replaced by the loaded post's id. It is sent in the
     * SeqEvent and in the read-time event.
     */
    public long postId;
    /**
     * ReadSource paramValue passed in through createIntent; it is 0 when no source was given.
     */
    public int readSrc;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;


    public ReplyListAdapter replyAdapter;
    /**
     * Cleared in onDestroy. Other classes reach it through getDisposables.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stops, rather than pauses, every visible video whose player reports isActive.
     * handleVisibility(true) calls it last on the normal resume path.
     */
    public void pauseVisibleVideos() {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        while (position <= lastPosition) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(position);
            if ((holder instanceof VideoViewHolder) && (((VideoViewHolder) holder).getVideoView()) != null && ((VideoViewHolder) holder).getVideoView().isActive()) {
                ((VideoViewHolder) holder).videoView.stop();
            }
            ++position;
        }
    }


    /**
     * Posts a SeqEvent with the current post id on the default EventBus before it shows the toast
     * and closes the screen.
     */
    @Override
    public void onPostUnavailable() {
        EventBus.getDefault().post(new SeqEvent(postId));
        ToastHelper.show(this, this.getResources().getString(R.string.post_deleted), 1);
        this.finish();
    }


    /**
     * Same as onPostUnavailable but posts no event.
     */
    @Override
    public void onPostRestricted() {
        ToastHelper.show(this, this.getResources().getString(R.string.post_audit), 1);
        this.finish();
    }


    /**
     * Request 203 is the media viewer or live screen started from the media click listener. Its
     * result code is not checked. A returned post id above 0 and its media index are stored for
     * handleVisibility, which runs in onResume after this callback. For example, a return with
     * post id 42 and index 1 stores 42 and 1, and a missing id leaves both fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 203) {
            if (intent != null) {
                long returnPostId = intent.getLongExtra("extra.post_id", 0L);
                if (returnPostId > 0) {
                    mReturnFromPlayerPostId = returnPostId;
                    mReturnFromMediaIndex = intent.getIntExtra("extra.index", 0);
                }
            }
        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK && intent != null) {
            long rejectedPostId = intent.getLongExtra("extra.post_id", 0L);
            if (rejectedPostId == 0) {
                return;
            }
            this.showToast(R.string.audit_posts_reject_success, Toast.LENGTH_SHORT);
            // A fresh intent is built so that only the post id is passed on to the caller.
            intent = new Intent();
            intent.putExtra("extra.post_id", rejectedPostId);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Written by setPlaybackLocked and setAnimating and read through isPlaybackLocked.
     */
    public boolean playbackLocked = false;

    /**
     * Starts true and is read only by isAutoplayAllowed.
     */
    public boolean autoplayEnabled = true;

    /**
     * Reading time in milliseconds. onResume sets startTime, onPause adds the elapsed time to
     * accumulatedTime, onStart resets the sum to 0 and onStop uploads it. For example, a resume at
     * 1000 and a pause at 6000 add 5000.
     */
    public long startTime;
    public long accumulatedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_post_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // These keys match the ones createIntent writes. createPresenter reads the post id again
        // with the same literal key.
        postId = getIntent().getLongExtra(intentExtraPostId, 0);
        readSrc = getIntent().getIntExtra(intentExtraReadSrc, 0);

        // 初始化状态组件
        appBar = findViewById(R.id.appbar);
        recyclerView = findViewById(R.id.recyclerview);

        /**
         * 透明状态栏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //初始化recyclerview
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list. onDetailLoaded later gives it the post content
        // through setContent.
        replyAdapter = new ReplyListAdapter(new ArrayList<>());
        recyclerView.setAdapter(replyAdapter);

        // 封装头布局
        headerContainer = new LinearLayout(this.getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        postHeaderView = new PostHeaderView(this);
        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT.
        headerContainer.addView(postHeaderView, -1, -2);
        postHeaderView.setVisibility(View.GONE);

        // title
        titleView = new TextView(getContext());
        titleView.setTextSize(21);
        titleView.setTextColor(getResources().getColor(R.color.textcolor_normal));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 12, 12 and 11 dp are converted to pixels and truncated by the int cast. At
        // density 3 this gives 36, 36 and 33 px.
        lp.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        lp.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        lp.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()));

        headerContainer.addView(titleView, lp);

        replyAdapter.setHeaderView(headerContainer);

        // 绑定底部布局监听事件
        View layout_audit_post_detail_bottom = getLayoutInflater().inflate(R.layout.layout_audit_post_detail_bottom, recyclerView, false);
        replyAdapter.trailerView = layout_audit_post_detail_bottom;

        // Status 1 passes the post and status 2 rejects it. The buttons show while the post is
        // still loading, so both handlers do nothing until a post with ba info is loaded.
        layout_audit_post_detail_bottom.findViewById(R.id.tv_audit_pass).setOnClickListener(v -> {
            if (postDetail != null && postDetail.getBaInfo() != null) submitAudit(postDetail.getBaInfo().getBaId(), postDetail.getPostId(), 1);
        });
        layout_audit_post_detail_bottom.findViewById(R.id.tv_audit_reject).setOnClickListener(v -> {
            if (postDetail != null && postDetail.getBaInfo() != null) submitAudit(postDetail.getBaInfo().getBaId(), postDetail.getPostId(), 2);
        });

        // Builds a two-row options dialog. Icon strings and labels share the same order, and
        // AuditPostMenuListener receives the activity and the tapped anchor view to handle the
        // chosen row.
        layout_audit_post_detail_bottom.findViewById(R.id.iv_audit_more).setOnClickListener(v -> {
            String[] iconTexts = {
                    CommonUtils.getIconString(R.mipmap.ic_post_audit_option_reject).toString(),
                    CommonUtils.getIconString(R.mipmap.ic_post_audit_option_tag).toString(),
            };
            String[] optionTexts = {
                    getString(R.string.audit_posts_option_reject),
                    getString(R.string.audit_posts_option_tag)
            };
            OptionsDialog dialog = new OptionsDialog(this, v);
            dialog.listener = new AuditPostMenuListener(this, v);
            dialog.show(null, iconTexts, optionTexts);
        });


        // 帖子详情点击监听事件
        postHeaderView.translateView.setOnClickListener(new AuditPostDetailClickListener(this));


        recyclerView.addOnScrollListener(new AuditPostScrollListener(this));
        // Builds the media list by converting each rich content item with
        // PostMediaUtils.toPostMedia and dropping the nulls. The listener's index is used as a
        // position in this filtered list. Every null level of the post, and an empty list, ends
        // the click without any action.
        RichContentView.OnMediaClickListener imageClickListener = (view, index) -> {
            if (postDetail == null) return;
            PostDetail.PostContent postContent = postDetail.getPostContent();
            if (postContent == null) return;
            RichContent[] contents = postContent.getContent();
            if (contents == null) return;
            long postId = postDetail.getPostId();
            List<PostMedia> list = new ArrayList<>();
            for (RichContent content : contents) {
                PostMedia media = PostMediaUtils.toPostMedia(content);
                if (media != null) list.add(media);
            }
            if (list.size() == 0) return;
            // check if it is a live post
            long baId = (postDetail.getBaInfo() != null) ? postDetail.getBaInfo().getBaId() : 0;
            // A video in a live post opens PostLiveActivity straight away, without waiting for a
            // result, and skips the viewer setup below.
            if (postDetail.getPostMeta() != null && postDetail.getPostMeta().isLive() && list.get(index).isVideo()) {
                Intent intent = PostLiveActivity.createIntent(getContext(), baId, postId, list.get(index), readSrc);
                startActivity(intent);
                return;
            }
            PostMedia[] remotes = list.toArray(new PostMedia[0]);
            // loc holds the screen x and y of the tapped view followed by its width and height.
            // cover is taken only when the index is inside the list. Both stay null when no view
            // was passed.
            int[] loc = null;
            String cover = null;
            if (view != null) {
                loc = new int[4];
                view.getLocationOnScreen(loc);
                loc[2] = view.getWidth();
                loc[3] = view.getHeight();
                cover = index < remotes.length ? remotes[index].getCover() : null;
            }
            if (remotes == null || index >= remotes.length || postDetail == null) return;
            Intent intent = MediasViewerActivity.createIntent(this, baId, postId, remotes, index);
            // The viewer always gets POST_DETAIL as its read source, whatever readSrc this screen
            // was opened with.
            intent.putExtra("extra.read_src", StatisticsAPI.ReadSource.POST_DETAIL.paramValue);
            // The transition extras are added only when both the location and the cover exist.
            if (loc != null && cover != null) {
                intent.putExtra("location", loc);
                intent.putExtra("transition_image", cover);
            }
            VideoPlayerView player = null;
            int playerId = 0;
            // When the tapped view is a rich video with a player, the player's hashCode is passed
            // as extra.videoplayer_id, and the player is paused and detached here. In every other
            // case playerId stays 0 and all visible videos are stopped.
            if (view instanceof RichVideoView && (player = ((RichVideoView) view).getVideoView()) != null && player.getVideoPlayer() != null) {
                playerId = player.getVideoPlayer().hashCode();
                intent.putExtra("extra.videoplayer_id", playerId);
                player.pause();
                player.detachPlayer();
            } else {
                stopOthers(null);
            }
            // The click is logged as video_detail or img_detail, depending on the type of the
            // selected media.
            if (remotes[index].isVideo()) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", StatisticsAPI.ReadSource.POST_DETAIL, "ba_id", baId, "post_id", postId)});
            } else {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", StatisticsAPI.ReadSource.POST_DETAIL, "ba_id", baId, "post_id", postId)});
            }
            // Both routes start with request code 203, so onActivityResult records the post and
            // media index they return. overridePendingTransition(0, 0) turns off the default
            // window animation for the viewer.
            if (postDetail.getPostMeta() != null && postDetail.getPostMeta().isLive() && remotes[index].isVideo()) {
                intent = PostLiveActivity.createIntent(this, baId, postId, remotes[index], StatisticsAPI.ReadSource.POST_DETAIL.paramValue);
                intent.putExtra("extra.videoplayer_id", playerId);
                startActivityForResult(intent, 203);
            } else {
                startActivityForResult(intent, 203);
                overridePendingTransition(0, 0);
            }

        };
        // Attaches the listener to the rich content adapter that draws the post body, so taps on
        // media there reach the code above.
        replyAdapter.richAdapter.listener = imageClickListener;
    }

    @Override
    @NonNull
    public View createContentView() {
        // Returns the recycler view from the layout set in onCreate.
        return findViewById(R.id.recyclerview);
    }

    @Override
    public AuditPostDetailPresenter createPresenter() {
        // Reads the same extra as onCreate. A missing extra gives the presenter a post id of 0.
        long postId = getIntent().getLongExtra("extra.post_id", 0);
        return new AuditPostDetailPresenter(postId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending subscription but leaves the container usable.
        disposables.clear();
    }

    /**
     * Set by handleVisibility(false) from the first playable video. On the next visible call it
     * chooses between resuming every visible video and only readying the first one. It starts
     * true, so the first resume takes the resumeOthers path.
     */
    public boolean wasPlaying = true;
    public long mReturnFromPlayerPostId = 0; // 从VideoView返回  到底下的帖子 停留 滚动视频区域不播放
    public int mReturnFromMediaIndex = 0; // 从VideoView返回  到底下的帖子 停留 滚动视频区域不播放

    @Override
    public void onPause() {
        // The elapsed time is added first, then the publish window is detached and the videos are
        // paused.
        super.onPause();
        // 反向计算页面停留时间
        accumulatedTime += (System.currentTimeMillis() - startTime);

        PublishWindowManager.getInstance(this).detach(this);

        handleVisibility(false);
    }

    @Override
    public void onResume() {
        // The timer restarts on each resume, so time spent paused is never counted.
        super.onResume();
        // 页面打开时间锚点时间
        startTime = System.currentTimeMillis();

        PublishWindowManager.getInstance(this).attach(this);
        handleVisibility(true);
    }


    @Override
    public void onStart() {
        // Resetting the sum here makes each start-to-stop stretch be reported on its own. For
        // example, visible spells of 3000 and 2000 ms between one onStart and onStop upload 5000.
        super.onStart();
        System.currentTimeMillis();
        accumulatedTime = 0;
    }

    @Override
    public void onStop() {
        // onStop runs after onPause, so accumulatedTime already includes the last visible spell.
        // The event is uploaded only when a detail was loaded, with ba id 0 when there is no ba
        // info. All visible videos are stopped afterwards.
        super.onStop();
        PostDetail detail = getPostDetail(this);
        if (detail != null) {
            long baId = detail.getBaInfo() != null ? detail.getBaInfo().getBaId() : 0;
            PostReadTime postReadTime = new PostReadTime(readSrc, baId, postId);
            postReadTime.setDuration(accumulatedTime);
            Stats.uploadEvents(new StatsEvent[]{postReadTime});
        }
        stopOthers(null);
    }

    /**
     * When becoming visible, the screen mutes players globally. If a player screen returned a post
     * id and a playable row exists, it rebuilds the same filtered media list as the click listener
     * and compares the URL of the media at the stored index with the row's video URL. On a match
     * it only reattaches the player and returns. Otherwise it resumes or readies videos according
     * to wasPlaying and then calls pauseVisibleVideos. When hidden, it records whether the first
     * playable video was playing and pauses all visible videos.
     */
    public final void handleVisibility(boolean visible) {
        if (visible) {
            VideoPlayerView.globalMute = true;
            VideoViewHolder viewHolder = findPlayableVideoHolder();
            VideoPlayerView videoView = viewHolder != null ? viewHolder.getVideoView() : null;
            new StringBuilder("mReturnFromPlayerPostId: ").append(mReturnFromPlayerPostId).append(", videoView: ").append(videoView != null).append(", mReturnFromMediaIndex: ").append(mReturnFromMediaIndex).toString();
            if (mReturnFromPlayerPostId > 0 && videoView != null && postDetail != null) {
                PostDetail.PostContent postContent = postDetail.getPostContent();
                RichContent[] contents = (postContent != null) ? postContent.getContent() : null;
                List<PostMedia> list = new ArrayList<>();
                if (contents != null) {
                    for (RichContent content : contents) {
                        PostMedia media = PostMediaUtils.toPostMedia(content);
                        if (media != null) list.add(media);
                    }
                }
                // An index outside the list gives null and skips the reattach. For example, with 3
                // media items, index 3 gives null.
                PostMedia media = (mReturnFromMediaIndex >= 0 && mReturnFromMediaIndex < list.size())
                        ? list.get(mReturnFromMediaIndex)
                        : null;
                RichVideoContent videoContent = viewHolder.getRichVideoContent();
                RichVideo video = (videoContent != null)
                        ? videoContent.getData()
                        : null;

                if (media != null && video != null) {
                    // TextUtils.equals also counts two null URLs as equal.
                    if (TextUtils.equals(media.getUrl(), video.getUrl())) {
                        videoView.attachPlayer();
                        return;
                    }
                }
            }
            if (wasPlaying) {
                resumeOthers(null);
            } else if (videoView != null) {
                videoView.onReady();
            }

            pauseVisibleVideos();
            return;
        } else {
            VideoViewHolder viewHolder = findPlayableVideoHolder();
            VideoPlayerView videoView = viewHolder != null ? viewHolder.getVideoView() : null;
            // Only the first playable row decides wasPlaying. Other visible videos do not affect
            // it.
            if (videoView != null
                    && videoView.getVideoPlayer() != null
                    && videoView.getVideoPlayer().isPlaying()) {
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
            pauseOthers(null);
            return;
        }
    }

    private static final String intentExtraReadSrc = "extra.read_src";
    private static final String intentExtraPostId = "extra.post_id";

    /**
     * A null read source is stored as 0.
     */
    public static Intent createIntent(Context context, long postId, StatisticsAPI.ReadSource readSource) {
        int tmpReadSource = 0;
        if (readSource != null) {
            tmpReadSource = readSource.paramValue;
        }
        Intent intent = new Intent(context, AuditPostDetailActivity.class);
        intent.putExtra(intentExtraPostId, postId);
        intent.putExtra(intentExtraReadSrc, tmpReadSource);
        return intent;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetailLoaded(PostDetail detail) {
        // A null detail clears the stored post, hides the header, empties the content, scrolls to
        // the top and shows the empty state.
        if (detail == null) {
            // not available
            postDetail = null;
            postHeaderView.setVisibility(View.GONE);
            replyAdapter.setContent(null);
            recyclerView.scrollToPosition(0);
            showEmpty();
            return;
        }

        postId = detail.getPostId();

        postHeaderView.setVisibility(View.VISIBLE);
        postHeaderView.bind(detail);
        // The follow button is hidden every time after bind, so it never shows on this screen.
        postHeaderView.followButton.setVisibility(View.GONE);

        PostMeta postMeta = detail.getPostMeta();
        if (detail.getPostContent() != null && !TextUtils.isEmpty(detail.getPostContent().getTitle())) {
            MatchVote vote = null;
            if (detail.getMatchVoteAggrData() != null) {
                vote = detail.getMatchVoteAggrData().getMatchVoteData();
            }
            // title with optional match vote option
            if (postMeta != null &&
                    postMeta.getPostType() == 6 &&
                    vote != null && !TextUtils.isEmpty(vote.getVoteOptionText())) {

                // For option text "A" and title "Hello", the text becomes "[A]Hello" and
                // characters 0 to 3 are coloured. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at
                // the start takes the colour and text inserted at the end does not.
                String voteIndex = "[" + vote.getVoteOptionText() + "]";
                String titleText = voteIndex + detail.getPostContent().getTitle();
                SpannableString styledTitle = new SpannableString(titleText);
                styledTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor_primary)), 0, voteIndex.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(styledTitle);
            } else {
                titleView.setText(detail.getPostContent().getTitle());
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        replyAdapter.setContent(detail.getPostContent());

        // The old detail is compared before it is replaced below. The list jumps to the top and
        // the app bar expands only on the first load or when the post id changes, so reloading the
        // same post keeps the scroll position. Assigning postDetail before this check would stop
        // that reset.
        if (postDetail == null || (postDetail.getPostId() != detail.getPostId())) {
            appBar.setExpanded(true, false);
            recyclerView.scrollToPosition(0);
        }
        postDetail = detail;

        // The rich adapter gets a lightweight post that carries only the id and the ba.
        FeedsPost post = new FeedsPost();
        post.setPostId(postDetail.getPostId());
        post.setBa(postDetail.getBaInfo());
        replyAdapter.richAdapter.post = post;

        Ba baInfo = detail.getBaInfo();
        BaMember jacket = detail.getJacket();

        this.replyAdapter.ba = baInfo;
        this.replyAdapter.baMember = jacket;
    }


    /**
     * Returns true only when it starts the video at the given position. It returns false for a
     * non-video row, a row without video data, or a video already playing. Positions are measured
     * from the recycler view's top using screen coordinates, with a margin of 20 dp. When
     * scrolling up (direction < 0), the video's bottom must fit inside the list and its centre
     * must be at least the margin from the top. Otherwise its top must be at or below 0 and its
     * centre at least the margin above the bottom. For example, with a list 1000 px high, a 60 px
     * margin, top 900 and height 300, the centre is 1050, which is above 940, so it returns false.
     */
    public final boolean playVideoAt(int direction, int index) {
        RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(index);
        if (!(holder instanceof VideoViewHolder)) {
            return false;
        } else {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            RichVideoContent videoContent = videoViewHolder.getRichVideoContent();
            RichVideo video = videoContent != null ? videoContent.getData() : null;
            if (video == null) {
                return false;
            } else {
                VideoPlayerView videoView = videoViewHolder.getVideoView();
                if (videoView != null && videoView.isVideoPlaying()) {
                    return false;
                } else if (direction < 0) {
                    int[] loc = new int[2];
                    videoViewHolder.videoView.getLocationOnScreen(loc);
                    int[] baseLoc = new int[2];
                    this.recyclerView.getLocationOnScreen(baseLoc);
                    int top = loc[1] - baseLoc[1];
                    int bottom = videoViewHolder.videoView.getHeight() + top;
                    int center = (top + bottom) / 2;
                    int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
                    if (bottom > this.recyclerView.getHeight() || center < margin + 0) {
                        return false;
                    }
                } else {
                    int[] loc = new int[2];
                    videoViewHolder.videoView.getLocationOnScreen(loc);
                    int[] baseLoc = new int[2];
                    this.recyclerView.getLocationOnScreen(baseLoc);
                    int top = loc[1] - baseLoc[1];
                    int center = (videoViewHolder.videoView.getHeight() + top + top) / 2;
                    int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
                    if (center > this.recyclerView.getHeight() - margin || top < 0) {
                        return false;
                    }
                }
                // Every other visible video is stopped before this one is bound, so a successful
                // call leaves at most one visible video started.
                this.stopOthers(holder);
                videoViewHolder.bind(video, StatisticsAPI.ReadSource.POST_DETAIL);
                videoViewHolder.setVideoListener(new AuditPostEmptyCallback(this));
                return true;
            }
        }
    }

    /**
     * resumeOthers, stopOthers and pauseOthers loop over the visible positions and act on each
     * video row except the one passed in; null means all of them.
     */
    public void resumeOthers(RecyclerView.ViewHolder other) {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        while (position <= lastPosition) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(position);
            if (holder instanceof VideoViewHolder && holder != other) {
                ((VideoViewHolder) holder).videoView.play();
            }
            ++position;
        }
    }

    public void stopOthers(RecyclerView.ViewHolder other) {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        while (position <= lastPosition) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(position);
            if ((holder instanceof VideoViewHolder) && holder != other) {
                ((VideoViewHolder) holder).videoView.stop();
            }
            ++position;
        }
    }

    /**
     * 视频播放对某一个视频的处理
     */
    public final boolean tryPauseVideo(int direction, int ofSeeingInTime) {
        RecyclerView.ViewHolder innateFlag = this.recyclerView.findViewHolderForLayoutPosition(ofSeeingInTime);
        if (!(innateFlag instanceof VideoViewHolder)) {
            return false;
        } else {
            VideoViewHolder videoViewHolder = (VideoViewHolder) innateFlag;
            RichVideoContent videoContent = videoViewHolder.getRichVideoContent();
            RichVideo video = (videoContent != null) ? videoContent.getData() : null;
            if (video == null) return false;

            if (!videoViewHolder.videoView.isStarted()) {
                return false;
            }

            if (direction < 0) {
                int[] loc = new int[2];
                videoViewHolder.videoView.getLocationOnScreen(loc);
                int[] baseLoc = new int[2];
                this.recyclerView.getLocationOnScreen(baseLoc);
                int top = loc[1] - baseLoc[1];
                int center = videoViewHolder.videoView.getHeight() + top;
                center = (top + center) / 2;
                if (center > this.recyclerView.getHeight()) {
                    videoViewHolder.videoView.pause();
                    return true;
                }
            } else if (direction > 0) {
                int[] loc = new int[2];
                videoViewHolder.videoView.getLocationOnScreen(loc);
                int[] baseLoc = new int[2];
                this.recyclerView.getLocationOnScreen(baseLoc);
                int top = loc[1] - baseLoc[1];
                int center = videoViewHolder.videoView.getHeight() + top;
                center = (top + center) / 2;
                if (center < 0) {
                    videoViewHolder.videoView.pause();
                    return true;
                }
            }

            return false;
        }
    }

    public void pauseOthers(RecyclerView.ViewHolder other) {
        int position = this.layoutManager.findFirstVisibleItemPosition();
        int lastPosition = this.layoutManager.findLastVisibleItemPosition();
        while (position <= lastPosition) {
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForLayoutPosition(position);
            if ((holder instanceof VideoViewHolder) && holder != other) {
                ((VideoViewHolder) holder).videoView.pause();
            }
            ++position;
        }
    }



    /**
     * Visits every visible position, from bottom to top when direction < 0 and from top to bottom
     * otherwise. It never stops early, so any number of videos can be paused in one call.
     */
    public static void updateVideosOnScroll(AuditPostDetailActivity ofSeeingInTime, int direction) {
        int lastSeeing = ofSeeingInTime.layoutManager.findFirstVisibleItemPosition();
        int firstNotSee = ofSeeingInTime.layoutManager.findLastVisibleItemPosition();
        if (direction < 0) {
            for (int hintText = firstNotSee; hintText >= lastSeeing; --hintText) {
                ofSeeingInTime.tryPauseVideo(direction, hintText);
            }
        } else {
            for (int hintText = lastSeeing; hintText <= firstNotSee; ++hintText) {
                ofSeeingInTime.tryPauseVideo(direction, hintText);
            }
        }
    }

    //滚动可以看到的
    public static void playVideosInRange(AuditPostDetailActivity ofSeeingInTime, int direction, int hintText) {
        int lastSeeing = ofSeeingInTime.layoutManager.findFirstVisibleItemPosition();
        int firstNotSee = ofSeeingInTime.layoutManager.findLastVisibleItemPosition();
        if (direction < 0) {
            if (hintText < 0) {
                hintText = firstNotSee;
            }
            for (int caption = hintText; caption >= lastSeeing; --caption) {
                if (ofSeeingInTime.playVideoAt(direction, caption)) {
                    break;
                }
            }
        } else {
            if (hintText < 0) {
                hintText = lastSeeing;
            }
            for (int caption = hintText; caption <= firstNotSee; ++caption) {
                if (ofSeeingInTime.playVideoAt(direction, caption)) {
                    break;
                }
            }
        }
    }

    /**
     * 提交审核帖子
     *
     * @param baId   吧ID
     * @param postId 帖子id
     * @param status 审核状态
     */
    public final void submitAudit(long baId, long postId, int status) {
        // The progress dialog is shown before the request. The callback is given the activity, the
        // audit status and the post id.
        showProgressDialog(null, false);
        CommunityApi.auditPost(baId, postId, status, "", new AuditPostActionCallback(this, status, postId));
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void setAnimating(AuditPostDetailActivity owner, boolean value) { owner.playbackLocked = value; }
}
