/*
 * Renders the header of a post or reply detail: poster avatar and name, follow button, like and
 * unlike counts, badge icons, and a level and role line. bind stores the detail and fills each
 * part from it. Clicking a count sends a vote in that direction, and clicking the avatar or name
 * opens the poster's profile; both also save a click event when getBaInfo is non-null. sendVote
 * subscribes to the like toggle, copies each returned Interaction into the bound detail and
 * redraws the counts, then caches the final state and may show a toast. The attached flag and the
 * disposable set tie these callbacks to the window: detaching clears the pending request, and any
 * later callback returns early.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bootstrap.AppUtils;
import app.util.Logger;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.remoteconfig.LikeStateInfo;
import app.stats.Stats;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.shared.ui.image.util.UiUtils;
import cache.CacheManager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.ReplyPostDetail;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.FollowButton;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.other.MedalDetailActivity;
import com.community.app.views.personal.PersonalInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

// 帖子详情
public class PostHeaderView extends RelativeLayout implements View.OnClickListener {
    public FollowButton followButton;
    public MemberAvatarView avatarView;
    public TextView nicknameView;
    public TextView likeCountView;
    public TextView unlikeCountView;
    public View translateView;
    public View levelInfoView;
    public TextView roleNameView;
    public SimpleDraweeView levelIconView;
    public TextView levelTitleView;
    public LinearLayout badgesContainer;

    /**
     * Both count views share this long-click handler, which is built with a reference to this
     * view.
     */
    public OnLongClickListener longClickListener = new PostLikeLongClickListener(this);

    /**
     * Set by bind and read by the click handlers and vote callbacks; onClick expects bind to have
     * run first.
     */
    public PostDetail postDetail;
    /**
     * True from onAttachedToWindow until onDetachedFromWindow; every vote callback skips its UI
     * work while this is false.
     */
    public boolean attached;
    /**
     * Holds at most the current vote subscription, since it is cleared before each new vote and on
     * detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public PostHeaderView(Context context) {
        super(context, null, 0);

        // init views
        inflate(getContext(), R.layout.layout_post_header, this);

        avatarView = findViewById(R.id.avatar_view);
        nicknameView = findViewById(R.id.tv_nickname);
        likeCountView = findViewById(R.id.tv_like_num);
        unlikeCountView = findViewById(R.id.tv_unlike_num);
        translateView = findViewById(R.id.translate);
        badgesContainer = findViewById(R.id.badges_container);
        levelInfoView = findViewById(R.id.level_info);
        roleNameView = findViewById(R.id.tv_role_name);
        levelIconView = findViewById(R.id.sdv_level_icon);
        levelTitleView = findViewById(R.id.tv_level_title);
        followButton = findViewById(R.id.btn_follow);
        // Plain setTextSize interprets the value as scaled pixels, so this is 12 sp.
        followButton.setTextSize(12);

        likeCountView.setOnClickListener(this);
        unlikeCountView.setOnClickListener(this);
        findViewById(R.id.tv_nickname).setOnClickListener(this);
        avatarView.setOnClickListener(this);

        AppUtils.isTranslatableLanguage();
        translateView.setVisibility(GONE);

        // The tags record the vote direction, 1 for like and -1 for unlike, matching the degree
        // onClick passes to sendVote.
        likeCountView.setTag(1);
        unlikeCountView.setTag(-1);

        likeCountView.setOnLongClickListener(longClickListener);
        unlikeCountView.setOnLongClickListener(longClickListener);
    }

    /**
     * Static accessor for the bound detail; it returns null until bind has been called.
     */
    public static PostDetail getPostDetail(PostHeaderView view) {
        return view.postDetail;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onClick(View v) {
        if (v == likeCountView) {
            // Reply details are logged under REPLY_DETAIL and all other details under POST_DETAIL.
            StatisticsAPI.ReadSource readSource = postDetail instanceof ReplyPostDetail ?
                StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            // The event needs the id from getBaInfo, so it is saved only when that is non-null;
            // the vote is sent either way.
            if (postDetail.getBaInfo() != null) {
                Stats.saveEvents(new ClickEvent("like_btn", readSource,
                    "ba_id", postDetail.getBaInfo().getBaId(),
                    "post_id", postDetail.getPostId())
                );
            }
            sendVote(postDetail, 1);
        } else if (v == unlikeCountView) {
            StatisticsAPI.ReadSource readSource = postDetail instanceof ReplyPostDetail ?
                StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            if (postDetail.getBaInfo() != null) {
                Stats.saveEvents(new ClickEvent("unlike_btn", readSource,
                    "ba_id", postDetail.getBaInfo().getBaId(),
                    "post_id", postDetail.getPostId())
                );
            }
            sendVote(postDetail, -1);
        } else if (v.getId() == R.id.avatar_view
            || v.getId() == R.id.tv_nickname
            || v.getId() == R.id.tv_date) {
            User poster = postDetail.getPoster();
            // Without a poster there is no profile to open, and no click event is saved.
            if (poster == null) {
                return;
            }
            boolean isAnonymous = postDetail.getPostMeta() != null
                && postDetail.getPostMeta().isAnonymous();
            // For anonymous posts a warning toast replaces navigation, and no click event is
            // saved.
            if (isAnonymous) {
                ToastHelper
                    .showWarning(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                return;
            }
            PostMeta postMeta = postDetail.getPostMeta();
            // Post types 5 and 6 open the profile on its "match_vote" tab; every other type, or a
            // missing meta, opens the default profile page.
            if (postMeta != null
                && (postMeta.getPostType() == 5
                || postMeta.getPostType() == 6)) {
                Intent intent = PersonalInfoActivity
                    .createIntentWithTab(v.getContext(), poster.getJacketId(),
                        "match_vote");
                // If createIntentWithTab returns null nothing opens, but the click event below is
                // still saved.
                if (intent != null) {
                    v.getContext().startActivity(intent);
                }
            } else {
                AppUtils.openPersonalInfo(v.getContext(), poster.getJacketId());
            }
            StatisticsAPI.ReadSource readSource = postDetail instanceof ReplyPostDetail ?
                StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            if (postDetail != null && postDetail.getBaInfo() != null) {
                Stats.saveEvents(new ClickEvent("user_detail", readSource,
                    "ba_id", postDetail.getBaInfo().getBaId(),
                    "post_id", postDetail.getPostId())
                );
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // attached is reset before clearing so that results already queued on the main thread
        // return early; clear disposes the pending vote request.
        attached = false;
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Views are reused across binds, so most branches set both the shown and the hidden state to
     * avoid leaving values from an earlier detail.
     */
    public void bind(PostDetail detail) {
        postDetail = detail;

        BaMember poster = detail.getPoster();
        if (poster != null) {
            avatarView.setMember(poster);
            nicknameView.setText(
                poster.getName() != null ? poster.getName().replaceAll("\n", "") : "");

            // The follow button is bound and shown only for non-reply details; for a reply that
            // has a poster, its visibility is left as it was.
            if (!(detail instanceof ReplyPostDetail)) {
                followButton.bindUser(poster);
                followButton.setVisibility(VISIBLE);
            }
        } else {
            nicknameView.setText("");
            followButton.setVisibility(GONE);
        }

        PostMeta postMeta = detail.getPostMeta();
        // The counts are shown only when the meta has a positive parent post id: parent id 42
        // shows them, while 0 or a missing meta hides them.
        if (postMeta != null && postMeta.getParentPostId() > 0) {
            likeCountView.setVisibility(VISIBLE);
            unlikeCountView.setVisibility(VISIBLE);
        } else {
            likeCountView.setVisibility(GONE);
            unlikeCountView.setVisibility(GONE);
        }
        // The count text is refreshed even while the counts are hidden.
        updateInteraction(detail.getInteraction());

        // update poster badges
        final PosterBadge[] badges = detail.getPosterBadges();
        // A null array hides the row; an empty array removes every child but leaves the row
        // visible.
        if (badges == null) {
            badgesContainer.setVisibility(GONE);
        } else {
            // prevCount is the index of the child that may be reused, and curCount is how many
            // badges have been placed; both go up once per badge.
            int prevCount = 0;
            int curCount = 0;
            for (final PosterBadge badge : badges) {
                ++curCount;

                SimpleDraweeView view = null;
                // The child at the same index is reused if it is a drawee view; otherwise a new
                // one is appended at the end. With 2 existing drawee children and 3 badges, the
                // first two are reused and a third is added.
                if (prevCount < badgesContainer.getChildCount()) {
                    View child = badgesContainer.getChildAt(prevCount);
                    if (child instanceof SimpleDraweeView) {
                        view = (SimpleDraweeView) child;
                    }
                }
                prevCount++;

                if (view == null) {
                    view = new SimpleDraweeView(badgesContainer.getContext());
                    view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);

                    // Icons are 18 dip squares with a 3 dip left margin, converted to pixels
                    // against the container.
                    int size = (int) Logger.applyDimension(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.leftMargin = (int) Logger
                        .applyDimension(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
                    badgesContainer.addView(view, params);
                }
                // The listener reads postDetail when it is clicked, so it uses the latest bound
                // poster with the badge captured here; a reused view has its old listener
                // replaced.
                view.setOnClickListener(v -> {
                    if (postDetail == null) {
                        return;
                    }
                    User poster1 = postDetail.getPoster();
                    if (poster1 == null) {
                        return;
                    }
                    v.getContext().startActivity(MedalDetailActivity
                        .createIntent(v.getContext(), poster1.getJacketId(), badge));
                });
                UiUtils.loadImage(view, badge.getIcon(),
                    true, true, 0, 0);
            }
            // Extra children are removed from the end: with 5 children and 3 badges, the last two
            // are removed.
            while (curCount < badgesContainer.getChildCount()) {
                badgesContainer.removeViewAt(badgesContainer.getChildCount() - 1);
            }
            badgesContainer.setVisibility(VISIBLE);
        }

        // 等级信息
        if (levelInfoView != null) {
            FieldLevel fieldInfo = detail.getPosterFieldInfo();
            // Because && binds tighter than ||, the row is hidden only when there is no field info
            // or both the icon and the title are empty.
            if (fieldInfo == null || TextUtils.isEmpty(fieldInfo.getLevelIcon()) && TextUtils
                .isEmpty(fieldInfo.getPosterTitle())) {
                levelInfoView.setVisibility(GONE);
            } else {
                UiUtils.loadImage(levelIconView, fieldInfo.getLevelIcon(), true, true, 0, 0);
                levelTitleView.setText(fieldInfo.getPosterTitle() != null ?
                        fieldInfo.getPosterTitle() : "");
                levelInfoView.setVisibility(VISIBLE);
                levelTitleView.setVisibility(VISIBLE);
            }
            //身份
            if (poster != null && !TextUtils.isEmpty(poster.getRoleName())) {
                // The separator dot is added only when a title follows the role name.
                if (fieldInfo != null && !TextUtils.isEmpty(fieldInfo.getPosterTitle())) {
                    roleNameView.setText(poster.getRoleName() + " · ");
                } else {
                    roleNameView.setText(poster.getRoleName());
                }

                // A role name with no level info still needs the row, so the row is shown with the
                // title hidden and only the role name visible.
                if (levelInfoView.getVisibility() == GONE) {
                    levelInfoView.setVisibility(VISIBLE);
                    levelTitleView.setVisibility(GONE);
                }
            } else {
                // Clearing the text keeps an earlier detail's role from showing; the row
                // visibility stays as decided above.
                roleNameView.setText("");
            }
        }

    }

    public final void updateInteraction(Interaction interaction) {
        // A null interaction leaves the existing counts and icons unchanged.
        if (interaction == null) {
            return;
        }

        likeCountView.setText(AppUtils.formatCount(interaction.getLikeCnt()));
        unlikeCountView.setText(AppUtils.formatCount(interaction.getUnlikeCnt()));
        // Each count view shows its filled icon when the matching liked or unliked flag is set,
        // and the outline icon otherwise.
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(
            interaction.isLiked() ? R.mipmap.ic_reply_liked : R.mipmap.ic_reply_like, 0, 0, 0);
        unlikeCountView.setCompoundDrawablesWithIntrinsicBounds(
            interaction.isUnLiked() ? R.mipmap.ic_reply_unliked : R.mipmap.ic_reply_unlike, 0, 0, 0);
    }

    /**
     * Does nothing when the detail has no interaction. Clearing first disposes any earlier vote
     * still in flight, so only the latest vote updates the view.
     */
    public final void sendVote(final PostDetail postDetail, int degree) {
        if (postDetail.getInteraction() == null) {
            return;
        }

        disposables.clear();

        Activity activity = UiUtils.findHostActivity(getContext());
        // 0 is passed as the id when getBaInfo is null.
        long baId = postDetail.getBaInfo() != null ? postDetail.getBaInfo().getBaId() : 0L;
        BaMember jacket = postDetail.getJacket();
        Disposable disposable = CommonUtils
            .toggleLike(activity, postDetail.getPostId(), baId, jacket,
                postDetail.getInteraction(), degree)
            .observeOn(AndroidSchedulers.mainThread(), true)
            .doOnNext(pair -> {
                if (!attached) {
                    return;
                }
                // Results are written into this.postDetail, the bound detail, which may differ
                // from the parameter if bind ran again since the vote started.
                if (this.postDetail != null && this.postDetail.getInteraction() != null) {
                    Interaction interaction = pair.second;
                    this.postDetail.getInteraction().updateTo(interaction);
                    updateInteraction(interaction);
                }
            })
            .lastElement()
            .subscribe(pair -> {
                if (!attached) {
                    return;
                }
                LikeStateInfo stateInfo = pair.first;
                long jacketId = stateInfo.jacketId;
                String nickName = stateInfo.jacketName;
                int originLiked = stateInfo.beforeLikeState;
                int likeState = stateInfo.likeState;

                // The parameter's interaction is cached under its post id; when that is the bound
                // detail, it already holds the updates made in doOnNext.
                CacheManager.getInstance().postInteractions.put(postDetail.getPostId(),
                    postDetail.getInteraction());

                String text = "";
                // The toast appears only when the vote was made under a jacket id other than the
                // one stored in AppPrefs; votes under the stored id show no message.
                boolean self = jacketId == AppPrefs.getJacketId();
                if (!self) {
                    // A positive likeState means a new like and a negative one a new unlike; zero
                    // means the vote was removed, and the sign of originLiked tells which. For
                    // example, originLiked 1 and likeState 0 give the cancel-like message.
                    if (likeState > 0) {
                        text = getResources()
                            .getString(R.string.jacket_like_success_format, nickName);
                    } else if (likeState < 0) {
                        text = getResources()
                            .getString(R.string.jacket_unlike_success_format, nickName);
                    } else if (originLiked > 0) {
                        text = getResources()
                            .getString(R.string.jacket_cancel_like_success_format, nickName);
                    } else if (originLiked < 0) {
                        text = getResources()
                            .getString(R.string.jacket_cancel_unlike_success_format, nickName);
                    }
                    ToastHelper.showMessage(getContext(), text, Toast.LENGTH_SHORT);
                }
            }, e -> {
                if (!attached) {
                    return;
                }
                // Only request errors are reported to the user; other error types are ignored.
                if (e instanceof ObservableAdapter.RequestException) {
                    ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) e;
                    String text = requestException.getMessage();
                    int code = requestException.errorCode;
                    // Error codes 1034 and 1401 open the login screen instead of showing the
                    // message.
                    if (code == 1034
                        || code == 1401) {
                        Intent loginIntent = LoginFacebookLauncher.createLoginIntent(getContext(), null);
                        getContext().startActivity(loginIntent);
                    } else if (!TextUtils.isEmpty(text)) {
                        ToastHelper.showErrorMessage(getContext(), text, Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.showError(getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                    }
                }
            });
        // Registered so that a later vote or a detach disposes it.
        disposables.add(disposable);
    }

}
