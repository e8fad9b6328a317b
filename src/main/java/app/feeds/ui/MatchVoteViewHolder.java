/*
 * Binds one match-vote post into a feed row and handles taps on it. The row shows the poster's
 * avatar and name, the vote choice with the post title, publish time, hit rate and streak, a win
 * or lose badge and a like counter. bind stores forum, member and post in fields that the one
 * clickListener reads. That listener tells the row apart by identity and the poster area and like
 * counter by view id. A like tap runs a toggleLike stream whose results are applied only while the
 * row is attached; its subscription is kept in subscriptions, which each new like tap clears
 * first.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppHelper;
import app.bootstrap.AppUtils;
import cache.CacheManager;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;
import app.remoteconfig.LikeStateInfo;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.personal.PersonalInfoActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MatchVoteViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView dateView;
    public TextView likeView;

    public TextView rateTitleView;
    public TextView voteRateView;
    public TextView comboView;
    public ImageView resultView;

    /**
     * These are set by bind. clickListener reads all three, and member is passed on to toggleLike.
     */
    public Ba forum;
    public BaMember member;
    public MatchVoteAnalysisPost votePost;

    /**
     * In this class it holds at most one like request, because the only add follows a clear.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public View userInfoView;

    public MatchVoteViewHolder(@NonNull View itemView) {
        super(itemView);
        // The detach listener receives this holder, so it can reach its subscriptions.
        itemView.addOnAttachStateChangeListener(new ViewDetachDisposer(this));

        userInfoView = itemView.findViewById(R.id.user_info);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        contentView = itemView.findViewById(R.id.tv_content);
        dateView = itemView.findViewById(R.id.tv_date);
        likeView = itemView.findViewById(R.id.tv_like_num);

        rateTitleView = itemView.findViewById(R.id.tv_rate_title);
        voteRateView = itemView.findViewById(R.id.tv_vote_rate);
        comboView = itemView.findViewById(R.id.tv_vote_combo);
        resultView = itemView.findViewById(R.id.iv_vote_result);

        userInfoView.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);
        likeView.setOnClickListener(clickListener);
    }


    /**
     * Below API 19 this always returns true, so stream callbacks there always go on to touch the
     * views.
     */
    public final boolean isViewAttached() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return itemView.isAttachedToWindow();
        }
        return true;
    }

    public void bind(Ba forum, BaMember member, MatchVoteAnalysisPost post) {
        this.forum = forum;
        this.member = member;
        this.votePost = post;

        User poster = post.getPoster();

        // A null poster hides the whole user block; the avatar and name keep their old values but
        // are not visible.
        if (poster != null) {
            AppUtils.loadImage(avatarView, poster.getAvatar(), true, true, 0, 0);
            nameView.setText(poster.getName());
            userInfoView.setVisibility(View.VISIBLE);
        } else {
            userInfoView.setVisibility(View.GONE);
        }

        String voteText = "";
        if (post.getVoteOptionText() != null) {
            voteText = "[" + post.getVoteOptionText() + "] ";
        }

        String content = voteText;
        if (post.getPostSummary() != null && post.getPostSummary().getTitle() != null) {
            content += post.getPostSummary().getTitle();
        }

        // The span colors just the "[option] " prefix; its length is 0 when there is no option
        // text, so nothing is colored then.
        SpannableString spanTxt = new SpannableString(content);
        spanTxt.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.textcolor_primary)), 0, voteText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spanTxt);

        PostMeta meta = post.getPostMeta();
        // A publish time of 0 or less counts as missing and hides the date.
        if (meta != null && meta.getPubUtc() > 0) {
            dateView.setText(AppHelper.formatRelativeTime(itemView.getContext(), meta.getPubUtc()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        MatchVoteAnalysisPost.VoteStat voteStat = post.getVoteStat();
        if (voteStat != null) {
            // The hit rate is treated as a fraction. 0.678 times 100 is 67.8, and the int cast
            // truncates it to 67, which shows as "67%". Locale.ENGLISH keeps the digits ASCII.
            voteRateView.setText(String.format(Locale.ENGLISH, "%d%%", (int) (voteStat.getHitRate() * 100)));
            comboView.setText(itemView.getResources().getString(R.string.vote_stat_combo_format, voteStat.getCombo()));
            rateTitleView.setVisibility(View.VISIBLE);
            voteRateView.setVisibility(View.VISIBLE);
            comboView.setVisibility(View.VISIBLE);
        } else {
            rateTitleView.setVisibility(View.GONE);
            voteRateView.setVisibility(View.GONE);
            comboView.setVisibility(View.GONE);
        }

        // Status 1 shows the win icon and 2 the lose icon; any other value hides the badge.
        if (post.getVoteStatusType() == 1) {
            resultView.setImageResource(R.mipmap.ic_vote_win_small);
            resultView.setVisibility(View.VISIBLE);
        } else if (post.getVoteStatusType() == 2) {
            resultView.setImageResource(R.mipmap.ic_vote_lose_small);
            resultView.setVisibility(View.VISIBLE);
        } else {
            resultView.setVisibility(View.GONE);
        }

        updateLikeView(post.getInteraction());

    }

    /**
     * A null interaction hides the counter. Otherwise it shows the count with the liked or unliked
     * icon on the left. Both bind and the like stream call this method.
     */
    public final void updateLikeView(Interaction interaction) {
        if (interaction == null) {
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.VISIBLE);
            likeView.setText(String.valueOf(interaction.getLikeCnt()));
            likeView.setCompoundDrawablesWithIntrinsicBounds(interaction.isLiked() ? R.mipmap.ic_reply_liked : R.mipmap.ic_reply_like, 0, 0, 0);
        }
    }


    /**
     * As a field initializer this runs before the constructor body, so it is non-null when the
     * constructor attaches it to three views.
     */
    public View.OnClickListener clickListener = view -> {

        if (votePost == null) {
            return;
        }


        if (view == itemView) {

            if (votePost.getPostMeta() == null) {
                return;
            }

            Intent intent;

            // Replies and top-level posts open different detail screens; only the top-level one
            // gets extra.show_ba false.
            if (votePost.getPostMeta().isReply()) {
                intent = ReplyPostDetailActivity.createIntent(view.getContext(), votePost.getPostId(), StatisticsAPI.ReadSource.UNKNOWN);
                view.getContext().startActivity(intent);
            } else {
                intent = PostDetailActivity.createIntent(view.getContext(), votePost.getPostId(), StatisticsAPI.ReadSource.UNKNOWN);
                intent.putExtra("extra.show_ba", false);
                view.getContext().startActivity(intent);
            }

            if (this.forum != null) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent(
                        "post_detail",
                        StatisticsAPI.ReadSource.UNKNOWN,
                        new Object[]{"ba_id", this.forum.getBaId(),
                                "post_id", votePost.getPostId()}
                )});
            }

        } else {
            // The two other attached views are told apart by id: user_info opens the poster's
            // profile and tv_like_num toggles the like.
            int id = view.getId();
            if (id == R.id.user_info) {

                if (votePost.getPoster() == null) {
                    return;
                }

                // Missing meta counts as not anonymous. Anonymous posts show a toast instead of
                // opening the profile.
                boolean anonymous = votePost.getPostMeta() != null && votePost.getPostMeta().isAnonymous();
                if (anonymous) {
                    ToastHelper.showDefaultToast(view.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                    return;
                }

                Intent intent = PersonalInfoActivity.createIntentWithTab(view.getContext(), votePost.getPoster().getJacketId(), "match_vote");
                // createIntentWithTab can return null; the user_detail stat below is still logged
                // in that case.
                if (intent != null) {
                    view.getContext().startActivity(intent);
                }

                if (this.forum != null) {
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent(
                            "user_detail",
                            StatisticsAPI.ReadSource.UNKNOWN,
                            new Object[]{"ba_id", this.forum.getBaId(),
                                    "post_id", votePost.getPostId()}
                    )});
                }

            } else if (id == R.id.tv_like_num) {
                // Capturing the post keeps the callbacks working on the tapped post even if the
                // holder is rebound to another post before they run.
                final MatchVoteAnalysisPost post = votePost;
                if (post.getInteraction() == null) {
                    return;
                }

                // Clearing disposes any earlier like request, so the results of an older tap
                // cannot arrive after the latest one.
                subscriptions.clear();

                Activity activity = AppUtils.findHostActivity(itemView.getContext());
                // With no forum bound, 0 is sent as the ba id. observeOn with delayError true
                // delivers queued results on the main thread before any error.
                Disposable disposable = CommonUtils.toggleLike(activity, post.getPostId(), (this.forum != null ? this.forum.getBaId() : 0L), this.member, post.getInteraction(), 1)
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .doOnNext((Consumer<Pair<LikeStateInfo, Interaction>>) pair -> {
                            // This runs for every emitted pair, so the count can update more than
                            // once per tap; it skips when the row has left the window.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (post.getInteraction() != null) {
                                final Interaction result = pair.second;
                                // The result goes into the clicked post's interaction, so a later
                                // rebind shows the new count.
                                post.getInteraction().updateTo(result);
                                // The data is always updated, but the view is redrawn only if the
                                // holder still shows the same post.
                                if (votePost == post) {
                                    updateLikeView(result);
                                }
                            }
                        })
                        .lastElement()
                        .subscribe(pair -> {
                            // Because of lastElement, only the final pair reaches this point, so
                            // the cache write and any toast happen once per tap; an empty stream
                            // reaches neither.
                            if (!isViewAttached()) {
                                return;
                            }
                            LikeStateInfo info = pair.first;
                            long jacketId = info.jacketId;
                            String jacketName = info.jacketName;
                            int beforeLikeState = info.beforeLikeState;
                            int likeState = info.likeState;

                            // The post's interaction, already updated by doOnNext, is cached under
                            // the post id.
                            CacheManager.getInstance().interactionCache.put(post.getPostId(), post.getInteraction());

                            // The like was made under another jacket than the current one: tell the user which
                            boolean logined = jacketId == AppPrefs.getJacketId();
                            if (!logined) {
                                String toastStr = "";
                                // likeState decides first; when it is 0, beforeLikeState picks a
                                // cancel message. For example, likeState 0 with beforeLikeState 1
                                // gives the cancel-like text.
                                if (likeState > 0) {
                                    toastStr = itemView.getResources().getString(R.string.jacket_like_success_format, jacketName);
                                } else if (likeState < 0) {

                                    toastStr = itemView.getResources().getString(R.string.jacket_unlike_success_format, jacketName);
                                } else if (beforeLikeState > 0) {

                                    toastStr = itemView.getResources().getString(R.string.jacket_cancel_like_success_format, jacketName);
                                } else if (beforeLikeState < 0) {

                                    toastStr = itemView.getResources().getString(R.string.jacket_cancel_unlike_success_format, jacketName);
                                }
                                ToastHelper.showError(itemView.getContext(), toastStr, Toast.LENGTH_SHORT);
                            }
                        }, error -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            // Only RequestException produces feedback here.
                            if (error instanceof ObservableAdapter.RequestException) {
                                final ObservableAdapter.RequestException re = (ObservableAdapter.RequestException) error;
                                final String message = re.getMessage();
                                // Codes 1034 and 1401 open the login screen. Other failures show
                                // the server message, or a generic connection error when the
                                // message is empty.
                                if (re.code == 1034 || re.code == 1401) {
                                    final Intent loginIntent = LoginFacebookLauncher.createLoginIntent(itemView.getContext(), null);
                                    itemView.getContext().startActivity(loginIntent);
                                } else if (!TextUtils.isEmpty(message)) {
                                    ToastHelper.showPlain(itemView.getContext(), message, Toast.LENGTH_SHORT);
                                } else {
                                    ToastHelper.showPlainRes(itemView.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                // The disposable is added after the clear above, so this request is the only one
                // tracked.
                subscriptions.add(disposable);

            }
        }
    };


    /**
     * This is a static accessor for the holder's composite of like requests.
     */
    public static CompositeDisposable getSubscriptions(MatchVoteViewHolder holder) {
        return holder.subscriptions;
    }
}
