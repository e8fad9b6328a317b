/*
 * RecyclerView holder for a feed post card. The constructor looks up the card's views, wires one
 * shared click handler and one long-click handler, builds the expand-prompt span, and registers
 * observers on two ObservableValues that rebind parts of the card when values are published.
 * bindInteraction draws favorite, like, reply and unlike state from an Interaction. toggleFavorite
 * and voteOnPost change that Interaction through network streams and add their subscriptions to
 * disposables, so clearing that composite cancels any pending request. Their callbacks check
 * hasPost and do nothing once post is null.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.User;
import com.community.app.statsevent.articleimp.PostImpView;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.other.MedalDetailActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.ui.ActivityResultHost;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.util.observe.ObservableValue;
import app.util2.ActivityUtils;
import cache.CacheManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PostViewHolder extends RecyclerView.ViewHolder {
    /**
     * A single listener instance serves the content, match, share, collect, like, reply, unlike
     * and translate views. It is created in the field initializer, so it already exists when the
     * constructor body attaches it.
     */
    public View.OnClickListener clickHandler = new VoteAnalysisPostClickListener(this);
    /**
     * Shared by the like and unlike views, which it tells apart by the tag set on each view.
     */
    public View.OnLongClickListener longClickHandler = new PostLikeLongClickListener(this);
    public View contentView;
    public MemberAvatarView avatarView;
    public View posterInfoView;
    public TextView posterNameView;
    public LinearLayout badgesContainer;
    public View levelInfoView;
    public TextView roleNameView;
    public SimpleDraweeView levelIconView;
    public TextView levelTitleView;
    public ImageView translateView;
    public ImageView dismissView;
    public TextView titleView;
    public TextView contentTextView;
    public View matchView;
    public TextView matchEventNameView;
    public TextView matchDateView;
    public TextView matchTitleView;
    public TextView dateView;
    public View interactiveView;
    public View shareView;
    public ImageView collectView;
    public View likeView;
    public ImageView likeIconView;
    public TextView likeCountView;
    public View replyView;
    public TextView replyCountView;
    public View unlikeView;
    public ImageView unlikeIconView;
    public TextView unlikeCountView;
    public TextView algDebugView;
    public View.OnClickListener clickListener;

    /**
     * Built once per holder in the constructor and reused for every post bound to it.
     */
    public SpannableString expandText;

    /**
     * Null means no post is bound, and the asynchronous callbacks below use hasPost to bail out in
     * that state.
     */
    public FeedsPost post;
    public StatisticsAPI.ReadSource readSource;
    public PostImpView impView;

    /**
     * Publishing to either observable runs the observer registered in the constructor, which
     * rebinds the matching part of the card.
     */
    public ObservableValue<Interaction> interactionObservable = new ObservableValue<>();
    public ObservableValue<FeedsPost> postObservable = new ObservableValue<>();
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the most recent vote subscription, so a new vote can cancel the one still
     * running.
     */
    private Disposable voteDisposable;

    /**
     * Searches depth-first in pre-order: the root itself is checked first, then each child subtree
     * in index order, and the first match wins. For example, a LinearLayout with children
     * [TextView, FrameLayout holding a PostImpView] skips the TextView and finds the view inside
     * the FrameLayout. Returns null if nothing matches.
     */
    public static PostImpView findPostImpView(View root) {
        if (root instanceof PostImpView) {
            return (PostImpView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                PostImpView view = findPostImpView(parent.getChildAt(i));
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    public PostViewHolder(View itemView, PostMediasLayout.ViewRecycler mediaCache) {
        super(itemView);

        // May be null when the layout contains no PostImpView.
        impView = findPostImpView(itemView);

        // The content, match, share, iv_collect, like, reply, unlike and interactive views are
        // used without null checks, so every layout given to this holder must contain them.
        contentView = itemView.findViewById(R.id.content);
        contentView.setOnClickListener(clickHandler);
        posterInfoView = itemView.findViewById(R.id.poster_info);
        avatarView = itemView.findViewById(R.id.avatar_img);
        posterNameView = itemView.findViewById(R.id.tv_poster_name);
        levelInfoView = itemView.findViewById(R.id.level_info);
        badgesContainer = itemView.findViewById(R.id.badges_container);
        roleNameView = itemView.findViewById(R.id.tv_role_name);
        levelIconView = itemView.findViewById(R.id.sdv_level_icon);
        levelTitleView = itemView.findViewById(R.id.tv_level_title);
        translateView = itemView.findViewById(R.id.translate);
        dismissView = itemView.findViewById(R.id.dismiss);
        titleView = itemView.findViewById(R.id.tv_title);
        contentTextView = itemView.findViewById(R.id.tv_content);
        matchView = itemView.findViewById(R.id.match);
        matchEventNameView = itemView.findViewById(R.id.tv_match_event_name);
        matchDateView = itemView.findViewById(R.id.tv_match_date);
        matchTitleView = itemView.findViewById(R.id.tv_match_title);
        dateView = itemView.findViewById(R.id.tv_date);
        interactiveView = itemView.findViewById(R.id.interactive);
        shareView = itemView.findViewById(R.id.share);
        collectView = itemView.findViewById(R.id.iv_collect);
        likeView = itemView.findViewById(R.id.like);
        likeIconView = itemView.findViewById(R.id.iv_like);
        likeCountView = itemView.findViewById(R.id.tv_like_num);
        replyView = itemView.findViewById(R.id.reply);
        replyCountView = itemView.findViewById(R.id.tv_reply_num);
        unlikeView = itemView.findViewById(R.id.unlike);
        unlikeIconView = itemView.findViewById(R.id.iv_unlike);
        unlikeCountView = itemView.findViewById(R.id.tv_unlike_num);
        algDebugView = itemView.findViewById(R.id.alg_debug_str_tv);

        Resources resources = itemView.getResources();
        float r = (float) resources.getDisplayMetrics().widthPixels;
        float minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        resources = itemView.getResources();
        // The text is an ellipsis character, two spaces, then the localized prompt.
        String s = "\u2026  " + resources.getString(R.string.expandable_text_prompt);
        expandText = new SpannableString(s);
        int color = Color.parseColor("#989898");
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Both spans start at index 1, so the ellipsis keeps the text's own color and size, and
        // only the spaces and prompt are gray at 93% size. A 4-character prompt gives a length of
        // 7 and spans over [1, 7).
        expandText.setSpan(span, 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan size = new RelativeSizeSpan(.93f);
        expandText.setSpan(size, 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        matchView.setOnClickListener(clickHandler);
        shareView.setOnClickListener(clickHandler);
        collectView.setOnClickListener(clickHandler);
        likeView.setOnClickListener(clickHandler);
        replyView.setOnClickListener(clickHandler);
        unlikeView.setOnClickListener(clickHandler);
        // the tag tells the long click handler which vote list to open
        likeView.setTag(1);
        unlikeView.setTag(-1);
        likeView.setOnLongClickListener(longClickHandler);
        unlikeView.setOnLongClickListener(longClickHandler);
        // Observers are registered once per holder, and the holder outlives any single bound post.
        interactionObservable.addObserver(new InteractionUpdateCallback(this));
        postObservable.addObserver(new PostInfoUpdater(this));

        // Not every layout has a translate view, so it is optional here. When present it starts
        // hidden.
        if (translateView != null) {
            AppUtils.resetState();
            translateView.setVisibility(View.GONE);
            translateView.setOnClickListener(clickHandler);
        }

    }


    public final boolean hasPost() {
        return post != null;
    }

    /**
     * A null interaction hides the whole interactive row. Otherwise each icon follows its flag and
     * each count is shown as plain decimal text.
     */
    public void bindInteraction(Interaction interaction) {
        if (interaction == null) {
            interactiveView.setVisibility(View.GONE);
            return;
        }
        interactiveView.setVisibility(View.VISIBLE);
        collectView.setImageResource(interaction.isFavorited() ? R.mipmap.ic_feeds_post_collected : R.mipmap.ic_feeds_post_collect);
        likeIconView.setImageResource(interaction.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
        likeCountView.setText(String.valueOf(interaction.getLikeCnt()));
        replyCountView.setText(String.valueOf(interaction.getReplyCnt()));
        unlikeIconView.setImageResource(interaction.isUnLiked() ? R.mipmap.ic_feeds_post_unliked : R.mipmap.ic_feeds_post_unlike);
        unlikeCountView.setText(String.valueOf(interaction.getUnlikeCnt()));
    }

    /**
     * Does nothing when no post or poster is bound. The detail screen is keyed by the poster's
     * jacket id together with the tapped badge.
     */
    public void openBadgeDetail(PosterBadge badge, View itemView) {
        if (post == null) {
            return;
        }
        User poster = post.getPoster();
        if (poster == null) {
            return;
        }
        Intent intent = MedalDetailActivity.createIntent(itemView.getContext(), poster.getJacketId(), badge);
        itemView.getContext().startActivity(intent);
    }

    /**
     * When the user is not signed in, the favorite state is left unchanged. A login screen opens
     * with request code 10312, but only if the host activity is an ActivityResultHost. On
     * RESULT_OK the callback retries with the holder's current post, which may differ from the
     * post passed here if the holder was rebound in the meantime.
     */
    public void toggleFavorite(FeedsPost post) {
        final Interaction interaction = post.getInteraction();
        if (interaction == null) {
            return;
        }

        if (!CommonUtils.hasAccessToken()) {
            Activity activity = ActivityUtils.findHostActivity(itemView.getContext());
            if (activity instanceof ActivityResultHost) {
                Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                ((ActivityResultHost) activity).startActivityForResultWithCallback(intent, 10312, (requestCode, resultCode, data) -> {
                    if (!hasPost()) {
                        return;
                    }
                    if (this.post != null && resultCode == Activity.RESULT_OK) {
                        toggleFavorite(this.post);
                    }
                });
            }
            return;
        }

        // The flag is flipped optimistically before the request is made, and the error handler
        // restores previousState.
        final boolean previousState = interaction.isFavorited();
        final boolean targetState = !previousState;
        interaction.setFavorited(targetState);
        // This reads the same Interaction object as interaction, fetched again from the post.
        final Interaction doInteraction = post.getInteraction();

        // Each half lasts 100 ms: the icon shrinks to scale 0 on both axes, then grows back to 1,
        // for 200 ms in total.
        ObjectAnimator firstHalfZoomX = ObjectAnimator.ofFloat(collectView, "scaleX", 1f, 0f).setDuration(100),
                firstHalfZoomY = ObjectAnimator.ofFloat(collectView, "scaleY", 1f, 0f).setDuration(100),
                secondHalfZoomX = ObjectAnimator.ofFloat(collectView, "scaleX", 0f, 1f).setDuration(100),
                secondHalfZoomY = ObjectAnimator.ofFloat(collectView, "scaleY", 0f, 1f).setDuration(100);
        // Attached to a shrink animator, so its end callback fires when the icon is at scale 0,
        // before the grow half starts.
        firstHalfZoomY.addListener(new CollectAnimatorListener(this, doInteraction));
        AnimatorSet animatorSet = new AnimatorSet();
        // The first play groups the two shrink animators and orders them before the grow X
        // animator. The second play ties grow Y to grow X, so both axes grow together.
        animatorSet.play(firstHalfZoomX).with(firstHalfZoomY).before(secondHalfZoomX);
        animatorSet.play(secondHalfZoomX).with(secondHalfZoomY);
        animatorSet.start();

        // The request runs on the io scheduler, and results come back on the main thread, where
        // the views are touched.
        Disposable disposable = Observable.create(AppUtils.requestFavoritePost(post.getPostId(), targetState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // On success, the mutated interaction is cached under the post id of the post
                    // argument.
                    CacheManager.getInstance().interactionCache.put(post.getPostId(), interaction);
                    // The popup appears only when favoriting, not when removing a favorite.
                    // Tapping it opens the collections screen.
                    if (targetState) {
                        View popView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_album_collect_toast, null);
                        popView.findViewById(R.id.collect_view).setOnClickListener(v -> {
                            Intent intent = new Intent(itemView.getContext(), CollectionsActivity.class);
                            v.getContext().startActivity(intent);
                        });
                        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0);
                        // The Handler binds to the main looper because this callback runs on the
                        // main thread. The popup is dismissed after 3000 ms.
                        new Handler().postDelayed(new FeedPopupDismissTask(this, popupWindow), 3000);
                    }
                }, r -> {
                    // With no post bound, the rollback is skipped. Otherwise the old flag is
                    // restored and redrawn. A toast appears only for a RequestException: its
                    // message when present, or else a generic connection error.
                    if (!hasPost()) {
                        return;
                    }
                    interaction.setFavorited(previousState);
                    bindInteraction(interaction);
                    if (r instanceof ObservableAdapter.RequestException) {
                        String error = ((ObservableAdapter.RequestException) r).getMessage();
                        if (!TextUtils.isEmpty(error)) {
                            ToastHelper.showPlain(itemView.getContext(), error, Toast.LENGTH_SHORT);
                        } else {
                            ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                }, () -> {

                });
        disposables.add(disposable);
    }

    /**
     * voteState goes straight to toggleLike. Each emitted pair's second element is an Interaction
     * that is copied into the bound post as it arrives. Only the last pair reaches subscribe,
     * where its first element describes who voted and how.
     */
    public final void voteOnPost(FeedsPost post, int voteState) {
        final Interaction interaction = post.getInteraction();
        if (interaction == null) {
            return;
        }
        // In RxJava 2, CompositeDisposable.remove also disposes the removed subscription, so an
        // earlier vote still in flight is cancelled before the new one starts.
        if (voteDisposable != null) {
            disposables.remove(voteDisposable);
        }
        Activity activity = ActivityUtils.findHostActivity(itemView.getContext());
        // Posts without a ba send 0 as baId.
        long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
        BaMember asJacket = post.getJacket();

        Disposable disposable = CommonUtils.toggleLike(activity, post.getPostId(), baId, asJacket, post.getInteraction(), voteState)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext(rlk -> {
                    if (!hasPost()) {
                        return;
                    }
                    if (this.post.getInteraction() != null) {
                        Interaction nInteraction = rlk.second;
                        // updateTo copies into the existing object, so every reference to the
                        // post's Interaction sees the new counts.
                        this.post.getInteraction().updateTo(nInteraction);
                        bindInteraction(nInteraction);
                    }
                })
                .lastElement()
                .subscribe(lk -> {
                    if (!hasPost()) {
                        return;
                    }
                    long targetJacketId = lk.first.jacketId;
                    String targetJacketName = lk.first.jacketName;
                    int beforeVoteState = lk.first.beforeLikeState;
                    int stateNow = lk.first.likeState;
                    CacheManager.getInstance().interactionCache.put(post.getPostId(), post.getInteraction());
                    // A toast appears only when the vote was cast as a jacket other than the
                    // signed-in one. The current state is checked first, then the prior one. For
                    // example, beforeVoteState 1 and likeState 0 picks the cancel-like message
                    // with the jacket name, and 0 for both gives empty text.
                    boolean myself = targetJacketId == AppPrefs.getJacketId();
                    if (!myself) {
                        String text;
                        if (stateNow > 0) {
                            text = itemView.getResources().getString(R.string.jacket_like_success_format, targetJacketName);
                        } else if (stateNow < 0) {
                            text = itemView.getResources().getString(R.string.jacket_unlike_success_format, targetJacketName);
                        } else if (beforeVoteState > 0) {
                            text = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, targetJacketName);
                        } else if (beforeVoteState < 0) {
                            text = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, targetJacketName);
                        } else {
                            text = "";
                        }
                        ToastHelper.showError(itemView.getContext(), text, Toast.LENGTH_SHORT);
                    }
                }, r -> {
                    if (!hasPost()) {
                        return;
                    }
                    if (r instanceof ObservableAdapter.RequestException) {
                        String error = ((ObservableAdapter.RequestException) r).getMessage();
                        int code = ((ObservableAdapter.RequestException) r).code;
                        // These two codes send the user to the login screen instead of showing the
                        // error text.
                        if (code == 1034 || code == 1401) {
                            Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                            itemView.getContext().startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(error)) {
                                ToastHelper.showPlain(itemView.getContext(), error, Toast.LENGTH_SHORT);
                            } else {
                                ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
        // Kept so the next call to voteOnPost can remove and cancel it.
        voteDisposable = disposable;
        disposables.add(disposable);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View.OnClickListener getClickListener(PostViewHolder owner) { return owner.clickListener; }
    public static FeedsPost getPost(PostViewHolder owner) { return owner.post; }
    /**
     * Static form of voteOnPost that forwards to the given holder's instance method.
     */
    public static void voteOnPost(PostViewHolder owner, FeedsPost post, int voteState) { owner.voteOnPost(post, voteState); }
}
