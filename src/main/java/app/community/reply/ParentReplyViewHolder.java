/*
 * Holds the views of one reply row in a RecyclerView and fills them from a ReplyPost in bind. It
 * wires taps, long presses and media taps to listener objects that reach back into the holder's
 * public fields. Interaction counts reach the screen in two ways: bind sets them directly, and
 * later changes come through interactionObservable, which bind registers with the shared
 * interaction cache under the post id. toggleLike runs the like or unlike request and writes the
 * result into the post, the views and that cache. Most methods read the bound post, forum and
 * member, so they behave as no-ops until bind has run.
 */
package app.community.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import app.base.login.LoginHelper;
import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.base.toast.ToastUtils;
import app.common.util.view.ViewUtils;
import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;
import cache.CacheManager;
import app.community.helper.CommunityHelper;
import app.remoteconfig.LikeStateInfo;
import app.feeds.ui.PostMediaView;
import app.community.menu.PostMenu;
import app.community.menu.ReplyMenu;
import app.util.observe.ObservableValue;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ParentReplyViewHolder extends RecyclerView.ViewHolder {

    public View contentView;
    public View dividerView;
    public MemberAvatarView avatarView;
    public TextView nicknameView;
    public TextView dateView;

    public TextView likeNumView;
    public TextView unlikeNumView;
    public TextView contentTextView;

    public View contentMediasView;
    public PostMediasLayout mediasLayout;
    public TextView replyView;

    public LinearLayout badgesContainer;
    public View levelInfoView; //等级描述
    public TextView roleNameView;
    public SimpleDraweeView levelIconView;
    public TextView levelTitleView;

    /**
     * The media click handler comes from the constructor and is handed to the media grid on every
     * bind.
     */
    public PostMediasLayout.ViewRecycler mediaClickListener;
    public PostMenu.OnMenuActionListener menuListener; //长按菜单事件
    public app.post.ui.PostOperationPopup.OperationListener actionListener; // the list's delete/report/edit handler, set by ReplyListAdapter
    /**
     * Set through setMainPost and setExpanded and read through isMainPost.
     */
    public boolean mainPost;

    /**
     * These stay null until the first bind; isBound and every listener check post.
     */
    public Ba ba;
    public BaMember member;
    public ReplyPost post;
    /**
     * Compared with the reply's quoted post id in bind, so a reply to this post itself gets no
     * quoted-poster prefix.
     */
    public long parentPostId;

    /**
     * Built once per holder in initView and reused as the truncation suffix of the summary text on
     * every bind.
     */
    public SpannableString expandPrompt;

    public View.OnClickListener itemClickListener = new PostClickListener(this);

    public View.OnLongClickListener itemLongClickListener = new PostLongClickListener(this);

    public PostMediasLayout.OnImageClickListener imageClickListener = new PostMediaClickListener(this);

    /**
     * Observed by a PostInteractionObserver from initView and registered with the interaction
     * cache in bind, so cache updates for the bound post id reach this row.
     */
    public ObservableValue<Interaction> interactionObservable = new ObservableValue<>();
    /**
     * Holds at most the latest like request's subscription, because toggleLike clears the list
     * before adding a new one.
     */
    public List<Disposable> disposables = new LinkedList<>();

    public ParentReplyViewHolder(@NonNull View itemView, PostMediasLayout.ViewRecycler clickListener) {
        super(itemView);
        mediaClickListener = clickListener;
        initView(itemView);
    }

    private void initView(View view) {
        contentView = view.findViewById(R.id.content);
        dividerView = view.findViewById(R.id.divider);
        avatarView = view.findViewById(R.id.avatar_view);
        nicknameView = view.findViewById(R.id.tv_nickname);
        dateView = view.findViewById(R.id.tv_date);

        likeNumView = view.findViewById(R.id.tv_like_num);
        unlikeNumView = view.findViewById(R.id.tv_unlike_num);
        contentTextView = view.findViewById(R.id.tv_content);

        contentMediasView = view.findViewById(R.id.content_medias);
        mediasLayout = view.findViewById(R.id.medias_layout);
        replyView = view.findViewById(R.id.tv_reply);

        badgesContainer = view.findViewById(R.id.badges_container);
        levelInfoView = view.findViewById(R.id.level_info);
        roleNameView = view.findViewById(R.id.tv_role_name);
        levelIconView = view.findViewById(R.id.sdv_level_icon);
        levelTitleView = view.findViewById(R.id.tv_level_title);

        View container = view;
        // The media grid's width is the screen width minus its own side margins minus 85dp. For
        // example, a 1080px screen at density 3.0 with no margins gives 1080 - 255 = 825px.
        int containerWidth = container.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) mediasLayout.getLayoutParams();
        int rightSpaceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,
                container.getResources().getDisplayMetrics());
        int medias_layout_width = containerWidth - containerLp.leftMargin - containerLp.rightMargin - rightSpaceWidth;
        mediasLayout.setShowWidth(medias_layout_width);

        // The menu opens only when the holder is bound and an Activity can be found. Once it
        // opens, the press is consumed, so the click listener does not run on release.
        contentView.setOnLongClickListener(v -> {
            Activity activity = ViewUtils.findActivity(v.getContext());
            if(activity != null) {
                ReplyPost post = this.post;
                if(post != null) {
                    ReplyMenu menu = new ReplyMenu(activity, post, member);
                    menu.listener = menuListener;
                    menu.dialog.show();
                    return true;
                }
            }
            return false;
        });

        // One shared listener serves all six views, so it has to tell the views apart by identity.
        contentView.setOnClickListener(itemClickListener);
        likeNumView.setOnClickListener(itemClickListener);
        unlikeNumView.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(itemClickListener);
        nicknameView.setOnClickListener(itemClickListener);
        replyView.setOnClickListener(itemClickListener);
        // The two count views also share the long-press listener, so the Integer tag (1 for like,
        // -1 for unlike) is what sets them apart.
        likeNumView.setTag(Integer.valueOf(1));
        unlikeNumView.setTag(Integer.valueOf(-1));
        likeNumView.setOnLongClickListener(itemLongClickListener);
        unlikeNumView.setOnLongClickListener(itemLongClickListener);

        interactionObservable.addObserver(new PostInteractionObserver(this));

        // For example, with a prompt of "More" the text is "…  More" (7 characters). The grey
        // colour and the 0.93 size cover indices 1 to 7, leaving the ellipsis in normal style. The
        // expand span covers all 7 characters, so tapping the ellipsis also expands.
        String detailText = "…  " + view.getResources().getString(R.string.expandable_text_prompt);
        expandPrompt = new SpannableString(detailText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#989898"));
        expandPrompt.setSpan(colorSpan, 1, detailText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.93f);
        expandPrompt.setSpan(sizeSpan, 1, detailText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        expandPrompt.setSpan(new PostExpandSpan(this), 0, expandPrompt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * These static helpers expose private behaviour and fields to code holding only a holder
     * reference.
     */
    public static boolean isMainPost(ParentReplyViewHolder holder) {
        return holder.mainPost;
    }

    public static TextView getLikeNumView(ParentReplyViewHolder holder) {
        return holder.likeNumView;
    }

    public static TextView getUnlikeNumView(ParentReplyViewHolder holder) {
        return holder.unlikeNumView;
    }

    public static MemberAvatarView getAvatarView(ParentReplyViewHolder holder) {
        return holder.avatarView;
    }

    public static TextView getNicknameView(ParentReplyViewHolder holder) {
        return holder.nicknameView;
    }

    public static void requestToggleLike(ParentReplyViewHolder holder, ReplyPost replyPost, int isUp) {
        holder.toggleLike(replyPost, isUp);
    }

    public void setMainPost(boolean isMainPost) {
        mainPost = isMainPost;
    }

    /**
     * True once bind has stored a post. Callbacks that arrive after an async request use this to
     * decide whether to touch the views.
     */
    public final boolean isBound() {
        return post != null;
    }

    /**
     * The bound objects are stored before the views are filled in, because listeners and async
     * callbacks read them later. The reply post must not be null, since it is dereferenced right
     * away.
     */
    public void bind(Ba Ba, BaMember BaMember, ReplyPost replyPost) {
        ba = Ba;
        member = BaMember;
        post = replyPost;

        View container = itemView;
        BaMember poster = replyPost.getPoster();
        if(poster != null) {
            avatarView.setMember(poster);
            nicknameView.setText(poster.getName());
        } else {
            avatarView.setMember(null);
            nicknameView.setText("");
        }

        PostMeta meta = replyPost.getPostMeta();
        // A publish time of zero or less, or missing meta, hides the date.
        if(meta != null && meta.getPubUtc() > 0) {
            dateView.setText(AppUtils.formatRelativeTime(container.getContext(), meta.getPubUtc()));
            dateView.setVisibility(View.VISIBLE);
        }else {
            dateView.setVisibility(View.GONE);
        }

        // A null interaction leaves the count views as they were.
        updateInteraction(replyPost.getInteraction());

        /** 用户勋章 START */
        PosterBadge[] badges = replyPost.getPosterBadges();
        if(badges == null) {
            badgesContainer.setVisibility(View.GONE);
        } else {
            int childCount = 0;
            // Badge views are reused by position. Missing positions get a new 18dp square with a
            // 3dp left margin, and surplus children are removed afterwards from the end.
            for(int i = 0; i < badges.length; i++) {
                PosterBadge badge = badges[i];
                SimpleDraweeView badgeView = null;
                childCount++; //每个勋章都计数
                if(i < badgesContainer.getChildCount()) {
                    View view = badgesContainer.getChildAt(i);
                    if(view instanceof SimpleDraweeView) {
                        badgeView = (SimpleDraweeView) view;
                    }
                }
                if(badgeView == null) {
                    badgeView = new SimpleDraweeView(badgesContainer.getContext());
                    badgeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                            badgesContainer.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(size, size);
                    badgeLp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            badgesContainer.getResources().getDisplayMetrics());
                    badgesContainer.addView(badgeView, badgeLp);
                }
                SimpleDraweeView finalBadgeView = badgeView;

                //点击勋章
                badgeView.setOnClickListener(v -> {
                    onBadgeClick(badge, finalBadgeView);
                });
                ViewUtils.loadImage(badgeView, badge.getIcon(), true, true, 0, 0);
            }
            for(int i = badgesContainer.getChildCount() - 1; i >= childCount; i--) {
                badgesContainer.removeViewAt(i);
            }
            badgesContainer.setVisibility(View.VISIBLE);
        }
        /**  用户勋章 END */

        /** 等级描述，角色信息 START */
        if(levelInfoView != null) {
            FieldLevel levelInfo = replyPost.getPosterFieldInfo();
            // The level row shows if the icon or the title is non-empty. The role step below may
            // then show the row again with only the role name visible.
            if(levelInfo != null &&
                    (!TextUtils.isEmpty(levelInfo.getLevelIcon()) || !TextUtils.isEmpty(levelInfo.getPosterTitle()))) {
                ViewUtils.loadImage(levelIconView, levelInfo.getLevelIcon(), true, true, 0, 0);
                levelTitleView.setText(levelInfo.getPosterTitle() != null ? levelInfo.getPosterTitle() : "");
                levelInfoView.setVisibility(View.VISIBLE);
                levelTitleView.setVisibility(View.VISIBLE);
                levelIconView.setVisibility(View.VISIBLE);
            } else {
                levelInfoView.setVisibility(View.GONE);
            }
            //角色信息不为空时显示，在level.getPosterTitle()不为空的时候拼接"·"号
            if(poster != null && !TextUtils.isEmpty(poster.getRoleName())){
                if(levelInfo != null && !TextUtils.isEmpty(levelInfo.getPosterTitle())){
                    roleNameView.setText(poster.getRoleName() + " · ");
                }else{
                    roleNameView.setText(poster.getRoleName());
                }
                if (levelInfoView.getVisibility() == View.GONE) {
                    levelInfoView.setVisibility(View.VISIBLE);
                    levelTitleView.setVisibility(View.GONE);
                    levelIconView.setVisibility(View.GONE);
                }
            } else {
                roleNameView.setText("");
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentMediasView.getLayoutParams();
            //无等级信息时间距为2dp,其他为10dp
            if(levelInfoView.getVisibility() == View.GONE) {
                lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        itemView.getResources().getDisplayMetrics());
            } else {
                lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        itemView.getResources().getDisplayMetrics());
            }
        }
        /** 等级描述，角色信息 END */

        PostReplySummary summary = replyPost.getPostSummary();
        if(summary != null) {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(summary.getText());
            // A bold quoted-poster prefix and two spaces are placed before the summary text. This
            // happens only when the quoted post has an id above zero, a poster name, and is not
            // the parent post.
            if(!TextUtils.isEmpty(replyPost.getRefPosterName()) && replyPost.getRefPostId() > 0 && replyPost.getRefPostId() != parentPostId) {
                String format = container.getResources().getString(R.string.post_reply_poster_format, replyPost.getRefPosterName());
                int nameEndIndex = format.length();
                SpannableString spannableString = new SpannableString(format);
                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nameEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textBuilder.insert(0, "  ");
                textBuilder.insert(0, spannableString);
            }
            // The full text is kept as the tag, while the view itself is limited to four lines
            // with the expand prompt.
            contentTextView.setTag(textBuilder);
            contentTextView.setMaxLines(4);
            CommunityHelper.setTextWithLayoutListener(contentTextView, textBuilder, expandPrompt);
            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        // At most 9 media items are laid out. A null or empty list hides the grid.
        if(summary != null && summary.getMediaList() != null && summary.getMediaList().length > 0) {
            mediasLayout.layoutMedias(summary.getMediaList(), mediaClickListener, true, false, 9);
            mediasLayout.setVisibility(View.VISIBLE);
        } else {
            mediasLayout.setVisibility(View.GONE);
        }
        mediasLayout.setOnImageClickListener(imageClickListener);

        // Each bind registers this holder's observable for the post id, so later cache updates
        // refresh the counts.
        CacheManager.getInstance().interactionCache.addObserver(replyPost.getPostId(), interactionObservable);


        // The imped flag lives on the ad item, so show_ad is logged once per ad object across
        // binds.
        if(replyPost.getAdItem() != null && !replyPost.getAdItem().isImped()) {
            replyPost.getAdItem().setImped(true);
            StatsEvent event = new ClickEvent("show_ad", null, new Object[]{
                    "id", replyPost.getAdItem().getId(),
                    "show_pos", replyPost.getAdItem().getShowPos()
            });
            StatsLogger.saveEvents(new StatsEvent[]{event});
        }
    }

    /**
     * Rewrites both counts through formatCount and swaps each icon between its filled and outline
     * version. A null interaction changes nothing.
     */
    public final void updateInteraction(Interaction mInteraction) {
        if(mInteraction == null) {
            return;
        }

        likeNumView.setText(AppUtils.formatCount(mInteraction.getLikeCnt()));
        unlikeNumView.setText(AppUtils.formatCount(mInteraction.getUnlikeCnt()));

        if(mInteraction.isLiked()) {
            likeNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_reply_liked, 0, 0, 0);
        } else {
            likeNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_reply_like, 0, 0, 0);
        }

        if(mInteraction.isUnLiked()) {
            unlikeNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_reply_unliked, 0, 0, 0);
        } else {
            unlikeNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_reply_unlike, 0, 0, 0);
        }
    }

    /**
     * Uses the post bound at tap time, not the one bound when the listener was attached. It
     * returns silently when no post is bound or the post has no poster.
     */
    public void onBadgeClick(PosterBadge badge, View view) {
        ReplyPost replyDetail = post;
        if(replyDetail == null) {
            return;
        }
        User poster = replyDetail.getPoster();
        if(poster == null) {
            return;
        }
        view.getContext().startActivity(MedalDetailActivity.createIntent(view.getContext(), poster.getJacketId(), badge));
    }


    public void recycle() {
    }

    /* ******************************************
     *  赞或踩
     * ****************************************** */

    public final void toggleLike(ReplyPost replyPost, int isUp) {
        // Without an interaction there is nothing to update, so no request is sent.
        Interaction interaction = replyPost.getInteraction();
        if(interaction == null) {
            return;
        }
        // Only the list is emptied here, so after this call it refers just to the new request's
        // subscription.
        disposables.clear();
        Activity activity = ViewUtils.findActivity(itemView.getContext());
        // Without a bound forum, 0 is sent as the forum id.
        long forumId = ba != null ? ba.getBaId() : 0;
        // Results are delivered on the main thread. The true flag keeps an error from being
        // delivered ahead of results already emitted. Each emitted pair updates the post's
        // interaction in place, but the views change only while this holder still shows that same
        // post.
        Disposable d = CommunityHelper.toggleLike(activity, replyPost.getPostId(), forumId, member, interaction, isUp).observeOn(AndroidSchedulers.mainThread(), true).doOnNext((Consumer<Pair<LikeStateInfo, Interaction>>) like -> {
            if(!isBound()) {
                return;
            }

            // This writes into replyPost; the views change only while it is still the bound post.
            Interaction target = replyPost.getInteraction();
            if(target != null) {
                Interaction updated = like.second;
                target.updateTo(updated);
                if(post == replyPost) {
                    updateInteraction(updated);
                }
            }
        }).lastElement().subscribe(likePair -> {
            if(!isBound()) {
                return;
            }

            Context context = itemView.getContext();
            long jacketId = likePair.first.jacketId;
            String jacketName = likePair.first.jacketName;
            int before = likePair.first.beforeLikeState;
            int after = likePair.first.likeState;

            // The cache entry is keyed by post id, the same key bind registers observers under, so
            // other rows bound to this post also receive the final state.
            CacheManager.getInstance().interactionCache.update(replyPost.getPostId(), replyPost.getInteraction());

            // A toast appears only when the acting identity differs from the stored one. For
            // example, before=1 and after=0 gives the cancel-like message, and before=0 and
            // after=0 gives an empty message.
            boolean mine = (jacketId == AppPrefs.getJacketId());
            String msg = null;
            if(!mine) {
                if(after > 0) {
                    msg = context.getResources().getString(R.string.jacket_like_success_format, jacketName);
                } else if(after < 0) {
                    msg = context.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                } else if(before > 0) {
                    msg = context.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                } else if(before < 0) {
                    msg = context.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                } else {
                    msg = "";
                }
                ToastUtils.showError(itemView.getContext(), msg, Toast.LENGTH_SHORT);
            }
        }, e -> {
            if(!isBound()) {
                return;
            }

            // Only RequestException is handled. Codes 1034 and 1401 open the login screen. Any
            // other code shows the server's message, or a connection-error string when that
            // message is empty.
            if(e instanceof ObservableAdapter.RequestException) {
                ObservableAdapter.RequestException re = (ObservableAdapter.RequestException) e;
                String msg = re.getMessage();
                switch(re.errorCode) {
                    case 1034:
                    case 1401: {
                        Context context = itemView.getContext();
                        Intent intent = LoginHelper.createLoginIntent(context, null);
                        context.startActivity(intent);
                        break;
                    }
                    default: {
                        if(!TextUtils.isEmpty(msg)) {
                            ToastUtils.showPlain(itemView.getContext(), msg, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                }
            }
        });

        // Stored so the latest request can be reached through disposables.
        disposables.add(d);
    }

    public static void openMediaViewer(Activity activity, PostMediaView imageView, ReplyPost ReplyPost, int indexOfMedia) {
        // The array holds x and y from getLocationOnScreen, followed by the view's width and
        // height. The transition extras are added only when an image view supplied both the
        // location and a cover URL.
        int[] localLocation = null;
        String url = null;
        if(imageView != null) {
            localLocation = new int[4];
            imageView.getLocationOnScreen(localLocation);
            localLocation[2] = imageView.getWidth();
            localLocation[3] = imageView.getHeight();
            url = imageView.getCoverUrl();
        }
        PostReplySummary summary = ReplyPost.getPostSummary();
        if(summary != null) {
            PostMedia[] postMedia = summary.getMediaList();
            // The viewer opens only when the summary has media and the index falls below its
            // length. Otherwise the call does nothing.
            if(postMedia != null && indexOfMedia < postMedia.length) {
                Intent intent = MediasViewerActivity.createIntent(activity, 0L, ReplyPost.getPostId(), postMedia, indexOfMedia);
                if(localLocation != null && url != null) {
                    intent.putExtra("location", localLocation);
                    intent.putExtra("transition_image", url);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    /** Set for a reply shown in the hot-replies block of the post detail. */
    public boolean hotReply;
    /**
     * Sets the same flag that setMainPost and isMainPost use.
     */
    public void setExpanded(boolean expanded) { setMainPost(expanded); }
}
