/*
 * Holds and binds one reply row: the replier's avatar and name, like and unlike counts, text
 * clamped to two lines with a tap-to-expand hint, up to four media thumbnails and an optional
 * reply-count line. bind stores the forum, member and both reply objects, draws them, and
 * registers interactionSubject with the shared interaction cache under the simple reply's post id.
 * releaseRequests removes that registration and disposes pending votes. doVoteReply sends a vote,
 * draws server results as they arrive, writes the final interaction to the cache and shows toasts
 * or the login screen. The static accessors let the listener and observer classes reach the
 * holder's fields.
 */
package app.community.reply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.User;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;
import app.community.core.CommunityUtils;
import cache.CacheManager;
import app.remoteconfig.LikeStateInfo;
import app.util.observe.ObservableValue;
import app.prefs.AppPrefs;
import app.common.util.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReplyViewHolder extends RecyclerView.ViewHolder {
    public View contentView;
    public SimpleDraweeView avatarView;
    public TextView nicknameView;
    public TextView likeNumView;
    public TextView unlikeNumView;
    public TextView contentText;
    public View replyNumLayout;
    public TextView replyNumView;

    // 帖子给的图片层
    public View mediasLayout;
    public SimpleDraweeView mediaView1;
    public SimpleDraweeView mediaView2;
    public SimpleDraweeView mediaView3;
    public SimpleDraweeView mediaView4;
    public View mediaMoreView;
    /**
     * Hint shown after the clamped text; it is built once per holder in the constructor and reused
     * across binds.
     */
    public SpannableString expandableText;

    /**
     * Forum of the bound reply; when it is null, voting sends baId 0.
     */
    public Ba forum;
    public BaMember forumMember;

    /**
     * Outer reply whose id opens the detail page and whose reply count feeds the reply-number
     * line.
     */
    public ReplyPost replyPost;
    /**
     * Reply drawn in the row; its post id keys the cache registration and votes, and
     * hasSimpleReplyPost tests it.
     */
    public SimpleReplyPost simpleReplyPost;

    /**
     * Set through setExpanded and passed as the root flag when the detail page opens.
     */
    public boolean expanded;
    /**
     * When false, the reply-number line is always hidden.
     */
    public boolean showReplies;

    public ReplyViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.content);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        likeNumView = itemView.findViewById(R.id.tv_like_num);
        unlikeNumView = itemView.findViewById(R.id.tv_unlike_num);
        contentText = itemView.findViewById(R.id.tv_content);
        replyNumLayout = itemView.findViewById(R.id.reply_num);
        replyNumView = itemView.findViewById(R.id.tv_reply_num);

        mediasLayout = itemView.findViewById(R.id.medias_layout);
        mediaView1 = itemView.findViewById(R.id.sdv_media1);
        mediaView2 = itemView.findViewById(R.id.sdv_media2);
        mediaView3 = itemView.findViewById(R.id.sdv_media3);
        mediaView4 = itemView.findViewById(R.id.sdv_media4);
        mediaMoreView = itemView.findViewById(R.id.media_more);

        // The listener fields are declared further down, but Java runs field initializers before
        // the constructor body, so they are already set here.
        contentView.setOnClickListener(clickListener);
        likeNumView.setOnClickListener(clickListener);
        unlikeNumView.setOnClickListener(clickListener);

        // like / unlike type handed to the like detail page on long click
        likeNumView.setTag(1);
        unlikeNumView.setTag(-1);

        likeNumView.setOnLongClickListener(longClickListener);
        unlikeNumView.setOnLongClickListener(longClickListener);

        // The observer copies cache updates into the bound reply and redraws; the subject is only
        // connected to the cache in bind.
        interactionSubject.addObserver(new ReplyInteractionObserver(this));


        // With a prompt P the hint reads "…  P": an ellipsis, two spaces, then the prompt.
        String expandableHint = "…  " + itemView.getResources().getString(R.string.expandable_text_prompt);
        expandableText = new SpannableString(expandableHint);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#989898"));
        // The color and size spans start at index 1, so the ellipsis keeps the text's own style
        // while the spaces and prompt are tinted and shrunk to 93%.
        expandableText.setSpan(span, 1, expandableHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        expandableText.setSpan(new RelativeSizeSpan(0.93f), 1, expandableHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The expand span covers the whole hint, ellipsis included, so a tap anywhere on it
        // expands the text.
        expandableText.setSpan(new ReplyExpandSpan(this), 0, expandableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public final boolean hasSimpleReplyPost() {
        return simpleReplyPost != null;
    }


    /**
     * Hides a thumbnail when its media is null or has no cover URL; otherwise it loads the cover
     * and sets or clears the play overlay.
     */
    public static void bindMedia(SimpleDraweeView mediaView, PostMedia media) {
        if (media == null) {
            mediaView.setVisibility(View.GONE);
        } else {
            String url = media.getCover();
            if (TextUtils.isEmpty(url)) {
                mediaView.setVisibility(View.GONE);
                return;
            }
            mediaView.setVisibility(View.VISIBLE);
            AppUtils.loadImage(mediaView, url, true, true, 0, 0);
            if (media.isVideo()) {
                mediaView.getHierarchy().setOverlayImage(mediaView.getResources().getDrawable(R.drawable.simple_video_overlay_play));
            } else {
                // The clear is needed because views are reused; without it, a video's overlay
                // would stay on a later image.
                mediaView.getHierarchy().setOverlayImage(null);
            }
        }
    }

    /**
     * One listener shared by the content, like and unlike views; it tells them apart by identity.
     */
    public View.OnClickListener clickListener = new ReplyClickListener(this);

    public View.OnLongClickListener longClickListener = new ReplyLongClickListener(this);

    /**
     * update interactions by cache
     */
    public ObservableValue<Interaction> interactionSubject = new ObservableValue<>();

    /**
     * Removes bind's cache registration and disposes every pending vote, so no later callback
     * redraws this row; clearing the list keeps the same disposables from being disposed again.
     */
    public void releaseRequests() {
        CacheManager.getInstance().interactionCache.removeObserver(interactionSubject);
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }


    /**
     * A null interaction only hides the reply-number line; the counts and icons keep what they
     * showed before.
     */
    public final void showInteraction(Interaction interaction) {
        if (interaction == null) {
            replyNumLayout.setVisibility(View.GONE);
        } else {
            likeNumView.setText(CommunityUtils.formatCount(interaction.getLikeCnt()));
            unlikeNumView.setText(CommunityUtils.formatCount(interaction.getUnlikeCnt()));

            // Icons follow the user's own state, with liked and unliked tested separately.
            likeNumView.setCompoundDrawablesWithIntrinsicBounds(
                    interaction.isLiked() ? R.mipmap.ic_reply_liked : R.mipmap.ic_reply_like, 0, 0, 0);

            unlikeNumView.setCompoundDrawablesWithIntrinsicBounds(
                    interaction.isUnLiked() ? R.mipmap.ic_reply_unliked : R.mipmap.ic_reply_unlike, 0, 0, 0);
            // Shown only when the server count is larger than the replies already loaded: replyCnt
            // 12 with 3 loaded shows the line with 12, while 3 with 3 hides it, and so does a null
            // list. replyPost must be non-null whenever showReplies is true.
            if (showReplies && replyPost.getReplies() != null && replyPost.getReplyCnt() > replyPost.getReplies().size()) {
                String formatCnt = CommunityUtils.formatCount(replyPost.getReplyCnt());
                replyNumView.setText(itemView.getResources().getString(R.string.post_reply_num_format, formatCnt));
                replyNumLayout.setVisibility(View.VISIBLE);
            } else {
                replyNumLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only stores the flag; nothing is redrawn.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * simpleReplyPost must not be null because it is dereferenced at once; when the replier info
     * is null, the avatar and name keep their earlier content.
     */
    public void bind(Ba forum, BaMember forumMember, ReplyPost replyPost, SimpleReplyPost simpleReplyPost, boolean showReplies) {
        this.forum = forum;
        this.forumMember = forumMember;
        this.replyPost = replyPost;
        this.simpleReplyPost = simpleReplyPost;
        this.showReplies = showReplies;

        User user = simpleReplyPost.getReplierInfo();
        if (user != null) {
            AppUtils.loadImage(avatarView, user.getAvatar(), true, true, 0, 0);
            nicknameView.setText(user.getName());
        }
        // Counts start from the reply's own interaction; later cache changes arrive through
        // interactionSubject.
        showInteraction(simpleReplyPost.getInteraction());
        PostSummary postSummary = simpleReplyPost.getPostSummary();
        PostMedia[] mediaList = postSummary != null ? postSummary.getMediaList() : null;

        String text;
        // A missing summary, a null list or an empty list hides the whole media layout.
        if (mediaList == null || mediaList.length == 0) {
            mediasLayout.setVisibility(View.GONE);
        } else {
            mediasLayout.setVisibility(View.VISIBLE);
            // At most four thumbnails: 2 items show views 1 and 2 and hide 3 and 4, while 6 items
            // fill all four and show the more marker.
            bindMedia(mediaView1, mediaList[0]);
            bindMedia(mediaView2, mediaList.length > 1 ? mediaList[1] : null);
            bindMedia(mediaView3, mediaList.length > 2 ? mediaList[2] : null);
            bindMedia(mediaView4, mediaList.length > 3 ? mediaList[3] : null);
            mediaMoreView.setVisibility(mediaList.length > 4 ? View.VISIBLE : View.GONE);
        }

        if (postSummary != null) {
            text = postSummary.getText();
        } else {
            text = "";
        }
        // The full text is kept in the tag so ReplyExpandSpan can restore it after the two-line
        // clamp below.
        contentText.setTag(text);
        // The clamp is reset on every bind because an earlier expand on this reused view raised
        // the limit to 1000.
        contentText.setMaxLines(2);
        CommonUtils.setTextWithLayoutListener(contentText, text, expandableText);

        // Cache changes for this post id now reach interactionSubject and so the observer added in
        // the constructor.
        CacheManager.getInstance().interactionCache.addObserver(simpleReplyPost.getPostId(), interactionSubject);
    }



    /**
     * Pending vote subscriptions; doVoteReply clears the list before adding, so it holds at most
     * the latest vote.
     */
    public List<Disposable> disposables = new LinkedList<>();
    /**
     * Sends a like (1) or unlike (-1) through CommonUtils.toggleLike and applies the outcome; a
     * reply with no interaction is ignored.
     */
    public final void doVoteReply(SimpleReplyPost postSummary, int like) {
        if (postSummary.getInteraction() == null) {
            return;
        }
        // Disposing earlier requests lets only the newest tap's results reach the row.
        for (Disposable previous : disposables) {
            previous.dispose();
        }
        disposables.clear();
        Activity activity = AppUtils.findHostActivity(itemView.getContext());
        long baId = forum != null ? forum.getBaId() : 0;
        // observeOn with delayError set to true delivers queued results to doOnNext before any
        // error reaches the subscriber.
        Disposable disposable = CommonUtils.toggleLike(activity, postSummary.getPostId(), baId, forumMember, postSummary.getInteraction(), like)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext((Pair<LikeStateInfo, Interaction> pair) -> {
                    // The holder may have no reply bound by the time a result arrives, so every
                    // callback checks first.
                    if (!hasSimpleReplyPost()) {
                        return;
                    }

                    if (postSummary.getInteraction() != null) {
                        // The server's interaction is copied into the voted reply and drawn from
                        // the response values while that reply is still bound.
                        Interaction newInteraction = pair.second;
                        postSummary.getInteraction().updateTo(newInteraction);
                        // The identity check stops a holder now bound to another reply from
                        // drawing this vote's numbers, while the voted reply's data is still
                        // updated.
                        if (simpleReplyPost == postSummary) {
                            showInteraction(newInteraction);
                        }
                    }

                })
                .lastElement()
                .subscribe((Pair<LikeStateInfo, Interaction> value) -> {
                    if (!hasSimpleReplyPost()) {
                        return;
                    }

                    // Only the final emission arrives here because of lastElement, so the cache
                    // write and toast run once per vote.
                    LikeStateInfo stateInfo = value.first;
                    long jacketId = stateInfo.jacketId;
                    String jacketName = stateInfo.jacketName;
                    int beforeLikeState = stateInfo.beforeLikeState;
                    int likeState = stateInfo.likeState;
                    CacheManager.getInstance().interactionCache.update(postSummary.getPostId(), postSummary.getInteraction());

                    // Toasts appear only when the vote was cast under a jacket other than the one
                    // stored in AppPrefs.
                    boolean myJacket = (jacketId == AppPrefs.getJacketId());
                    if (!myJacket) {
                        String toastMsg;
                        // The new state picks the message; at 0 the earlier state tells which vote
                        // was cancelled, so before 1 and now 0 gives the cancel-like text, and
                        // both 0 give an empty message.
                        if (likeState > 0) {
                            toastMsg = itemView.getResources().getString(R.string.jacket_like_success_format, jacketName);
                        } else if (likeState < 0) {
                            toastMsg = itemView.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                        } else {
                            if (beforeLikeState > 0) {
                                toastMsg = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                            } else if (beforeLikeState < 0) {
                                toastMsg = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                            } else {
                                toastMsg = "";
                            }
                        }
                        ToastHelper.showError(itemView.getContext(), toastMsg, Toast.LENGTH_SHORT);
                    }
                }, throwable -> {
                    if (!hasSimpleReplyPost()) {
                        return;
                    }

                    // Only a RequestException gives feedback; any other throwable is dropped
                    // silently.
                    if (throwable instanceof ObservableAdapter.RequestException) {
                        ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) throwable;
                        String errMsg = requestException.getMessage();
                        // these error codes open the login screen
                        if (requestException.errorCode == 1034
                                || requestException.errorCode == 1401) {
                            Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                            itemView.getContext().startActivity(intent);
                        } else {
                            // The server's message is used when present; an empty one falls back
                            // to the generic connection-error text.
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastHelper.showPlain(itemView.getContext(), errMsg, Toast.LENGTH_SHORT);
                            } else {
                                ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
        // Kept so the next vote or releaseRequests can cancel it.
        disposables.add(disposable);
    }

    /**
     * Static accessors through which ReplyClickListener, ReplyLongClickListener and
     * ReplyInteractionObserver reach the holder's state.
     */
    public static View getContentView(ReplyViewHolder holder) {
        return holder.contentView;
    }

    public static ReplyPost getReplyPost(ReplyViewHolder holder) {
        return holder.replyPost;
    }

    public static boolean isExpanded(ReplyViewHolder holder) {
        return holder.expanded;
    }

    public static TextView getLikeNumView(ReplyViewHolder holder) {
        return holder.likeNumView;
    }

    public static SimpleReplyPost getSimpleReplyPost(ReplyViewHolder holder) {
        return holder.simpleReplyPost;
    }

    public static TextView getUnlikeNumView(ReplyViewHolder holder) {
        return holder.unlikeNumView;
    }

    /**
     * Entry point used by the click listener; it delegates to doVoteReply with the given reply and
     * vote value.
     */
    public static void voteReply(ReplyViewHolder holder, SimpleReplyPost postSummary, int like) {
        holder.doVoteReply(postSummary, like);
    }

    /**
     * Lets the interaction observer redraw counts and icons through showInteraction.
     */
    public static void refreshInteraction(ReplyViewHolder holder, Interaction interaction) {
        holder.showInteraction(interaction);
    }

    // Accessors used by the listener and callback classes of this screen.
    /** Set for a reply shown in the hot-replies block of the post detail. */
    public boolean hotReply;
}
