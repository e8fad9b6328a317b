/*
 * Dispatches clicks on one post row by view id. Depending on the id, it opens a profile, post
 * detail, reply detail or ba homepage screen, records click stats, or asks the holder to toggle a
 * favorite, vote, or redraw its summary. Every branch reads holder.post and holder.readSource at
 * click time, so it acts on whichever post the holder shows now. When the switch ends by break,
 * including for unknown ids, the holder's moreClickListener, if set, gets the same view.
 */
package app.feeds.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.PostSummary;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.ui.common.ToastHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Routes clicks in a MatchVotePostViewHolder row. Cases that return early stop there. Cases that break
 * also pass the click on to holder.clickListener afterwards.
 */
public class MatchVotePostClickListener implements View.OnClickListener {
    /**
     * All state comes through this holder, so one listener per holder keeps the clicks tied to
     * that row's current post.
     */
    private final MatchVotePostViewHolder holder;

    public MatchVotePostClickListener(MatchVotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default, which breaks, so the click still goes to
        // moreClickListener.
        switch (v.getId()) {
            case R.id.poster:
            case R.id.poster_info:
                // With no post or no poster nothing opens, but the click still reaches the break
                // below and is forwarded.
                if (holder.post != null && holder.post.getPoster() != null) {
                    // Anonymous posters cannot be opened. The user gets a toast, and the click is
                    // not forwarded.
                    boolean isAnonymous = holder.post.getPostMeta() != null && holder.post.getPostMeta().isAnonymous();
                    if (isAnonymous) {
                        ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The profile is opened by the poster's jacket id, before any stat is saved.
                    AppUtils.openPersonalInfo(v.getContext(), holder.post.getPoster().getJacketId());
                    // Stats need a ba id, so clicks on posts without a ba are not recorded.
                    if (holder.post.getBa() != null) {
                        Stats.saveEvents(
                                new ClickEvent("user_detail", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                    }
                }
                break;
            case R.id.content:
                // Content and reply clicks need a post and its meta to pick a screen. Without them
                // the click returns and is not forwarded.
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getPostMeta() == null) {
                    return;
                }
                // Reply posts open the reply detail screen. Other posts open post detail with
                // extra.show_ba set to false.
                if (holder.post.getPostMeta().isReply()) {
                    Intent replyIntent = ReplyPostDetailActivity.createIntent(v.getContext(), holder.post.getPostId(), holder.readSource);
                    v.getContext().startActivity(replyIntent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), holder.post.getPostId(), holder.readSource);
                    intent.putExtra("extra.show_ba", false);
                    v.getContext().startActivity(intent);
                }
                // Unlike share, collect and like, a content click without a ba still navigates.
                // Only the stat is skipped.
                if (holder.post.getBa() != null) {
                    Stats.saveEvents(
                            new ClickEvent("post_detail", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                }
                break;
            // Share only records a stat here. In this case and in collect, like and unlike, a post
            // without a ba returns at once, so nothing is recorded or forwarded.
            case R.id.share:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getBa() == null) {
                    return;
                }
                Stats.saveEvents(
                        new ClickEvent("share_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                break;
            case R.id.iv_collect:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getBa() == null) {
                    return;
                }
                Stats.saveEvents(
                        new ClickEvent("fav_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                // The stat is saved before the toggle, so it is recorded even if toggleFavorite
                // fails.
                holder.toggleFavorite(holder.post);
                break;
            case R.id.like:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getBa() == null) {
                    return;
                }
                Stats.saveEvents(
                        new ClickEvent("like_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                // Like passes 1 to voteOnPost. The unlike case passes -1 to the same method.
                holder.voteOnPost(holder.post, 1);
                break;
            case R.id.reply:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getPostMeta() == null) {
                    return;
                }

                // The reply button checks isReply in the same way as a content click.
                if (holder.post.getPostMeta().isReply()) {
                    Intent replyIntent = ReplyPostDetailActivity.createIntent(v.getContext(), holder.post.getPostId(), holder.readSource);
                    v.getContext().startActivity(replyIntent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), holder.post.getPostId(), holder.readSource);
                    // Same targets as a content click, but regular posts also get the show_reply
                    // action.
                    intent.setAction("action.show_reply");
                    intent.putExtra("extra.show_ba", false);
                    v.getContext().startActivity(intent);
                }
                if (holder.post.getBa() != null) {
                    // Reply clicks are recorded as common_btn, with the same ba and post ids as
                    // the other events.
                    Stats.saveEvents(new ClickEvent("common_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                }
                break;
            case R.id.unlike:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getBa() == null) {
                    return;
                }
                Stats.saveEvents(
                        new ClickEvent("unlike_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                holder.voteOnPost(holder.post, -1);
                break;
            case R.id.ba_info:
                if (holder.post == null) {
                    return;
                }
                if (holder.post.getBa() == null) {
                    return;
                }
                // One saveEvents call records two events: a ReadBaEvent for the ba with the value
                // 106, and the ba_btn click.
                Stats.saveEvents(
                        new ReadBaEvent(holder.post.getBa().getBaId(), 106),
                        new ClickEvent("ba_btn", holder.readSource, "ba_id", holder.post.getBa().getBaId(), "post_id", holder.post.getPostId()));
                // The homepage opens only after both events are queued, and the ba id used here is
                // the same one recorded.
                Intent intent = BaHomepageV2Activity.createIntent(v.getContext(), holder.post.getBa().getBaId());
                v.getContext().startActivity(intent);
                break;
            case R.id.translate:
                if (holder.post == null) {
                    return;
                }
                // Translation needs a summary. A post without one returns here, and the click is
                // not forwarded.
                PostSummary postSummary = holder.post.getPostSummary();
                if (postSummary == null) {
                    return;
                }
                // An already loaded translation is toggled locally. Otherwise it is fetched, and
                // the row redraws from holder.post's summary at that moment, not the one captured
                // here.
                if (!TextUtils.isEmpty(postSummary.getTranslateText())) {
                    postSummary.setShowTranslate(!postSummary.isShowTranslate());
                    holder.bindSummary(postSummary);
                } else {
                    // The post is wrapped in a one-element array for translateFeeds. Results are
                    // observed on the main thread, so bindSummary touches views on the UI thread,
                    // and the emitted value itself is ignored.
                    Disposable disposable = AppUtils.translateFeeds(new Feed[]{holder.post})
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(it -> {
                                holder.bindSummary(holder.post.getPostSummary());
                            });
                    // The subscription is added to the holder's subscriptions, so it lives with
                    // the holder rather than with this listener.
                    holder.subscriptions.add(disposable);
                }
                break;
            default:
                break;
        }
        // Reached after every break, so only the early returns above skip forwarding.
        if (holder.moreClickListener != null) {
            holder.moreClickListener.onClick(v);
        }
    }
}
