/*
 * View holder for one entry in a list of the user's replies: poster info, text, up to four media,
 * the root post and a like/reply/unlike bar. Taps go to PostDetailClickListener and long presses
 * on like or unlike go to PostLikeLongClickListener; each gets this holder and reads its state.
 * requestInteraction sends a like toggle, updates the post's interaction in place as results
 * arrive, stores the final state in the shared interaction cache and reports the outcome.
 * interactionSubject feeds PostInteractionListener. unbind removes that subject from the
 * interaction cache and cancels any pending request.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cache.CacheManager;
import app.common.util.CommonUtils;
import app.shared.common.util.image.ImageUtils;
import app.prefs.AppPrefs;
import app.remoteconfig.LikeStateInfo;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.util.observe.ObservableValue;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.MyReplyPost;
import com.community.app.net.bean.PostMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MyReplyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Created in field initializers with this holder as owner, so they exist before the
     * constructor attaches them to views.
     */
    public View.OnClickListener clickHandler = new PostDetailClickListener(this);
    public View.OnLongClickListener longClickHandler = new PostLikeLongClickListener(this);
    public ObservableValue<Interaction> interactionSubject = new ObservableValue<>();
    /**
     * Holds at most the one like request in flight; it is cleared when a new request starts and on
     * unbind.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public View.OnClickListener clickListener;

    public SimpleDraweeView avatar;
    public TextView name;
    public TextView date;
    public View more;
    public TextView content;
    public View mediasLayout;
    public SimpleDraweeView media1;
    public SimpleDraweeView media2;
    public SimpleDraweeView media3;
    public SimpleDraweeView media4;
    public View mediaMore;
    public View rootPost;
    public SimpleDraweeView rootCover;
    public TextView rootTitle;
    public TextView baName;
    public View interactive;
    public View share;
    public View like;
    public TextView likeNum;
    public ImageView likeIcon;
    public View reply;
    public TextView replyNum;
    public View unlike;
    public ImageView unlikeIcon;
    public TextView unlikeNum;

    public MyReplyPost post;

    public MyReplyViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.sdv_avatar);
        name = itemView.findViewById(R.id.tv_name);
        date = itemView.findViewById(R.id.tv_date);
        more = itemView.findViewById(R.id.more);
        content = itemView.findViewById(R.id.tv_content);
        mediasLayout = itemView.findViewById(R.id.medias_layout);
        media1 = itemView.findViewById(R.id.sdv_media1);
        media2 = itemView.findViewById(R.id.sdv_media2);
        media3 = itemView.findViewById(R.id.sdv_media3);
        media4 = itemView.findViewById(R.id.sdv_media4);
        mediaMore = itemView.findViewById(R.id.media_more);
        rootPost = itemView.findViewById(R.id.root_post);
        rootCover = itemView.findViewById(R.id.sdv_root_cover);
        rootTitle = itemView.findViewById(R.id.tv_root_title);
        baName = itemView.findViewById(R.id.tv_ba_name);
        interactive = itemView.findViewById(R.id.interactive);
        share = itemView.findViewById(R.id.share);
        like = itemView.findViewById(R.id.like);
        likeIcon = itemView.findViewById(R.id.iv_like);
        likeNum = itemView.findViewById(R.id.tv_like_num);
        reply = itemView.findViewById(R.id.reply);
        replyNum = itemView.findViewById(R.id.tv_reply_num);
        unlike = itemView.findViewById(R.id.unlike);
        unlikeIcon = itemView.findViewById(R.id.iv_unlike);
        unlikeNum = itemView.findViewById(R.id.tv_unlike_num);

        itemView.findViewById(R.id.content).setOnClickListener(clickHandler);
        itemView.findViewById(R.id.user_info).setOnClickListener(clickHandler);
        more.setOnClickListener(clickHandler);
        rootPost.setOnClickListener(clickHandler);
        share.setOnClickListener(clickHandler);
        like.setOnClickListener(clickHandler);
        reply.setOnClickListener(clickHandler);
        unlike.setOnClickListener(clickHandler);
        // The tag carries the like state the button stands for
        like.setTag(1);
        unlike.setTag(-1);
        like.setOnLongClickListener(longClickHandler);
        unlike.setOnLongClickListener(longClickHandler);

        interactionSubject.addObserver(new PostInteractionListener(this));
    }

    /**
     * The request callbacks use this to drop results that arrive after the post was cleared from
     * the holder.
     */
    public final boolean hasPost() {
        return post != null;
    }

    public void refreshInteraction() {
        if (post != null) {
            bindInteraction(post.getInteraction());
        }
    }

    /**
     * Clearing the disposables cancels a pending like request, so its callbacks no longer update
     * these views.
     */
    public void unbind() {
        CacheManager.getInstance().interactionCache.unregister(interactionSubject);
        disposables.clear();
    }

    /**
     * Hides the view when there is no media or no cover. The video overlay is set or cleared on
     * every bind, because a reused view may still carry the previous media's overlay.
     */
    public static void bindMedia(SimpleDraweeView target, PostMedia media) {
        if(media == null) {
            target.setVisibility(View.GONE);
            return;
        }
        String cover = media.getCover();
        if(TextUtils.isEmpty(cover)) {
            target.setVisibility(View.GONE);
            return;
        }
        target.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(target, cover, true, true, 0, 0);
        if(media.isVideo()) {
            target.getHierarchy().setOverlayImage(target.getResources().getDrawable(R.drawable.simple_video_overlay_play));
        }else {
            target.getHierarchy().setOverlayImage(null);
        }
    }

    public void bindInteraction(Interaction interaction) {
        // Without interaction data the whole like/reply/unlike bar is hidden rather than showing
        // zeros.
        if(interaction == null) {
            interactive.setVisibility(View.GONE);
            return;
        }
        interactive.setVisibility(View.VISIBLE);
        likeIcon.setImageResource(interaction.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
        likeNum.setText(String.valueOf(interaction.getLikeCnt()));
        replyNum.setText(String.valueOf(interaction.getReplyCnt()));
        unlikeIcon.setImageResource(interaction.isUnLiked() ? R.mipmap.ic_feeds_post_unliked : R.mipmap.ic_feeds_post_unlike);
        unlikeNum.setText(String.valueOf(interaction.getUnlikeCnt()));
    }

    /**
     * Does nothing when the post has no interaction data, since the results are merged into that
     * object.
     */
    public final void requestInteraction(MyReplyPost post, int likeState) {
        if(post.getInteraction() == null) {
            return;
        }

        // Cancels any earlier toggle so that only the latest request updates this holder.
        disposables.clear();

        Activity activity = ImageUtils.findHostActivity(itemView.getContext());

        // Posts without a ba are sent with id 0.
        long baId = post.getBa() != null ? post.getBa().getBaId() : 0;
        BaMember poster = post.getPoster();

        // observeOn with delayError set lets queued results reach doOnNext before an error.
        // doOnNext applies every emitted interaction to the post in place and rebinds the bar.
        // lastElement then passes only the final result on to the cache update and the message.
        Disposable d = CommonUtils.toggleLike(activity, post.getPostId(), baId, poster, post.getInteraction(), likeState)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doOnNext(s -> {
                    if (!hasPost()) {
                        return;
                    }

                    if (this.post.getInteraction() != null) {
                        Interaction newInter = s.second;
                        this.post.getInteraction().updateTo(newInter);
                        bindInteraction(newInter);
                    }
                })
                .lastElement()
                .subscribe(s -> {
                    if (!hasPost()) {
                        return;
                    }

                    LikeStateInfo likeInfo = s.first;

                    long jacketId = likeInfo.jacketId;
                    String jacketName = likeInfo.jacketName;
                    int beforeState = likeInfo.beforeLikeState;
                    int state = likeInfo.likeState;

                    // The post's interaction was already updated in doOnNext, so the cache
                    // receives the final merged state under the post id.
                    CacheManager.getInstance().interactionCache.update(post.getPostId(), post.getInteraction());

                    // Only tell the user when the action was made under a jacket other than the current one
                    if (jacketId != AppPrefs.getJacketId()) {
                        String jacketHint = "";

                        // A nonzero new state chooses the like or unlike message. A new state of 0
                        // means a cancel, and the previous state picks which one. For example,
                        // beforeState 1 with state 0 gives the cancel-like message.
                        if (state > 0) {
                            jacketHint = itemView.getResources().getString(R.string.jacket_like_success_format, jacketName);
                        } else if (state < 0) {
                            jacketHint = itemView.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                        } else if (beforeState > 0) {
                            jacketHint = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                        } else if (beforeState < 0) {
                            jacketHint = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                        }

                        ToastHelper.showError(itemView.getContext(), jacketHint, Toast.LENGTH_SHORT);
                    }
                }, e -> {
                    if (!hasPost()) {
                        return;
                    }

                    // Only request errors produce feedback; other errors end silently.
                    if(e instanceof ObservableAdapter.RequestException) {
                        ObservableAdapter.RequestException re = (ObservableAdapter.RequestException) e;
                        String msg = re.getMessage();
                        int errCode = re.code;

                        // These two error codes open the login screen instead of showing a
                        // message.
                        if(errCode == 1034 || errCode == 1401) {
                            Intent intent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                            itemView.getContext().startActivity(intent);
                        }else if(!TextUtils.isEmpty(msg )){
                            ToastHelper.showPlain(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                        }else {
                            ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                });

        // Kept so that unbind or the next requestInteraction call can cancel it.
        disposables.add(d);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View.OnClickListener getClickListener(MyReplyViewHolder owner) { return owner.clickListener; }
    /**
     * Returns null when no post is bound.
     */
    public static MyReplyPost getPost(MyReplyViewHolder owner) { return owner.post; }
    public static View getRootPost(MyReplyViewHolder owner) { return owner.rootPost; }
    public static void requestInteraction(MyReplyViewHolder owner, MyReplyPost post, int likeState) { owner.requestInteraction(post, likeState); }
}
