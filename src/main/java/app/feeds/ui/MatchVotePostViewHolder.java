/*
 * Binds one feed post that carries a match-vote block into a RecyclerView row and keeps that row
 * in step with cached data and server requests. The constructor looks up the views, routes most
 * taps and long presses through one shared click listener and one long-click listener, and
 * attaches observers to two ObservableValue holders. registerObservers links those holders to
 * cache entries keyed by the post id, and recycle or unregisterObservers detaches them again and
 * disposes pending requests. Favorite toggles and like/unlike votes update the interaction shown,
 * write it to the interaction cache and report results with toasts. Most asynchronous callbacks
 * first check isPostBound, so a row that was recycled meanwhile is left alone.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.articleimp.PostImpView;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.other.MedalDetailActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.core.ObservableAdapter;

import app.util.observe.ObservableValue;
import app.common.util.CommonUtils;
import app.util2.AppUtils;
import app.common.util.view.ViewUtils;
import app.remoteconfig.HtmlFormatter;
import app.remoteconfig.LikeStateInfo;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ActivityResultHost;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import cache.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Through FeedPostHolder, outside code reaches the item view, the media layout, video state and
 * the observer lifecycle, while the bound post itself lives in the post field, which recycle sets
 * back to null.
 */
public class MatchVotePostViewHolder extends RecyclerView.ViewHolder implements FeedPostHolder {

    /**
     * Found by a recursive search of the item view in the constructor, so it is null when the row
     * layout holds no PostImpView.
     */
    public PostImpView impView;

    public View contentView;

    public View posterInfoView;
    public MemberAvatarView avatarView;
    public TextView posterNameView;
    public LinearLayout badgesContainer;
    public View levelInfoView;
    public TextView roleNameView;
    public SimpleDraweeView levelIconView;
    public TextView levelTitleView;
    public ImageView translateButton;
    public ImageView dismissButton;

    public TextView titleView;
    public TextView contentText;

    public PostMediasLayout mediasLayout;

    public View voteView;
    public MatchVoteHolder matchVoteHolder;

    public View interactiveBar;
    public View shareButton;
    public ImageView collectIcon;
    public View likeButton;
    public ImageView likeIcon;
    public TextView likeCountView;
    public View replyButton;
    public TextView replyCountView;
    public View unlikeButton;
    public ImageView unlikeIcon;
    public TextView unlikeCountView;

    public TextView algDebugView;

    public PostMediasLayout.ViewRecycler mediaCallback;

    public StatisticsAPI.ReadSource readSource;

    /**
     * Used as the content line limit only when no title is shown; with a visible title bindSummary
     * fixes the limit at 3 instead. It stays 0 until something assigns it.
     */
    public int collapsedLines;
    public FeedsPostViewHolder.PlayerCallback actionListener;
    public FeedsPostViewHolder.ImageClickListener menuHelper;
    public View.OnClickListener moreClickListener;

    /**
     * Passed straight through to layoutMedias in bindMedias.
     */
    public boolean autoPlay = false;

    /**
     * One instance serves the content area, share, collect, like, reply, unlike and translate
     * views, so that handler has to tell these views apart itself.
     */
    public View.OnClickListener itemClickListener = new MatchVotePostClickListener(this);
    public View.OnLongClickListener itemLongClickListener = new MatchVotePostLongClickListener(this);
    public PostMediasLayout.OnImageClickListener mediaListener = new PostMediaListener(this);

    /**
     * Built once in the constructor and reused by every bindSummary call as the suffix for
     * collapsed content text.
     */
    public SpannableString expandPrompt;

    /**
     * Null means the holder is unbound; isPostBound reads this field, and registerObservers does
     * nothing while it is null.
     */
    public FeedsPost post;
    public int mediaStyle;

    /**
     * The observers for both holders are added once in the constructor; registerObservers only
     * chooses which cache entry, keyed by post id, feeds them.
     */
    public ObservableValue<Interaction> interactionData = new ObservableValue<>();
    public ObservableValue<FeedsPost> postData = new ObservableValue<>();
    /**
     * Holds the requests started by toggleFavorite and performJacketAction; recycle and
     * unregisterObservers call clear, which disposes all of them.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * The most recent vote request. performJacketAction removes it from subscriptions before
     * starting a new one, and CompositeDisposable.remove also disposes it, so only the latest vote
     * can update the row.
     */
    private Disposable voteDisposable;

    /**
     * mediaCallback is kept and handed to layoutMedias whenever media are laid out.
     */
    public MatchVotePostViewHolder(View itemView, PostMediasLayout.ViewRecycler mediaCallback) {
        super(itemView);
        this.impView = findPostImpView(itemView);
        this.mediaCallback = mediaCallback;

        contentView = itemView.findViewById(R.id.content);
        contentView.setOnClickListener(itemClickListener);

        posterInfoView = itemView.findViewById(R.id.poster_info);
        avatarView = itemView.findViewById(R.id.avatar_img);
        posterNameView = itemView.findViewById(R.id.tv_poster_name);
        badgesContainer = itemView.findViewById(R.id.badges_container);
        levelInfoView = itemView.findViewById(R.id.level_info);
        roleNameView = itemView.findViewById(R.id.tv_role_name);
        levelIconView = itemView.findViewById(R.id.sdv_level_icon);
        levelTitleView = itemView.findViewById(R.id.tv_level_title);
        translateButton = itemView.findViewById(R.id.translate);
        dismissButton = itemView.findViewById(R.id.dismiss);

        titleView = itemView.findViewById(R.id.tv_title);
        contentText = itemView.findViewById(R.id.tv_content);

        mediasLayout = itemView.findViewById(R.id.medias_layout);

        voteView = itemView.findViewById(R.id.vote);
        matchVoteHolder = new MatchVoteHolder(voteView);

        interactiveBar = itemView.findViewById(R.id.interactive);
        shareButton = itemView.findViewById(R.id.share);
        collectIcon = itemView.findViewById(R.id.iv_collect);
        likeButton = itemView.findViewById(R.id.like);
        likeIcon = itemView.findViewById(R.id.iv_like);
        likeCountView = itemView.findViewById(R.id.tv_like_num);
        replyButton = itemView.findViewById(R.id.reply);
        replyCountView = itemView.findViewById(R.id.tv_reply_num);
        unlikeButton = itemView.findViewById(R.id.unlike);
        unlikeIcon = itemView.findViewById(R.id.iv_unlike);
        unlikeCountView = itemView.findViewById(R.id.tv_unlike_num);

        algDebugView = itemView.findViewById(R.id.alg_debug_str_tv);

        Resources res = itemView.getResources();
        int width = res.getDisplayMetrics().widthPixels;
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());

        // The prompt is an ellipsis, two spaces and the localized expand text. Both spans start at
        // index 1, so the ellipsis keeps the surrounding text style while the spaces and prompt
        // words get the fixed grey colour and 0.93 relative size.
        String promptText = "\u2026  " + itemView.getResources().getString(R.string.expandable_text_prompt);
        expandPrompt = new SpannableString(promptText);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#989898"));
        expandPrompt.setSpan(span, 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        expandPrompt.setSpan(new RelativeSizeSpan(0.93f), 1, promptText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Share, collect, like, reply and unlike all report to the same itemClickListener.
        shareButton.setOnClickListener(itemClickListener);

        collectIcon.setOnClickListener(itemClickListener);

        likeButton.setOnClickListener(itemClickListener);
        replyButton.setOnClickListener(itemClickListener);
        unlikeButton.setOnClickListener(itemClickListener);

        // tags tell the shared click handlers which vote direction was pressed
        likeButton.setTag(1);
        unlikeButton.setTag(-1);

        // Long presses on both vote buttons go through one listener, which can read the same 1 /
        // -1 tags.
        likeButton.setOnLongClickListener(itemLongClickListener);
        unlikeButton.setOnLongClickListener(itemLongClickListener);

        // Registered once for the holder's whole life, so rebinding to another post never adds
        // duplicate observers.
        interactionData.addObserver(new InteractionObserver(this));
        postData.addObserver(new PostDataObserver(this));
        mediasLayout.setOnVideoPlayerListener(new MediaClickHandler(this));

        // The layout may not contain a translate view, hence the null check; when present it
        // starts hidden and shares the common click listener.
        if (translateButton != null) {
            AppUtils.resetState();
            translateButton.setVisibility(View.GONE);
            translateButton.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public VideoPlayerView getVideoView() {
        return mediasLayout.getVideoView();
    }

    @Override
    public void pauseVideo() {
        mediasLayout.releaseChildren();
    }

    @Override
    public void releaseVideo() {
        mediasLayout.resumeChildren();
    }

    @Override
    public void recycle() {
        // Clearing post first makes every pending callback that tests isPostBound return early
        // instead of writing into a reused row.
        post = null;
        CacheManager.getInstance().interactionCache.removeObserver(interactionData);
        CacheManager.getInstance().feedsPostCache.removeObserver(postData);
        // Disposes every request still running, including the current vote.
        subscriptions.clear();
    }

    /**
     * Guard used by the login result callback and the request callbacks before they touch views or
     * this.post.
     */
    public final boolean isPostBound() {
        return post != null;
    }

    @Override
    public void unregisterObservers() {
        CacheManager.getInstance().interactionCache.removeObserver(interactionData);
        CacheManager.getInstance().feedsPostCache.removeObserver(postData);
        subscriptions.clear();
    }

    @Override
    public PostMediasLayout getMediasLayout() {
        return mediasLayout;
    }

    /**
     * Links the two observable holders to cache entries for the bound post's id; nothing happens
     * while post is null.
     */
    @Override
    public void registerObservers() {
        if (post != null) {
            CacheManager.getInstance().interactionCache.addObserver(post.getPostId(), interactionData);
            CacheManager.getInstance().feedsPostCache.addObserver(post.getPostId(), postData);
        }
    }

    @Override
    public FeedsPost getPost() {
        return post;
    }

    @Override
    public boolean isVideoPlaying() {
        return mediasLayout.isAnyVideoPlaying();
    }

    /**
     * A null summary hides both title and content. For each of title and text, the translated
     * string replaces the original only when isShowTranslate is true and that translation is
     * non-empty; for example with translation on but an empty translated title, the original title
     * is shown. An empty final string hides its view.
     */
    public final void bindSummary(PostSummary summary) {
        if (summary == null) {
            titleView.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            return;
        }

        String title = summary.getTitle();
        if (summary.isShowTranslate() && !TextUtils.isEmpty(summary.getTranslateTitle())) {
            title = summary.getTranslateTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(HtmlFormatter.formatHtml(title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String content = summary.getText();
        if (summary.isShowTranslate() && !TextUtils.isEmpty(summary.getTranslateText())) {
            content = summary.getTranslateText();
        }
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(HtmlFormatter.formatHtml(content));
            // The HTML-formatted content is wrapped in a builder so setExpandableText can append
            // expandPrompt when the text has to be cut.
            ViewUtils.setExpandableText(contentText, builder, expandPrompt);
            CommonUtils.setupContentText(contentText);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        /*
            set max lines
         */
        if (titleView.getVisibility() == View.VISIBLE) {
            // Comparing first skips setMaxLines when the limit is already correct, which matters
            // for rows that are rebound often.
            if (contentText.getMaxLines() != 3) {
                contentText.setMaxLines(3);
            }
        } else {
            int lines = collapsedLines;
            if (contentText.getMaxLines() != lines) {
                contentText.setMaxLines(lines);
            }
        }
    }

    /**
     * Null or empty media hide the whole media layout; otherwise every media item is laid out with
     * the holder's recycler, autoPlay flag and mediaStyle.
     */
    public final void bindMedias(PostMedia[] medias) {
        if (medias != null && medias.length > 0) {
            mediasLayout.setVisibility(View.VISIBLE);
            mediasLayout.layoutMedias(medias, mediaCallback, true, autoPlay, mediaStyle);
        } else {
            mediasLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null interaction hides the whole action bar. Otherwise each icon reflects its own flag and
     * the like, reply and unlike counts are shown as plain integers.
     */
    public void bindInteraction(Interaction inter) {
        if (inter != null) {
            interactiveBar.setVisibility(View.VISIBLE);

            collectIcon.setImageResource(inter.isFavorited() ? R.mipmap.ic_feeds_post_collected : R.mipmap.ic_feeds_post_collect);

            likeIcon.setImageResource(inter.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
            likeCountView.setText(String.valueOf(inter.getLikeCnt()));
            replyCountView.setText(String.valueOf(inter.getReplyCnt()));
            unlikeIcon.setImageResource(inter.isUnLiked() ? R.mipmap.ic_feeds_post_unliked : R.mipmap.ic_feeds_post_unlike);
            unlikeCountView.setText(String.valueOf(inter.getUnlikeCnt()));
        } else {
            interactiveBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the post has no interaction. Without an access token it opens the login
     * screen through an ActivityResultHost with request code 10312; on RESULT_OK, and only if the
     * row is still bound, it retries with this.post, which may by then be a different post than
     * the argument. If the host is not an ActivityResultHost, the tap has no effect.
     */
    public void toggleFavorite(FeedsPost post) {
        final Interaction beforeInte = post.getInteraction();
        if (beforeInte == null) {
            return;
        }
        if (!CommonUtils.hasAccessToken()) {
            Activity activity = ViewUtils.findHostActivity(itemView.getContext());
            if (activity instanceof ActivityResultHost) {
                Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                ((ActivityResultHost) activity).startActivityForResultWithCallback(intent, 10312, (requestCode, resultCode, data) -> {
                    if (isPostBound()) {
                        if (this.post != null) {
                            if (resultCode == Activity.RESULT_OK) {
                                toggleFavorite(this.post);
                            }
                        }
                    }
                });
            }
            return;
        }
        // The flag is flipped on the interaction before the request runs, so the tap shows at
        // once; for example before = false gives now = true, and the request asks to favorite the
        // post.
        final boolean before = beforeInte.isFavorited();
        final boolean now = !before;
        beforeInte.setFavorited(now);
        Interaction nowInte = post.getInteraction();
        // The collect icon shrinks to zero in both axes over 100 ms and then grows back over
        // another 100 ms, 200 ms in total. LikeAnimationListener is attached to the shrink step
        // and receives the updated interaction.
        ObjectAnimator ani1 = ObjectAnimator.ofFloat(collectIcon, "scaleX", 1f, 0f).setDuration(100);
        ObjectAnimator ani2 = ObjectAnimator.ofFloat(collectIcon, "scaleY", 1f, 0f).setDuration(100);
        ObjectAnimator ani3 = ObjectAnimator.ofFloat(collectIcon, "scaleX", 0f, 1f).setDuration(100);
        ObjectAnimator ani4 = ObjectAnimator.ofFloat(collectIcon, "scaleY", 0f, 1f).setDuration(100);
        ani2.addListener(new LikeAnimationListener(this, nowInte));
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ani1).with(ani2).before(ani3);
        animSet.play(ani3).with(ani4);
        animSet.start();
        // The request runs on the io scheduler and reports on the main thread. On success the
        // interaction is written to the cache under the post id, the same key that
        // registerObservers uses.
        Disposable s = Observable.create(AppUtils.requestFavoritePost(post.getPostId(), now))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<EmptyResult>) (v) -> {
                            CacheManager.getInstance().interactionCache.put(post.getPostId(), beforeInte);
                            // Only a new favorite shows the popup: it is centred on the row, a tap
                            // on its collect view opens CollectionsActivity, and PopupDismisser is
                            // posted to run after 3000 ms.
                            if (now) {
                                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                                View v2 = inflater.inflate(R.layout.layout_album_collect_toast, null);
                                v2.findViewById(R.id.collect_view).setOnClickListener(v1 -> {
                                    Intent intent = new Intent(itemView.getContext(), CollectionsActivity.class);
                                    v1.getContext().startActivity(intent);
                                });
                                PopupWindow pw = new PopupWindow(v2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                                pw.setOutsideTouchable(false);
                                pw.showAtLocation(itemView, Gravity.CENTER, 0, 0);
                                new Handler().postDelayed(new PopupDismisser(this, pw), 3000L);
                            }
                        }
                        , (Consumer<Throwable>) (e) -> {
                            // On failure the flag is set back to its earlier value and the bar is
                            // rebound, but only while the row is still bound. A toast appears only
                            // for a RequestException, showing its message or the generic
                            // connection error when the message is empty; any other error is
                            // silent.
                            if (!isPostBound()) {
                                return;
                            }
                            /*
                            revert back the favorite data in view
                             */
                            beforeInte.setFavorited(before);
                            bindInteraction(beforeInte);
                            if (e instanceof ObservableAdapter.RequestException) {
                                String msg = e.getMessage();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.showPlain(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                                } else {
                                    ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        , () -> {
                        });
        // Added so that recycle or unregisterObservers disposes the request if the row is reused
        // first.
        subscriptions.add(s);
    }

    /**
     * Does nothing when the post has no interaction. The previous vote request is removed, and so
     * disposed, before this one starts. baId falls back to 0 when the post has no Ba.
     */
    public final void performJacketAction(FeedsPost post, int jacketLikeState) {
        if (post.getInteraction() == null) {
            return;
        }
        if (voteDisposable != null) {
            subscriptions.remove(voteDisposable);
        }
        Activity activity = ViewUtils.findHostActivity(itemView.getContext());
        long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
        // observeOn with delayError true keeps an error from overtaking interaction updates that
        // are already queued for the main thread.
        Disposable s = CommonUtils.toggleLike(activity, post.getPostId(), baId, post.getJacket(), post.getInteraction(), jacketLikeState)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext((Consumer<Pair<LikeStateInfo, Interaction>>) (pair) -> {
                    if (!isPostBound()) {
                        return;
                    }
                    if (this.post.getInteraction() != null) {
                        Interaction inter = pair.second;
                        this.post.getInteraction().updateTo(inter);
                        bindInteraction(inter);
                    }
                })
                .lastElement()
                .subscribe((pair) -> {
                            if (!isPostBound()) {
                                return;
                            }
                            LikeStateInfo info = pair.first;
                            long jacketId = info.jacketId;
                            String jacketName = info.jacketName;
                            int beforeState = info.beforeLikeState;
                            int currentState = info.likeState;
                            // The cache write uses the post passed in, not this.post.
                            CacheManager.getInstance().interactionCache.put(post.getPostId(), post.getInteraction());
                            String text = "";
                            // A toast appears only when the reported jacket id differs from
                            // AppPrefs.getJacketId(). A positive state picks the like text and a
                            // negative one the unlike text. At 0 the earlier state picks a cancel
                            // text: beforeState 1 with likeState 0 gives the cancel-like string.
                            // If both states are 0, text stays empty.
                            if (jacketId != AppPrefs.getJacketId()) {
                                if (currentState > 0) {
                                    text = itemView.getResources().getString(R.string.jacket_like_success_format, jacketName);
                                } else if (currentState < 0) {
                                    text = itemView.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                                } else {
                                    if (beforeState > 0) {
                                        text = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                                    } else if (beforeState < 0) {
                                        text = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                                    }
                                }
                                ToastHelper.showError(itemView.getContext(), text, Toast.LENGTH_SHORT);
                            }
                        }
                        ,
                        (e) -> {
                            if (!isPostBound()) {
                                return;
                            }
                            if (e instanceof ObservableAdapter.RequestException) {
                                String msg = e.getMessage();
                                int resultCode = ((ObservableAdapter.RequestException) e).code;
                                // Result codes 1034 and 1401 open the login screen directly
                                // instead of showing a toast. Other RequestExceptions show their
                                // message or the generic connection error, and non-request errors
                                // are ignored.
                                if (resultCode == 1034 || resultCode == 1401) {
                                    Intent loginIntent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                                    itemView.getContext().startActivity(loginIntent);
                                } else {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.showPlain(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                                    } else {
                                        ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
        // Kept so the next call can remove and dispose this request.
        voteDisposable = s;
        subscriptions.add(s);
    }

    /**
     * view is optional; when present its on-screen x and y plus its width and height fill
     * locations[0..3] for the opening transition. The method returns without launching anything
     * when the post has no summary, no media list, or selectedIndex is not below the media count.
     */
    public final void openMediaViewer(Activity activity, PostMediaView view, FeedsPost post, int selectedIndex) {
        int[] locations = null;
        PostSummary summary;
        PostMedia[] media;
        String coverUrl = null;

        if (view != null) {
            locations = new int[4];
            view.getLocationOnScreen(locations);
            locations[2] = view.getWidth();
            locations[3] = view.getHeight();

            coverUrl = view.getCoverUrl();
        }

        summary = post.getPostSummary();
        if (summary == null) {
            return;
        }

        media = summary.getMediaList();
        if (media == null || selectedIndex >= media.length) {
            return;
        }
        Intent intent = MediasViewerActivity.createIntent(activity, post.getBa() != null ? post.getBa().getBaId() : 0, post.getPostId(), media, selectedIndex);
        intent.putExtra("extra.read_src", readSource != null ? readSource.paramValue : 0);
        // Transition extras are added only when both the bounds and a cover URL are known.
        if (locations != null && coverUrl != null) {
            intent.putExtra("location", locations);
            intent.putExtra("transition_image", coverUrl);
        }

        // Click statistics are saved only for posts with a Ba, as video_detail for a video item
        // and img_detail otherwise.
        if (post.getBa() != null && media[selectedIndex].isVideo()) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("video_detail", readSource, new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
        } else if (post.getBa() != null) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("img_detail", readSource, new Object[]{"ba_id", post.getBa().getBaId(), "post_id", post.getPostId()})});
        }
        // A video in a live post opens PostLiveActivity instead, and the prepared viewer intent
        // with its transition extras goes unused. Otherwise the viewer starts with
        // overridePendingTransition(0, 0), which turns off the default activity animation.
        if (post.getPostMeta() != null && post.getPostMeta().isLive() && media[selectedIndex].isVideo()) {
            activity.startActivity(PostLiveActivity.createIntent(itemView.getContext(), post.getBa() != null ? post.getBa().getBaId() : 0, post.getPostId(), media[selectedIndex], readSource != null ? readSource.paramValue : 0));
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Does nothing while unbound or when the post has no poster; the medal screen is opened for
     * the poster's jacket id and the tapped badge.
     */
    public void openBadgeDetail(PosterBadge badge, View view) {
        if (post == null) {
            return;
        }
        User poster = post.getPoster();
        if (poster == null) {
            return;
        }
        Context context = view.getContext();
        Intent intent = MedalDetailActivity.createIntent(context, poster.getJacketId(), badge);
        context.startActivity(intent);
    }

    @Override
    public void stopMedia() {
        mediasLayout.pauseChildren();
    }

    @Override
    public void bindPostMedia(FeedsPost post, StatisticsAPI.ReadSource source) {
        // Always passes 0 as the last argument, whatever the post.
        this.mediasLayout.bindVideo(post, source, 0);
    }

    @Override
    public void setActionListener(FeedsPostViewHolder.PlayerCallback listener) {
        this.actionListener = listener;
    }

    /**
     * Depth-first search that checks the view itself first, then its children in index order, and
     * returns the first PostImpView found, or null when there is none.
     */
    public static PostImpView findPostImpView(View v) {
        if (v instanceof PostImpView) {
            return (PostImpView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) v;
            for (int i = 0; i < container.getChildCount(); ++i) {
                PostImpView view = findPostImpView(container.getChildAt(i));
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsPostViewHolder.PlayerCallback getActionListener(MatchVotePostViewHolder owner) { return owner.actionListener; }
    public static FeedsPostViewHolder.ImageClickListener getMenuHelper(MatchVotePostViewHolder owner) { return owner.menuHelper; }
    public static FeedsPost getPost(MatchVotePostViewHolder owner) { return owner.getPost(); }
    public static void openMediaViewer(MatchVotePostViewHolder owner, Activity activity, PostMediaView view, FeedsPost post, int selectedIndex) { owner.openMediaViewer(activity, view, post, selectedIndex); }
    /**
     * Thin entry point for vote clicks that hands the state straight to performJacketAction,
     * including its disposal of any earlier vote.
     */
    public final void voteOnPost(FeedsPost post, int voteState) { performJacketAction(post, voteState); }
}
