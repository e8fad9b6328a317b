/*
 * Binds one feed post into a half-screen-width grid card: poster, a title built from the post
 * summary, the first media item, one tag, a like counter and an optional debug line. bind fills
 * the views and then subscribes interactionObservable and postObservable to the shared caches
 * under the post id, so the update listeners added in the constructor hear of later changes to
 * that post. Like toggling runs through requestLike, whose request is held in requestManager.
 * unregisterObservers and unbind both stop the cache observation and cancel that request, and
 * unbind also drops the post so late callbacks return early. The FeedPostHolder media hooks
 * forward to the CardMediaView.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.bacard.CardMediaView;
import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.Tag;
import com.community.app.statsevent.articleimp.PostImpView;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.tag.TagHomepageActivity;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import app.util.observe.ObservableValue;
import app.common.util.CommonUtils;
import app.remoteconfig.LikeStateInfo;
import app.remoteconfig.HtmlFormatter;
import app.prefs.AppPrefs;
import app.util2.AppUtils;
import app.shared.ui.image.util.UiUtils;
import app.ui.common.ToastHelper;
import app.ui.LoginFacebookLauncher;
import cache.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Always uses a CardMediaView to display media.
 */
public class GridPostViewHolder extends RecyclerView.ViewHolder implements FeedPostHolder {
    /**
     * First PostImpView found in the item view tree by findImpView, or null when the layout has
     * none; bind gives it the post and the source.
     */
    public PostImpView impView;
    public View posterView;
    public MemberAvatarView avatarView;
    public TextView posterNameView;

    public View contentView;
    public TextView titleView;
    public CardMediaView mediaView;
    public View videoIndicator;

    public View likeView;
    public ImageView likeIconView;
    public TextView likeCountView;
    public LinearLayout tagsContainer;
    public TextView debugView;

    /**
     * Post currently bound: null before the first bind and after unbind, which the like callbacks
     * test through hasPost.
     */
    public FeedsPost post;
    /**
     * Width in pixels of one grid column. It is computed once in the constructor, fixes the media
     * width and is the base for the media height.
     */
    public int cardWidth;

    /**
     * Both listeners are created with this holder so they can read its state when an event comes
     * in; the same click listener serves the content, poster and like views.
     */
    public View.OnClickListener itemClickListener = new GridPostClickListener(this);
    public View.OnLongClickListener itemLongClickListener = new GridPostLikeLongClickListener(this);
    public View.OnClickListener clickListener;

    /**
     * Handed to impView during bind, so it must be set before binding.
     */
    public StatisticsAPI.ReadSource readSource;

    public SpannableString expandPrompt;
    /**
     * Receive the cache values for the bound post id; the observers added in the constructor react
     * to them.
     */
    public ObservableValue<Interaction> interactionObservable = new ObservableValue<>();
    public ObservableValue<FeedsPost> postObservable = new ObservableValue<>();

    /**
     * Holds at most the latest like request, since requestLike clears it before adding a new one.
     */
    public CompositeDisposable requestManager = new CompositeDisposable();

    public GridPostViewHolder(View itemView, PostMediasLayout.ViewRecycler mediaViewRecycler) {
        super(itemView);
        impView = findImpView(itemView);

        contentView = itemView.findViewById(R.id.content);
        contentView.setOnClickListener(itemClickListener);
        posterView = itemView.findViewById(R.id.poster);
        avatarView = itemView.findViewById(R.id.avatar_img);
        posterNameView = itemView.findViewById(R.id.tv_poster_name);
        titleView = itemView.findViewById(R.id.tv_title);

        mediaView = itemView.findViewById(R.id.media_view);
        videoIndicator = itemView.findViewById(R.id.video_indicator);

        likeView = itemView.findViewById(R.id.like);
        likeIconView = itemView.findViewById(R.id.iv_like);
        likeCountView = itemView.findViewById(R.id.tv_like_num);
        tagsContainer = itemView.findViewById(R.id.tags_container);
        debugView = itemView.findViewById(R.id.alg_debug_str_tv);

        Resources res = itemView.getResources();
        String exProgrammatically = itemView.getResources().getString(R.string.expandable_text_prompt);
        exProgrammatically = AppUtils.concat("…  ", exProgrammatically);
        expandPrompt = new SpannableString(exProgrammatically);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
        // The spans start at index 1, so the leading ellipsis keeps the default colour and size
        // while the two spaces and the prompt text turn grey at 93 percent size.
        expandPrompt.setSpan(foregroundColorSpan, 1, exProgrammatically.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        expandPrompt.setSpan(new RelativeSizeSpan(0.93f), 1, exProgrammatically.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        if (null != avatarView) {
            avatarView.setIconWidth((int) AppUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 15));
        }

        if (null != posterView) posterView.setOnClickListener(itemClickListener);
        likeView.setOnClickListener(itemClickListener);
        likeView.setTag(1);
        likeView.setOnLongClickListener(itemLongClickListener);

        // These observers stay for the holder's lifetime; only the cache subscription is switched
        // on and off, by bind, register, unregisterObservers and unbind.
        interactionObservable.addObserver(new GridPostInteractionUpdateListener(this));
        postObservable.addObserver(new PostSummaryUpdateListener(this));

        cardWidth = res.getDisplayMetrics().widthPixels;
        // Screen width minus 11dp, halved. The compound assignment truncates the float result: at
        // 1080 px and density 2.75, 1080 - 30.25 gives 1049, and 1049 / 2 gives 524.
        cardWidth -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, res.getDisplayMetrics());
        cardWidth /= 2;

        // The media width is set only here; bindMedia changes just the height.
        mediaView.getLayoutParams().width = cardWidth;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * PostImpView it meets, or null when the subtree holds none.
     */
    public static PostImpView findImpView(View view) {
        if (view instanceof PostImpView) {
            return (PostImpView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                PostImpView childView = findImpView(parent.getChildAt(i));
                if (null != childView) {
                    return childView;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Fills every part of the card from post after hiding the prompt background; the caller must
     * pass a non-null post, since its getters are called directly.
     */
    public void bind(FeedsPost post, boolean applyFeedsStyle, int readSource, int bindFlags) {
        this.post = post;
        View blurBg = itemView.findViewById(R.id.prompt_background);
        if (null != blurBg) {
            blurBg.setVisibility(View.GONE);
        }
        if (null != impView) {
            // The source comes from this holder's readSource field.
            impView.setSource(this.readSource);
            impView.setPost(post);
            impView.setFeedStyle(1);
        }
        contentView.setTag(post);

        BaMember poster = post.getPoster();
        if (null != poster) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setMember(poster);
            posterNameView.setText(poster.getName());
        } else {
            avatarView.setVisibility(View.GONE);
            posterNameView.setText("");
        }

        PostSummary summary = post.getPostSummary();
        bindTitle(summary);
        // A null summary hides the title and passes null media, which hides the media view and the
        // video indicator.
        bindMedia(summary != null ? summary.getMediaList() : null);

        bindInteraction(post.getInteraction());

        // Bind tags
        TextView tagView;
        Tag[] tags = post.getTags();
        if (null != tags && tags.length != 0) {
            int i = 0;
            // Only the first tag is shown. The loop reuses the container child at the same index
            // when it is a TextView, and otherwise builds a styled one and appends it.
            for (i = 0; i < tags.length && i < 1; i++) {
                Tag tag = tags[i];
                tagView = null;
                if (i < tagsContainer.getChildCount()) {
                    View childView = tagsContainer.getChildAt(i);
                    if (childView instanceof TextView) {
                        tagView = (TextView) childView;
                    }
                }
                if (null == tagView) {
                    tagView = new TextView(itemView.getContext());
                    tagView.setTextColor(Color.parseColor("#676767"));
                    tagView.setTextSize(11.0f);
                    int ph = (int) AppUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 8);
                    tagView.setPadding(ph, 0, ph, 0);
                    tagView.setBackgroundResource(R.drawable.bg_tag_item);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setSingleLine();
                    tagView.setEllipsize(TextUtils.TruncateAt.END);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.leftMargin = (int) AppUtils.applyDimension(itemView, TypedValue.COMPLEX_UNIT_DIP, 3);
                    tagsContainer.addView(tagView, lp);
                    // The listener reads the Tag stored on the view at click time, so a reused
                    // view opens whichever tag was bound last; when createIntent returns null,
                    // nothing opens.
                    tagView.setOnClickListener(v -> {
                        if (v.getTag() instanceof Tag) {
                            Tag clickTag = (Tag) v.getTag();
                            Intent intent = TagHomepageActivity.createIntent(v.getContext(),
                                    clickTag.getTagId(), clickTag.getTagType());
                            if (null != intent) {
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                }
                tagView.setTag(tag);
                tagView.setText(tag.getName());
            }

            // After the loop i is 1, so this drops every child from index 1 on; two leftover
            // children lose the second and keep the rebound first.
            for (int c = tagsContainer.getChildCount() - 1; c >= i; c--) {
                tagsContainer.removeViewAt(c);
            }
            tagsContainer.setVisibility(View.VISIBLE);
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        // The debug line shows only when getAlgDebugStr is non-empty.
        if (null != debugView) {
            if (!TextUtils.isEmpty(post.getAlgDebugStr())) {
                debugView.setVisibility(View.VISIBLE);
                debugView.setText(post.getAlgDebugStr());
            } else {
                debugView.setVisibility(View.GONE);
            }
        }

        // Subscribes last, under the new post id, so later cache changes for this post reach
        // interactionObservable and postObservable.
        CacheManager.getInstance().interactionCache.observe(post.getPostId(), interactionObservable);
        CacheManager.getInstance().feedsPostCache.observe(post.getPostId(), postObservable);
    }

    /** the grid adapters hand over the feed of a post row */
    public void bind(Feed feed, boolean applyFeedsStyle, int readSource, int bindFlags) {
        // The cast throws ClassCastException for a Feed that is not a FeedsPost.
        bind((FeedsPost) feed, applyFeedsStyle, readSource, bindFlags);
    }

    @Override
    public FeedsPost getPost() {
        return post;
    }

    public final boolean hasPost() {
        return null != post;
    }

    /**
     * Builds the title text and then picks one of two layouts, depending on whether the summary
     * has media.
     */
    public final void bindTitle(PostSummary summary) {
        if (null == summary) {
            titleView.setVisibility(View.GONE);
            return;
        }

        String title = "";
        // The translated title is used only when translation is on and that title is non-empty;
        // otherwise the original title, if any.
        if (summary.isShowTranslate() && !TextUtils.isEmpty(summary.getTranslateTitle())) {
            title = AppUtils.newBuilder(title).append(summary.getTranslateTitle()).toString();
        } else if (!TextUtils.isEmpty(summary.getTitle())) {
            title = AppUtils.newBuilder(title).append(summary.getTitle()).toString();
        }
        // Body text follows on a new line, so title "Hi" and text "body" give "Hi\nbody"; with no
        // title, the text stands alone.
        if (!TextUtils.isEmpty(summary.getText())) {
            // Check if already have content
            if (!TextUtils.isEmpty(title)) {
                title = AppUtils.concat(title, "\n");
            }
            title = AppUtils.newBuilder(title).append(summary.getText()).toString();
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(HtmlFormatter.formatHtml(title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // This styling runs even when the title is hidden. With media, the title is a small
        // left-aligned caption of at most two lines.
        if (null != summary.getMediaList() && summary.getMediaList().length != 0) {
            titleView.setTextColor(titleView.getResources().getColor(R.color.textcolor_normal));
            titleView.setGravity(Gravity.LEFT);
            titleView.setBackgroundColor(Color.TRANSPARENT);

            titleView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, titleView.getResources().getDisplayMetrics());
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setLineSpacing(0.0f, 1.0f);
            titleView.setTextSize(13.0f);
            titleView.setMaxLines(2);
        } else {
            // Without media, the title fills the card: centred 20sp text on a drawable background,
            // up to five lines, with a height of half the screen width minus 11dp, the same value
            // as cardWidth.
            titleView.setTextColor(Color.parseColor("#8296BB"));
            titleView.setTextSize(20.0f);
            titleView.setGravity(Gravity.CENTER);

            titleView.setBackgroundResource(R.drawable.bg_grid_feeds_post_title);

            int side = titleView.getResources().getDisplayMetrics().widthPixels;
            side -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, titleView.getResources().getDisplayMetrics());
            side /= 2;
            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            lp.height = side;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, titleView.getResources().getDisplayMetrics());
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setLineSpacing(0.0f, 1.1f);
            titleView.setMaxLines(5);
        }
    }

    /**
     * Uses only the first media item; its ratio is clamped between 0.7 and 1.4 before dividing
     * cardWidth by it.
     */
    public final void bindMedia(PostMedia[] medias) {
        if (null != medias && medias.length > 0) {
            PostMedia media = medias[0];
            float ratio = Math.max(media.getWHRatio(), 0.7f);
            ratio = Math.min(ratio, 1.4f);
            // With cardWidth 524, a ratio of 2.0 clamps to 1.4 and gives 374 px; a ratio of 0.5
            // clamps to 0.7 and gives 748 px.
            int height = (int) (cardWidth / ratio);
            mediaView.getLayoutParams().height = height;
            // The media view gets the final pixel size, and playVideoIfNeeded then leaves the
            // choice to play to it.
            mediaView.bindMedia(media, mediaView.getLayoutParams().width, mediaView.getLayoutParams().height);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.playVideoIfNeeded();

            // Toggle video indicator
            videoIndicator.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);

        } else {
            mediaView.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * A null interaction hides the whole like control; otherwise the icon follows the liked flag
     * and the count is shown as a plain number.
     */
    public void bindInteraction(Interaction ia) {
        if (null == ia) {
            likeView.setVisibility(View.GONE);
            return;
        }
        likeView.setVisibility(View.VISIBLE);
        likeIconView.setImageResource(ia.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
        likeCountView.setText(String.valueOf(ia.getLikeCnt()));
    }

    /**
     * Requests toggling the like status of the post.
     */
    public final void requestLike(FeedsPost post, int idx) {
        // A post without an interaction has no like state to toggle, so nothing is sent.
        if (null == post.getInteraction()) {
            return;
        }

        // Cancel previous request
        requestManager.clear();

        Activity activity = UiUtils.findHostActivity(itemView.getContext());
        // A post without a ba sends 0 as its id.
        long baId = null == post.getBa() ? 0 : post.getBa().getBaId();
        BaMember jacket = post.getJacket();
        // toggleLike emits a pair of LikeStateInfo and the new Interaction. Both are handled on
        // the main thread, and errors are delayed until queued results have been delivered.
        Disposable disposable = CommonUtils.toggleLike(activity, post.getPostId(),
                baId, jacket, post.getInteraction(), idx)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext(infoInteractionPair -> {
                    // unbind clears post, so a result that arrives after the card was recycled is
                    // dropped.
                    if (!hasPost()) {
                        return;
                    }
                    // Update interaction as-soon-as possible
                    if (null == this.post.getInteraction()) {
                        return;
                    }
                    Interaction itr = infoInteractionPair.second;
                    // The bound post's interaction is updated in place and redrawn before the
                    // subscriber below runs.
                    this.post.getInteraction().updateTo(itr);
                    bindInteraction(itr);
                })
                .share()
                .subscribe((infoInteractionPair) -> {
                    if (!hasPost()) {
                        return;
                    }
                    LikeStateInfo stateInfo = infoInteractionPair.first;
                    long jacketId = stateInfo.jacketId;
                    String jacketName = stateInfo.jacketName;
                    int beforeLikeState = stateInfo.beforeLikeState;
                    int likeState = stateInfo.likeState;
                    // Writing to the shared cache lets other observers of this post id pick up the
                    // new like state.
                    CacheManager.getInstance().interactionCache.updateInteraction(post.getPostId(), post.getInteraction());

                    // A toast appears only when the jacket that liked differs from the one stored
                    // in AppPrefs.
                    boolean toastTip = jacketId != AppPrefs.getJacketId();
                    if (toastTip) {
                        String msg = "";
                        // The message is chosen by the sign of likeState first, then of
                        // beforeLikeState; likeState 0 with beforeLikeState 1 gives the
                        // cancel-like text, and when both are 0 the message stays empty.
                        if (likeState > 0) {
                            msg = itemView.getResources().getString(R.string.jacket_like_success_format, jacketName);
                        } else if (likeState < 0) {
                            msg = itemView.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                        } else if (beforeLikeState > 0) {
                            msg = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                        } else if (beforeLikeState < 0) {
                            msg = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                        }
                        ToastHelper.showError(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                    }
                }, error -> {
                    // Only RequestException errors give feedback; any other error shows nothing.
                    if (!hasPost()) {
                        return;
                    }
                    if (error instanceof ObservableAdapter.RequestException) {
                        ObservableAdapter.RequestException e = (ObservableAdapter.RequestException) error;
                        String msg = e.getMessage();

                        // These two error codes open the login screen instead of a message. Other
                        // codes show the server message, or a generic connection error when it is
                        // empty.
                        if (e.errorCode == 1034 || e.errorCode == 1401) {
                            // Go to login
                            Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                            itemView.getContext().startActivity(intent);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.showPlain(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                        } else {
                            ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                });
        // Kept so the next requestLike, unregisterObservers or unbind can dispose it.
        requestManager.add(disposable);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Binding goes through bind; this empty override also ends the bindSource ring of
     * FeedPostHolder.
     */
    @Override
    public void bindSource(FeedsPost daPost, StatisticsAPI.ReadSource reason) {

    }

    /**
     * Re-subscribes the caches for the post still held, such as after unregisterObservers; without
     * a post it does nothing.
     */
    @Override
    public void register() {
        if (null != post) {
            CacheManager.getInstance().interactionCache.observe(post.getPostId(), interactionObservable);
            CacheManager.getInstance().feedsPostCache.observe(post.getPostId(), postObservable);
        }
    }

    /**
     * Stops the cache updates and cancels any like request but keeps post, so register can restore
     * the subscription.
     */
    @Override
    public void unregisterObservers() {
        CacheManager.getInstance().interactionCache.stopObserving(interactionObservable);
        CacheManager.getInstance().feedsPostCache.stopObserving(postObservable);
        requestManager.clear();
    }

    /**
     * The same teardown as unregisterObservers plus dropping post, which makes pending like
     * callbacks return early.
     */
    @Override
    public void unbind() {
        post = null;
        CacheManager.getInstance().interactionCache.stopObserving(interactionObservable);
        CacheManager.getInstance().feedsPostCache.stopObserving(postObservable);
        requestManager.clear();
    }

    /**
     * There is no VideoPlayerView or PostMediasLayout here, so hasVideo, getVideoView and
     * getMediasLayout report none and isVideoPlaying stays false; video goes through mediaView.
     */
    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public PostMediasLayout getMediasLayout() {
        return null;
    }

    /**
     * The three media hooks each forward to mediaView, and every name in the FeedPostHolder media
     * rings ends at one of them.
     */
    @Override
    public void pauseMedia() {
        mediaView.pauseVideo();
    }

    @Override
    public void releaseMedia() {
        mediaView.pauseOrReleaseVideo();
    }

    @Override
    public void resumeMedia() {
        mediaView.releaseVideoView();
    }

    /**
     * Empty, which ends the callback ring; this holder takes no player callback.
     */
    @Override
    public void setCallback(FeedsPostViewHolder.PlayerCallback callback) {

    }

    @Override
    public VideoPlayerView getVideoView() {
        return null;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View.OnClickListener getClickListener(GridPostViewHolder owner) { return owner.clickListener; }
    /**
     * Static forms of the instance members, for the listener classes that receive this holder as
     * owner.
     */
    public static void bindMedias(GridPostViewHolder owner, PostMedia[] medias) { owner.bindMedia(medias); }
    public static void bindSummary(GridPostViewHolder owner, PostSummary summary) { owner.bindTitle(summary); }
    public static FeedsPost getPost(GridPostViewHolder owner) { return owner.post; }
    public static void interact(GridPostViewHolder owner, FeedsPost post, int idx) { owner.requestLike(post, idx); }
}
