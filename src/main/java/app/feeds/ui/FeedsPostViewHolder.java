/*
 * Binds one feed post to a list row and handles the row's favorite and vote actions. The
 * constructor looks up every view once, builds two reusable reply rows and wires shared listeners.
 * bind fills the forum header, poster line, summary, media, interaction bar, replies, tags,
 * hashtags, date and recommendation line, then registers two observable values with CacheManager
 * under the post id so that later cache updates reach this row. toggleFavorite and voteJacket run
 * network calls off the main thread and keep their disposables in subscriptions. Every async
 * callback checks hasPost, and recycle or unsubscribeAll unregister the observables and dispose
 * pending work before the row is reused.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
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

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.articleimp.PostImpView;
import com.community.app.ui.MemberAvatarView;
import com.community.app.ui.PostRatingView;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.PostLiveActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.community.app.views.tag.TagHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.core.ObservableAdapter.RequestException;

import app.common.util.CommonUtils;
import app.bootstrap.AppUtils;
import app.util.observe.ObservableValue;
import app.ui.ActivityResultHost;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.prefs.AppPrefs;
import cache.CacheManager;
import app.remoteconfig.HtmlFormatter;
import app.remoteconfig.LikeStateInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Row holder for a FeedsPost; bind must run before any click, favorite or vote, because those read
 * the post field or the view tags that bind sets, and recycle must run before the holder is bound
 * to another post.
 */
public class FeedsPostViewHolder extends RecyclerView.ViewHolder implements FeedPostHolder {
    /**
     * Found by a depth-first search in the constructor and null when the layout has no such view;
     * bind gives it the read source and the post for impression tracking.
     */
    public PostImpView impView;
    public View contentView;

    public View posterView;
    public MemberAvatarView avatarView;
    public TextView posterNameView;
    public ImageView translateView;
    public ImageView dismissView;

    public TextView titleView;
    public TextView summaryView;

    public PostMediasLayout mediasLayout;
    public TextView dateView;
    public TextView rcmdDescView;

    public View interactiveView;
    public View shareView;

    public ImageView collectView;

    public View likeView;
    public ImageView likeIconView;
    public TextView likeNumView;

    public View replyView;
    public TextView replyNumView;

    public View unlikeView;
    public ImageView unlikeIconView;
    public TextView unlikeNumView;

    public LinearLayout repliesContainer;

    public LinearLayout showTagsContainer;
    public LinearLayout tagsContainer;
    public TagContainerLayout hashtagsContainer;
    public TextView algDebugView;

    public PostRatingView ratingView;

    public View baView;
    public View baInfoView;
    public SimpleDraweeView baLogoView;
    public TextView baNameView;
    public TextView baUserCountView;
    public TextView baPostCountView;

    /**
     * Set by the owner before bind and passed on to the impression view, the reply rows, the
     * rating view and the media viewer intents; a null source is sent as 0 in intents.
     */
    public ReadSource readSource;

    /**
     * The currently bound post, or null after recycle; async callbacks test it through hasPost so
     * that a reused row is not updated with another post's results.
     */
    public FeedsPost post;

    /**
     * Handed to PostMediasLayout.layoutMedias so that media child views can be reused across
     * binds.
     */
    public PostMediasLayout.ViewRecycler recycler;

    /**
     * Ellipsis, two spaces and the localized expand prompt; the colour and size spans start at
     * index 1, so the ellipsis keeps the summary text's own style.
     */
    public SpannableString expandPrompt;

    public interface PlayerCallback {
        void onPlayRequested();

        /** The video asks for full screen; lists that do not offer it ignore the request. */
        default void onFullscreenRequested() {
        }
    }

    /**
     * Stored by setPlayerCallback; this class only keeps it, the video callbacks reach it through
     * the holder.
     */
    public PlayerCallback playerCallback;

    public interface ImageClickListener {
        void onImageClick(PostMediasLayout mediasLayout, FeedsPost post, int index, PostMedia media);
    }

    public ImageClickListener imageClickListener;
    /**
     * Set through setClickListener, which also attaches it to the dismiss button; no other view
     * here uses it.
     */
    public View.OnClickListener clickListener;
    /**
     * Maximum summary lines used by bindSummary when no title is shown; with a visible title the
     * summary is fixed at 3 lines.
     */
    public int maxLines;
    /**
     * Passed to layoutMedias; bind replaces zero or negative values with 9.
     */
    public int mediaDisplayCount;

    /**
     * Passed to layoutMedias by bindMedias as the auto-play flag.
     */
    public boolean autoPlay = false;

    /**
     * One PostClickListener instance receives the clicks of content, forum info, poster, share,
     * collect, like, reply, unlike and translate views, so it must tell them apart by the view and
     * the tag that the constructor or bind put on it.
     */
    public View.OnClickListener itemClickListener = new PostClickListener(this);
    public View.OnLongClickListener itemLongClickListener = new PostLongClickListener(this);

    /**
     * Set on mediasLayout again on every bind.
     */
    public PostMediasLayout.OnImageClickListener imageClickHandler = new FeedsPostImageClickListener(this);

    /**
     * Registered with CacheManager under the post id in bind and resubscribe; the observers added
     * in the constructor refresh the interaction bar and the summary when the caches publish new
     * values.
     */
    public ObservableValue<Interaction> interactionObservable = new ObservableValue<Interaction>();
    public ObservableValue<FeedsPost> postObservable = new ObservableValue<FeedsPost>();

    /**
     * Holds the favorite and vote requests; clear in recycle and unsubscribeAll disposes them so
     * their callbacks never run for a reused row.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * The most recent vote request; CompositeDisposable.remove disposes it, so starting a new vote
     * cancels the callbacks of the previous one.
     */
    private Disposable voteDisposable;

    /**
     * Optional views (forum header parts, poster, avatar, translate, replies, rating, date,
     * recommendation and debug text) are null-checked later; the others, such as content, share,
     * collect, like, reply, unlike, dismiss, media and tag containers, are used without checks, so
     * the layout must contain them.
     */
    public FeedsPostViewHolder(View view, PostMediasLayout.ViewRecycler recycler) {
        super(view);

        impView = findPostImpView(view);
        this.recycler = recycler;

        contentView = view.findViewById(R.id.content);
        contentView.setOnClickListener(itemClickListener);

        baView = view.findViewById(R.id.feeds_ba);

        baInfoView = view.findViewById(R.id.ba_info);
        baLogoView = view.findViewById(R.id.sdv_ba_logo);
        baNameView = view.findViewById(R.id.tv_ba_name);
        baUserCountView = view.findViewById(R.id.tv_ba_user_count);
        baPostCountView = view.findViewById(R.id.tv_ba_post_count);

        posterView = view.findViewById(R.id.poster);

        avatarView = view.findViewById(R.id.avatar_view);

        posterNameView = view.findViewById(R.id.tv_poster);

        translateView = view.findViewById(R.id.translate);

        dismissView = view.findViewById(R.id.dismiss);

        titleView = view.findViewById(R.id.tv_title);
        summaryView = view.findViewById(R.id.tv_content);
        mediasLayout = view.findViewById(R.id.medias_layout);
        dateView = view.findViewById(R.id.tv_date);
        rcmdDescView = view.findViewById(R.id.tv_rcmd_desc);

        interactiveView = view.findViewById(R.id.interactive);
        shareView = view.findViewById(R.id.share);
        collectView = view.findViewById(R.id.iv_collect);

        likeView = view.findViewById(R.id.like);
        likeIconView = view.findViewById(R.id.iv_like);
        likeNumView = view.findViewById(R.id.tv_like_num);

        replyView = view.findViewById(R.id.reply);
        replyNumView = view.findViewById(R.id.tv_reply_num);

        unlikeView = view.findViewById(R.id.unlike);
        unlikeIconView = view.findViewById(R.id.iv_unlike);
        unlikeNumView = view.findViewById(R.id.tv_unlike_num);

        repliesContainer = view.findViewById(R.id.feeds_replies);
        // Exactly two reply rows are inflated once per holder, each carrying its ReplyViewHolder
        // as the view tag; bind reaches them by child index 0 and 1, so this order must stay as
        // built here.
        if (repliesContainer != null) {
            View replyView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_feeds_reply, repliesContainer, false);
            replyView.setTag(new ReplyViewHolder(replyView));
            repliesContainer.addView(replyView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View replyView2 = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_feeds_reply, repliesContainer, false);
            replyView2.setTag(new ReplyViewHolder(replyView2));
            repliesContainer.addView(replyView2, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Hidden until bind finds replies on a post.
            repliesContainer.setVisibility(View.GONE);
        }

        showTagsContainer = view.findViewById(R.id.showtags_container);
        tagsContainer = view.findViewById(R.id.tags_container);
        hashtagsContainer = view.findViewById(R.id.hashtags_container);

        algDebugView = view.findViewById(R.id.alg_debug_str_tv);
        ratingView = view.findViewById(R.id.rating_view);

        Resources resources = view.getResources();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());

        // The same prompt is built again in ReplyViewHolder, so a change to its text or spans
        // should be made in both places.
        String expandPromptText = "\u2026  " + view.getResources().getString(R.string.expandable_text_prompt);
        expandPrompt = new SpannableString(expandPromptText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
        expandPrompt.setSpan(foregroundColorSpan, 1, expandPromptText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        expandPrompt.setSpan(new RelativeSizeSpan(0.93f), 1, expandPromptText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (avatarView != null) {
            // Badge icon width of 15dp converted to pixels for the current screen density.
            avatarView.setIconWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, view.getContext().getResources().getDisplayMetrics()));
        }
        if (baInfoView != null) {
            baInfoView.setOnClickListener(itemClickListener);
        }
        if (posterView != null) {
            posterView.setOnClickListener(itemClickListener);
        }

        // The views below are required in the layout; a missing one fails here with a null
        // pointer.
        shareView.setOnClickListener(itemClickListener);
        collectView.setOnClickListener(itemClickListener);
        likeView.setOnClickListener(itemClickListener);
        replyView.setOnClickListener(itemClickListener);
        unlikeView.setOnClickListener(itemClickListener);

        // 1 = like, -1 = unlike
        likeView.setTag(1);
        // PostClickListener and PostLongClickListener can read this sign from the tag to tell the
        // like button from the unlike button.
        unlikeView.setTag(-1);
        likeView.setOnLongClickListener(itemLongClickListener);
        unlikeView.setOnLongClickListener(itemLongClickListener);

        // Observers are added once for the holder's lifetime, while registration with the caches
        // is redone on each bind and undone on recycle.
        interactionObservable.addObserver(new InteractionUpdateListener(this));
        postObservable.addObserver(new PostSummaryUpdater(this));

        // Video player events from the media layout go to VideoPlayCallback, which is given this
        // holder.
        mediasLayout.setOnVideoPlayerListener(new VideoPlayCallback(this));

        // The hashtag listener gets both the holder and the root view, so it can reach the bound
        // post at click time.
        hashtagsContainer.setOnTagClickListener(new HashtagClickListener(this, view));

        if (translateView != null) {
            AppUtils.resetState();
            // The translate button starts hidden; nothing in this class makes it visible again.
            translateView.setVisibility(View.GONE);
            translateView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public boolean isVideoPlaying() {
        return mediasLayout.isAnyVideoPlaying();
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
    public void stopVideo() {
        mediasLayout.resumeChildren();
    }

    @Override
    public void recycle() {
        this.post = null;

        CacheManager.getInstance().interactionCache.unregister(interactionObservable);
        CacheManager.getInstance().feedsPostCache.unregister(postObservable);

        subscriptions.clear();
    }

    public final boolean hasPost() {
        return post != null;
    }

    /**
     * Shows the rating prompt only for a bound post whose interaction has no stars yet and only if
     * the prompt is not already visible; for example a star count of 3 returns without showing it.
     */
    public void showRatingIfNeeded() {
        if (ratingView == null) return;
        if (post == null) return;
        Interaction interaction = post.getInteraction();
        if (interaction == null) return;
        if (interaction.getStarCnt() > 0) return;
        if (ratingView.getVisibility() != View.VISIBLE) {
            ratingView.show(readSource, post);
        }
    }

    /**
     * Flips the favorite state optimistically, animates the collect icon and sends the request; on
     * failure the old state is restored and the bar rebound.
     */
    public void toggleFavorite(FeedsPost post) {
        Interaction interaction = post.getInteraction();
        if (interaction == null) return;

        // A logged-out user gets the login screen; the action is retried only on RESULT_OK and
        // only for the post bound at that moment, which can differ from the argument if the row
        // was rebound meanwhile. A host activity that is not an ActivityResultHost gets nothing.
        if (!CommonUtils.isLoggedIn()) {
            // ask for login first and retry once it succeeded
            Activity activity = app.util2.AppUtils.findHostActivity(itemView.getContext());
            if (activity instanceof ActivityResultHost) {
                Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                ((ActivityResultHost) activity).startForResult(intent, 10312, (requestCode, resultCode, data) -> {
                    if (hasPost()) {
                        FeedsPost boundPost = this.post;
                        if (boundPost != null && resultCode == Activity.RESULT_OK) {
                            toggleFavorite(boundPost);
                        }
                    }
                });
            }
            return;
        }

        // The old value is kept in favorited so the error path can restore it exactly.
        boolean favorited = interaction.isFavorited();
        boolean favorite = !favorited;
        interaction.setFavorited(favorite);

        // Passed to CollectAnimatorListener, which is attached to the vertical shrink animator.
        Interaction updatedInteraction = post.getInteraction();
        // The icon shrinks on both axes from 1 to 0 in 100 ms and then grows back in another 100
        // ms, 200 ms in all.
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(collectView, "scaleX", 1.0f, 0.0f).setDuration(100);
        Animator shrinkY = ObjectAnimator.ofFloat(collectView, "scaleY", 1.0f, 0.0f).setDuration(100);
        ObjectAnimator growX = ObjectAnimator.ofFloat(collectView, "scaleX", 0.0f, 1.0f).setDuration(100);
        ObjectAnimator growY = ObjectAnimator.ofFloat(collectView, "scaleY", 0.0f, 1.0f).setDuration(100);
        shrinkY.addListener(new CollectAnimatorListener(this, updatedInteraction));
        AnimatorSet animatorSet = new AnimatorSet();
        // play(shrinkX).with(shrinkY).before(growX) orders the shrink before the grow, and the
        // next line ties growY to growX so both grow together.
        animatorSet.play(shrinkX).with(shrinkY).before(growX);
        animatorSet.play(growX).with(growY);
        animatorSet.start();

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views may be touched.
        Disposable disposable = Observable.create(AppUtils.favoritePost(post.getPostId(), favorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<EmptyResult>) result -> {
                    // Putting the interaction into the shared cache lets every row registered on
                    // this post id receive the new state through its observable.
                    CacheManager.getInstance().interactionCache.put(post.getPostId(), interaction);
                    if (favorite) {
                        // Only a new favorite shows the popup; its button opens
                        // CollectionsActivity, and PostPopupDismissTask is posted to run 3000 ms
                        // later with the popup.
                        View toastView = LayoutInflater.from(itemView.getContext())
                                .inflate(R.layout.layout_album_collect_toast, null);
                        toastView.findViewById(R.id.collect_view).setOnClickListener(v -> {
                            Intent intent = new Intent(itemView.getContext(), CollectionsActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        PopupWindow popupWindow = new PopupWindow(toastView,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0);
                        new Handler().postDelayed(new PostPopupDismissTask(this, popupWindow), 3000);
                    }
                }, (Consumer<Throwable>) throwable -> {
                    // A recycled row ignores the error, because its views may now show another
                    // post.
                    if (!hasPost()) return;

                    // roll back the optimistic state
                    interaction.setFavorited(favorited);
                    bindInteraction(interaction);
                    // Only a RequestException produces a toast, using the server message when
                    // there is one and a generic connection error otherwise; other errors just
                    // roll back silently.
                    if (throwable instanceof RequestException) {
                        String message = ((RequestException) throwable).getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastHelper.showErrorMessage(itemView.getContext(), message, Toast.LENGTH_SHORT);
                        } else {
                            ToastHelper.showError(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                }, () -> {});

        // Added so that recycle and unsubscribeAll dispose the request.
        subscriptions.add(disposable);
    }

    /**
     * Sends a like or unlike vote through CommonUtils.toggleLike; every emitted pair updates the
     * post's interaction and the bar, and only the last pair drives the toast.
     */
    public final void voteJacket(FeedsPost post, int postLevel) {
        if (post.getInteraction() == null) return;

        // Removing from a CompositeDisposable also disposes, so a second tap cancels the first
        // request's callbacks.
        if (voteDisposable != null) {
            subscriptions.remove(voteDisposable);
        }

        Activity activity = app.util2.AppUtils.findHostActivity(itemView.getContext());
        // 0 is sent as the forum id when the post has no forum.
        long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
        BaMember jacket = post.getJacket();
        Disposable disposable = CommonUtils.toggleLike(activity, post.getPostId(), baId, jacket, post.getInteraction(), postLevel)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext(r -> {
                    if (!hasPost()) return;

                    // The second element of each pair is copied into the post's own interaction
                    // with updateTo before rebinding, so the post and the bar stay in step.
                    if (this.post.getInteraction() != null) {
                        Interaction updatedInteraction = r.second;
                        this.post.getInteraction().updateTo(updatedInteraction);
                        bindInteraction(updatedInteraction);
                    }
                })
                .lastElement()
                .subscribe(r -> {
                    if (!hasPost()) return;

                    LikeStateInfo likeState = r.first;
                    long votedJacketId = likeState.jacketId;
                    String votedJacketName = likeState.jacketName;
                    int oldPostLevel = likeState.beforeLikeState;
                    int newPostLevel = likeState.likeState;

                    // The updated interaction goes to the shared cache so other rows on this post
                    // id follow.
                    CacheManager.getInstance().interactionCache.put(post.getPostId(),
                            post.getInteraction());
                    // A toast appears only when the voted jacket differs from the one stored in
                    // AppPrefs. The new level picks like or unlike; at level 0 the old level picks
                    // the cancel message, so old 1 and new 0 gives the cancel-like text.
                    if (votedJacketId != AppPrefs.getJacketId()) {
                        String toastText = "";
                        if (newPostLevel > 0) {
                            toastText = itemView.getResources().getString(R.string.jacket_like_success_format, votedJacketName);
                        } else if (newPostLevel < 0) {
                            toastText = itemView.getResources().getString(R.string.jacket_unlike_success_format, votedJacketName);
                        } else if (oldPostLevel > 0) {
                            toastText = itemView.getResources().getString(R.string.jacket_cancel_like_success_format,
                                    votedJacketName);
                        } else if (oldPostLevel < 0) {
                            toastText = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format,
                                    votedJacketName);
                        }
                        ToastHelper.showSuccess(itemView.getContext(), toastText, Toast.LENGTH_SHORT);
                    }

                }, throwable -> {
                    if (!hasPost()) return;

                    if (throwable instanceof RequestException) {
                        String message = ((RequestException) throwable).getMessage();
                        int error = ((RequestException) throwable).errorCode;
                        // For these two error codes the login screen is started instead of a
                        // toast.
                        if (error == 1034 || error == 1401) {
                            Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                            itemView.getContext().startActivity(intent);
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastHelper.showErrorMessage(itemView.getContext(), message, Toast.LENGTH_SHORT);
                        } else {
                            ToastHelper.showError(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                });

        // Stored so the next vote can cancel this one.
        voteDisposable = disposable;
        subscriptions.add(disposable);
    }

    @Override
    public void unsubscribeAll() {
        CacheManager.getInstance().interactionCache.unregister(interactionObservable);
        CacheManager.getInstance().feedsPostCache.unregister(postObservable);

        subscriptions.clear();
    }

    @Override
    public void resubscribe() {
        if (post != null) {
            CacheManager.getInstance().interactionCache.register(post.getPostId(),
                    interactionObservable);
            CacheManager.getInstance().feedsPostCache.register(post.getPostId(),
                    postObservable);
        }
    }

    @Override
    public FeedsPost getBoundPost() {
        return post;
    }

    // depth-first search for the impression tracking view
    public static PostImpView findPostImpView(View view) {
        if (view instanceof PostImpView) {
            return (PostImpView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PostImpView child = findPostImpView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Also attaches the listener to the dismiss button, so this must be called after the
     * constructor has found that view.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        dismissView.setOnClickListener(this.clickListener);
    }

    /**
     * A null summary hides both text views. Each text prefers its translation when showTranslate
     * is set and the translation is not empty; an empty final text hides its view.
     */
    public final void bindSummary(PostSummary postSummary) {
        if (postSummary == null) {
            titleView.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);

            return;
        }

        String text = postSummary.getTitle();
        if (postSummary.isShowTranslate() && !TextUtils.isEmpty(postSummary.getTranslateTitle())) {
            text = postSummary.getTranslateTitle();
        }
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(HtmlFormatter.formatHtml(text));

            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        text = postSummary.getText();
        if (postSummary.isShowTranslate() && !TextUtils.isEmpty(postSummary.getTranslateText())) {
            text = postSummary.getTranslateText();
        }
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder spannableText = new SpannableStringBuilder(HtmlFormatter.formatHtml(text));

            // The summary is ellipsized with expandPrompt appended, and the touch blocker is set
            // on the summary view.
            app.util2.AppUtils.setEllipsizedText(summaryView, spannableText, expandPrompt);

            CommonUtils.setTouchBlocker(summaryView);

            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }

        // The line limit depends on the title: with maxLines 5 a post with a title gets 3 lines,
        // one without a title gets 5. setMaxLines is called only when the value changes.
        if (titleView.getVisibility() == View.VISIBLE) {
            if (summaryView.getMaxLines() != 3) {
                summaryView.setMaxLines(3);
            }
        } else {
            if (summaryView.getMaxLines() != maxLines) {
                summaryView.setMaxLines(maxLines);
            }
        }
    }

    /**
     * Null or empty media hide the layout; otherwise the layout is rebuilt with the recycler,
     * autoPlay and the display count set by bind.
     */
    public final void bindMedias(PostMedia[] medias) {
        if (medias != null && medias.length > 0) {
            mediasLayout.setVisibility(View.VISIBLE);

            mediasLayout.layoutMedias(medias, recycler, true, autoPlay, mediaDisplayCount);
        } else {
            mediasLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null interaction hides the whole bar; otherwise each icon reflects its boolean and each
     * counter its count.
     */
    public void bindInteraction(Interaction interaction) {
        if (interaction == null) {
            interactiveView.setVisibility(View.GONE);
        } else {
            interactiveView.setVisibility(View.VISIBLE);

            collectView.setImageResource(interaction.isFavorited() ? R.mipmap.ic_feeds_post_collected : R.mipmap.ic_feeds_post_collect);

            likeIconView.setImageResource(interaction.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
            likeNumView.setText(String.valueOf(interaction.getLikeCnt()));

            replyNumView.setText(String.valueOf(interaction.getReplyCnt()));

            unlikeIconView.setImageResource(interaction.isUnLiked() ? R.mipmap.ic_feeds_post_unliked : R.mipmap.ic_feeds_post_unlike);
            unlikeNumView.setText(String.valueOf(interaction.getUnlikeCnt()));
        }
    }

    /**
     * Opens the media viewer at defPos. The start location array holds x, y, width and height of
     * the tapped view, and it is sent with the cover url only when both are available.
     */
    public final void openMedia(Activity activity, PostMediaView mediaView, FeedsPost post, int defPos) {
        int[] startLocationOnScreen = null;
        String transitionImageUrl = null;
        if (mediaView != null) {
            startLocationOnScreen = new int[4];
            mediaView.getLocationOnScreen(startLocationOnScreen);
            startLocationOnScreen[2] = mediaView.getWidth();
            startLocationOnScreen[3] = mediaView.getHeight();
            transitionImageUrl = mediaView.getCoverUrl();
        }

        PostSummary postSummary = post.getPostSummary();
        // Nothing happens when the post has no summary, no media or defPos is past the end of the
        // list.
        if (postSummary == null) return;

        PostMedia[] medias = postSummary.getMediaList();
        if (medias != null && defPos < medias.length) {
            Intent intent = MediasViewerActivity.createIntent(activity,
                    post.getBa() != null ? post.getBa().getBaId() : 0, post.getPostId(), medias, defPos);
            intent.putExtra("extra.read_src", readSource != null ? readSource.paramValue : 0);

            if (startLocationOnScreen != null && transitionImageUrl != null) {
                intent.putExtra("location", startLocationOnScreen);
                intent.putExtra("transition_image", transitionImageUrl);
            }
            // A click event is recorded only for posts with a forum: video_detail for a video,
            // img_detail otherwise.
            if(post.getBa()!=null && medias[defPos].isVideo()) {
                app.stats.Stats.saveEvents(new ClickEvent("video_detail",readSource,"ba_id",post.getBa().getBaId(),"post_id",post.getPostId()));
            } else if (post.getBa() != null) {
                app.stats.Stats.saveEvents(new ClickEvent("img_detail",readSource,"ba_id",post.getBa().getBaId(),"post_id",post.getPostId()));
            }
            // A live post opened on a video goes to PostLiveActivity and the viewer intent built
            // above is not used; otherwise the viewer starts with no window animation, leaving the
            // transition to the viewer.
            if (post.getPostMeta() != null && post.getPostMeta().isLive() && medias[defPos].isVideo()) {
                activity.startActivity(PostLiveActivity.createIntent(itemView.getContext(), post.getBa() != null ? post.getBa().getBaId() : 0, post.getPostId(), medias[defPos], readSource != null ? readSource.paramValue : 0));
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Fills every part of the row for post. maxLines is stored before bindSummary reads it, and
     * the cache registration comes last, after all views show this post.
     */
    public void bind(FeedsPost post, boolean autoPlay, int maxLines, int mediaDisplayCount) {
        this.post = post;
        this.maxLines = maxLines;
        // For example a count of 0 becomes 9, while 4 stays 4.
        this.mediaDisplayCount = mediaDisplayCount > 0 ? mediaDisplayCount : 9;
        // The prompt background is hidden on every bind, so a reused row never keeps it.
        View promptView = itemView.findViewById(R.id.prompt_background);
        if (promptView != null) {
            promptView.setVisibility(View.GONE);
        }
        if (impView != null) {
            impView.setSource(readSource);
            impView.setPost(post);
        }

        // The post is put into these view tags so that the click listeners read the post from the
        // tapped view.
        dismissView.setTag(post);
        replyView.setTag(post);
        contentView.setTag(post);

        BaMember poster = post.getPoster();

        // The poster line is filled only inside this branch, that is for posts with a forum and
        // layouts with a header.
        if (baView != null) {
            Ba ba = post.getBa();
            if (ba != null) {
                app.util2.AppUtils.loadImage(baLogoView, ba.getLogo(), true, true, 0, 0);
                baNameView.setText(ba.getName());

                if (baUserCountView != null) {
                    baUserCountView.setText(AppUtils.formatCount(ba.getMemberCnt()));
                }
                if (baPostCountView != null) {
                    baPostCountView.setText(AppUtils.formatCount(ba.getPostCnt()));
                }

                if (posterView != null) {
                    avatarView.setMember(poster);

                    if (poster != null && !TextUtils.isEmpty(poster.getName())) {
                        // Colours the first occurrence of the name: a format "by %s" with name Ann
                        // gives "by Ann", nameStart 3 and nameEnd 6.
                        String by = itemView.getResources().getString(R.string.post_by_format, poster.getName());
                        SpannableString bySp = new SpannableString(by);

                        int nameStart = by.indexOf(poster.getName());
                        int nameEnd = poster.getName().length() + nameStart;
                        bySp.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.textcolor_normal)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        posterNameView.setText(bySp);
                        posterNameView.setVisibility(View.VISIBLE);
                    } else {
                        posterNameView.setVisibility(View.INVISIBLE);
                    }
                }

                baInfoView.setVisibility(View.VISIBLE);
            } else {
                baInfoView.setVisibility(View.GONE);
            }
        }

        PostSummary postSummary = post.getPostSummary();
        bindSummary(postSummary);

        bindMedias(postSummary != null ? postSummary.getMediaList() : null);

        bindInteraction(post.getInteraction());

        SimpleReplyPost[] replies = post.getReplies();
        if (replies == null || replies.length == 0) {
            if (repliesContainer != null) {
                repliesContainer.setVisibility(View.GONE);
            }
        } else {
            // Reaching this branch needs a layout with the replies container, because the two rows
            // built in the constructor are used here without a null check.
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) repliesContainer.getChildAt(0).getTag();
            replyViewHolder.readSource = readSource;
            replyViewHolder.post = this.post;
            replyViewHolder.bind(replies[0]);

            View replyView2 = repliesContainer.getChildAt(1);
            // The second row shows only when there are at least two replies and the first is not a
            // divine reply; with three replies and a divine first one, only the first is shown.
            if (replies.length <= 1 || replies[0].isDivineReply()) {
                replyView2.setVisibility(View.GONE);
            } else {
                ReplyViewHolder replyViewHolder2 = (ReplyViewHolder) replyView2.getTag();
                replyViewHolder2.readSource = readSource;
                replyViewHolder2.post = this.post;
                replyViewHolder2.bind(replies[1]);
                replyView2.setVisibility(View.VISIBLE);
            }

            repliesContainer.setVisibility(View.VISIBLE);
        }

        // Only IMAGE tags with a non-empty url become views; children are reused by position and
        // new ones are 20dp high with a 5dp left margin.
        FeedsPost.ShowTag[] showTags = post.getShowTags();
        if (showTags != null && showTags.length != 0) {
            int showTagViewCount = 0;
            for (int i = 0; i < showTags.length; ++i) {
                FeedsPost.ShowTag showTag = showTags[i];
                if (FeedsPost.ShowTag.Type.IMAGE != showTag.getType()) continue;
                if (TextUtils.isEmpty(showTag.getUrl())) continue;

                ++showTagViewCount;
                SimpleDraweeView showTagView = null;
                if (showTagViewCount - 1 < showTagsContainer.getChildCount()) {
                    View oldShowTagView = showTagsContainer.getChildAt(showTagViewCount - 1);
                    showTagView = oldShowTagView instanceof SimpleDraweeView ?
                            (SimpleDraweeView) oldShowTagView : null;
                }
                if (showTagView == null) {
                    showTagView = new SimpleDraweeView(itemView.getContext());

                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(itemView.getResources());
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                    showTagView.setHierarchy(builder.build());

                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                            showTagsContainer.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            height);
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                            itemView.getResources().getDisplayMetrics());
                    showTagsContainer.addView(showTagView, layoutParams);
                }

                // The aspect ratio is set only when both sizes are positive: width 60 and height
                // 20 give 3.0.
                if (showTag.getW() > 0 && showTag.getH() > 0) {
                    float aspectRatio = ((float) showTag.getW()) / showTag.getH();
                    showTagView.setAspectRatio(aspectRatio);
                }
                app.util2.AppUtils.loadImage(showTagView, showTag.getUrl(), true, true, 0, 0);
            }
            // Children beyond the number used are removed from the end, so 3 old views and 2 valid
            // tags leave 2.
            for (int i = showTagsContainer.getChildCount() - 1; i >= showTagViewCount; --i) {
                showTagsContainer.removeViewAt(i);
            }
            // Hidden when no tag passed the filter, even though the array was not empty.
            showTagsContainer.setVisibility(showTagViewCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            showTagsContainer.setVisibility(View.GONE);
        }

        Tag[] tags = post.getTags();
        if (tags == null || tags.length == 0) {
            tagsContainer.setVisibility(View.GONE);
        } else {
            // Every tag gets a text view; views are reused by index and new ones are 20dp high,
            // with 8dp side padding, a 3dp left margin and 11sp text.
            int tagViewHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    itemView.getResources().getDisplayMetrics());
            int tagViewCount = 0;
            for (int i = 0; i < tags.length; ++i) {
                Tag tag = tags[i];

                ++tagViewCount;
                TextView tagView = null;
                if (i < tagsContainer.getChildCount()) {
                    View oldTagView = tagsContainer.getChildAt(i);
                    tagView = oldTagView instanceof TextView ?
                            (TextView) oldTagView : null;
                }
                if (tagView == null) {
                    tagView = new TextView(itemView.getContext());
                    tagView.setTextColor(Color.parseColor("#676767"));
                    tagView.setTextSize(11);
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            itemView.getResources().getDisplayMetrics());
                    tagView.setPadding(padding, 0, padding, 0);
                    tagView.setBackgroundResource(R.drawable.bg_tag_item);
                    tagView.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            tagViewHeightPx);
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            itemView.getResources().getDisplayMetrics());
                    tagsContainer.addView(tagView, layoutParams);

                    // The listener is set once when the view is created and reads the Tag from the
                    // view's tag at click time, so a reused view opens the tag set by the latest
                    // bind; a null intent starts nothing.
                    tagView.setOnClickListener((v) -> {
                        if (v.getTag() instanceof Tag) {
                            Tag tag1 = (Tag) v.getTag();
                            Intent tagHpIntent = TagHomepageActivity
                                    .createIntent(v.getContext(), tag1.getTagId(), tag1.getTagType());
                            if (tagHpIntent != null) {
                                v.getContext().startActivity(tagHpIntent);
                            }
                        }
                    });
                }

                tagView.setTag(tag);
                tagView.setText(tag.getName());
            }
            // Surplus tag views from an earlier, longer tag list are removed from the end.
            for (int i = tagsContainer.getChildCount() - 1; i >= tagViewCount; --i) {
                tagsContainer.removeViewAt(i);
            }
            tagsContainer.setVisibility(View.VISIBLE);
        }

        // The post's hashtags, as "#name"; HashtagClickListener opens the one tapped by its index.
        Hashtag[] hashtags = post.getHashtags();
        if (hashtags != null && hashtags.length != 0) {
            // Only hashtags that pass hasHashtagName are shown, so positions in the container
            // count named hashtags only.
            hashtagsContainer.setTags(com.annimon.stream.Stream.of(hashtags)
                    .filter(BaCardPostViewHolder::hasHashtagName)
                    .map(BaCardPostViewHolder::hashtagText).toList());
            hashtagsContainer.setVisibility(View.VISIBLE);
        } else {
            hashtagsContainer.setVisibility(View.GONE);
        }

        if (dateView != null) {
            PostMeta postMeta = post.getPostMeta();
            // The date is shown only for a publish time above 0.
            if (postMeta != null && postMeta.getPubUtc() > 0) {
                dateView.setText(AppUtils.formatRelativeTime(itemView.getContext(), postMeta.getPubUtc()));
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }

        if (rcmdDescView != null) {
            boolean hasNewReplyCnt = false;
            FeedsPost.RcmdAgainDesc rcmdAgainDesc = post.getRcmdAgainDesc();
            if (rcmdAgainDesc != null &&
                    !TextUtils.isEmpty(rcmdAgainDesc.getNewReplyCnt())) {
                hasNewReplyCnt = true;
            }
            // The date is bound first so its visibility is current here; a middle dot separator is
            // prefixed only when the date is visible.
            if (hasNewReplyCnt) {
                if (dateView != null && dateView.getVisibility() == View.VISIBLE) {
                    rcmdDescView.setText(new StringBuilder(" \u00b7 ").append(rcmdDescView.getResources().getString(
                            R.string.rcmd_new_reply_cnt, rcmdAgainDesc.getNewReplyCnt())).toString());
                } else {
                    rcmdDescView.setText(rcmdDescView.getResources().getString(
                            R.string.rcmd_new_reply_cnt, rcmdAgainDesc.getNewReplyCnt()));
                }
                rcmdDescView.setVisibility(View.VISIBLE);
            } else {
                rcmdDescView.setVisibility(View.GONE);
            }
        }
        if (algDebugView != null) {
            // The debug string is shown whenever the post carries a non-empty one.
            String algDebugStr = post.getAlgDebugStr();
            if (!TextUtils.isEmpty(algDebugStr)) {
                algDebugView.setVisibility(View.VISIBLE);
                algDebugView.setText(algDebugStr);
            } else {
                algDebugView.setVisibility(View.GONE);
            }
        }

        shareView.setTag(post);

        mediasLayout.setOnImageClickListener(imageClickHandler);

        if (ratingView != null) {
            // The rating prompt is hidden unless it already belongs to this post; an id of 0
            // counts as not belonging, and a prompt for the same post is left as it was.
            if (ratingView.getPostId() == 0 || ratingView.getPostId() != post.getPostId()) {
                ratingView.setVisibility(View.GONE);
            }
        }

        // Registration is undone by recycle and unsubscribeAll, and repeated by resubscribe.
        CacheManager.getInstance().interactionCache.register(post.getPostId(), interactionObservable);
        CacheManager.getInstance().feedsPostCache.register(post.getPostId(), postObservable);
    }

    @Override
    public PostMediasLayout getMediasLayout() {
        return this.mediasLayout;
    }

    @Override
    public void stopPlayback() {
        this.mediasLayout.pauseChildren();
    }

    @Override
    public void bindSource(FeedsPost post, ReadSource readSource) {
        // Delegates to the media layout with the post and read source.
        this.mediasLayout.bindVideo(post, readSource, 0);
    }

    @Override
    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Holder for one reply row inside a feed row. The outer bind sets post and readSource before
     * calling bind, and the click listener uses them, so a tap opens the feed post, not the reply
     * itself.
     */
    public static class ReplyViewHolder {
        public SpannableString expandPrompt;

        public View itemView;

        public TextView contentView;

        public View divineView;

        public View mediasContainer;
        public SimpleDraweeView media1View;
        public SimpleDraweeView media2View;
        public SimpleDraweeView media3View;
        public View moreView;

        public FeedsPost post;
        public ReadSource readSource;

        public View.OnClickListener clickListener = v -> {
            // Only taps on the row root act, and only when a post with meta data is set.
            if (v == itemView && post != null && post.getPostMeta() != null) {
                // A post marked as a reply opens ReplyPostDetailActivity; any other opens
                // PostDetailActivity with the show_reply action.
                if (post.getPostMeta().isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(),
                            post.getPostId(), readSource);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), post.getPostId(), readSource);
                    intent.setAction("action.show_reply");
                    v.getContext().startActivity(intent);
                }
                // The click event is recorded only for posts with a forum.
                if (post.getBa() != null) {
                    app.stats.Stats.saveEvents(new ClickEvent("common_btn",readSource,"ba_id",post.getBa().getBaId(),"post_id",post.getPostId()));
                }
            }
        };

        public ReplyViewHolder(View itemView) {
            this.itemView = itemView;

            itemView.findViewById(R.id.content_area);
            contentView = itemView.findViewById(R.id.tv_reply_content);
            divineView = itemView.findViewById(R.id.divine_reply);

            mediasContainer = itemView.findViewById(R.id.reply_medias_layout);
            media1View = itemView.findViewById(R.id.sdv_media1);
            media2View = itemView.findViewById(R.id.sdv_media2);
            media3View = itemView.findViewById(R.id.sdv_media3);
            moreView = itemView.findViewById(R.id.media_more);

            // Same prompt text and spans as the outer holder's expandPrompt.
            String expandPromptText = "\u2026  " + itemView.getResources().getString(R.string.expandable_text_prompt);
            expandPrompt = new SpannableString(expandPromptText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
            expandPrompt.setSpan(foregroundColorSpan, 1, expandPromptText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            expandPrompt.setSpan(new RelativeSizeSpan(0.93f), 1, expandPromptText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            itemView.setOnClickListener(clickListener);
        }

        /**
         * Shows the poster name in bold followed by ": ", then the reply text, with up to three
         * thumbnails; a null summary clears the text and hides the badge and media.
         */
        public void bind(SimpleReplyPost reply) {
            User poster = reply.getPoster();
            String posterName = poster != null ? poster.getName() : null;

            PostSummary postSummary = reply.getPostSummary();
            if (postSummary != null) {
                divineView.setVisibility(reply.isDivineReply() ? View.VISIBLE : View.GONE);

                // With no poster the prefix is empty and the bold span covers zero characters;
                // "Ann" gives "Ann: " and a bold span from 0 to 5.
                String nameColon = posterName != null ? posterName + ": " : "";
                SpannableString spannableReply = new SpannableString(nameColon + postSummary.getText());
                StyleSpan nameStyle = new StyleSpan(Typeface.BOLD);
                spannableReply.setSpan(nameStyle, 0, nameColon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                CommonUtils.setTextWithLayoutListener(contentView, spannableReply, expandPrompt);
                // Four lines when the reply has no media, three when thumbnails take space.
                contentView.setMaxLines(AppUtils.isEmpty(postSummary.getMediaList()) ? 4 : 3);

                PostMedia[] medias = postSummary.getMediaList();
                if (medias != null && medias.length != 0) {
                    mediasContainer.setVisibility(View.VISIBLE);

                    bindMedia(media1View, medias[0]);
                    bindMedia(media2View, medias.length > 1 ? medias[1] : null);
                    bindMedia(media3View, medias.length > 2 ? medias[2] : null);
                    // The more indicator appears only for four or more media, since just three
                    // thumbnails exist.
                    moreView.setVisibility(medias.length > 3 ? View.VISIBLE : View.GONE);
                } else {
                    mediasContainer.setVisibility(View.GONE);
                }
            } else {
                contentView.setText("");
                divineView.setVisibility(View.GONE);
                mediasContainer.setVisibility(View.GONE);
            }
        }

        /**
         * A null media or an empty cover url hides the thumbnail. Videos get a play overlay and
         * other media have it cleared, because thumbnail views are reused between replies.
         */
        public static void bindMedia(SimpleDraweeView mediaView, PostMedia media) {
            if (media == null) {
                mediaView.setVisibility(View.GONE);
            } else {
                String coverUrl = media.getCover();
                if (TextUtils.isEmpty(coverUrl)) {
                    mediaView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.VISIBLE);

                    app.util2.AppUtils.loadImage(mediaView, coverUrl, true, true, 0, 0);
                    if (media.isVideo()) {
                        mediaView.getHierarchy().setOverlayImage(mediaView.getResources().getDrawable(R.drawable.video_overlay_play));
                    } else {
                        mediaView.getHierarchy().setOverlayImage(null);
                    }
                }
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void openMedia(FeedsPostViewHolder owner, Activity activity, PostMediaView mediaView, FeedsPost post, int defPos) { owner.openMedia(activity, mediaView, post, defPos); }
    /**
     * Static forwarders that call the instance method on owner.
     */
    public static void bindSummary(FeedsPostViewHolder owner, PostSummary summary) { owner.bindSummary(summary); }
    public static void bindMedias(FeedsPostViewHolder owner, PostMedia[] medias) { owner.bindMedias(medias); }
    public ImageClickListener getImageClickListener() { return imageClickListener; }
    /**
     * Both showRating and showRatingView delegate to showRatingIfNeeded and keep its checks.
     */
    public void showRating() { showRatingIfNeeded(); }
    public void showRatingView() { showRatingIfNeeded(); }
    /**
     * Exposes the same container that recycle and unsubscribeAll clear, so work added through it
     * is disposed with the holder's own requests.
     */
    public CompositeDisposable getSubscriptions() { return subscriptions; }
}
