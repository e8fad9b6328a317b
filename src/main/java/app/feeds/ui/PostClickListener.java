/*
 * Handles taps on the controls of a feed post, using the holder's current post and read source.
 * Depending on which view was tapped, it opens the poster's profile, the ba homepage, or the post
 * or reply detail screen. It can also toggle favourite, send a vote, or translate the summary, and
 * most branches report a click statistic. After any branch that ends with break, the tap is passed
 * on to the holder's optional click listener. A branch that returns early does not pass the tap
 * on.
 */
package app.feeds.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.PostSummary;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.AppHelper;
import app.ui.common.ToastHelper;
import app.stats.StatsEvent;
import common.stats.event.StatsReporter;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PostClickListener implements View.OnClickListener {

    public final FeedsPostViewHolder holder;

    public PostClickListener(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Unlisted view ids match no case, so they only reach the forwarding step at the end.
        switch (view.getId()) {
            case R.id.poster:
            case R.id.poster_info:
                // This case uses break rather than return, so a post without a poster still
                // forwards the click.
                if (holder.getPost() == null || holder.getPost().getPoster() == null) {
                    break;
                }
                // An anonymous post shows a toast and returns before the profile opens, so the
                // click is not forwarded.
                if (holder.getPost().getPostMeta() != null && holder.getPost().getPostMeta().isAnonymous()) {
                    ToastHelper.showDefaultToast(view.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                    return;
                }
                AppHelper.openPersonalInfo(view.getContext(), holder.getPost().getPoster().getJacketId());
                // The statistic needs the ba id, so it is skipped when the post has no ba, but the
                // profile still opens.
                if (holder.getPost().getBa() != null) {
                    StatsReporter.report(new StatsEvent[]{new ClickEvent("user_detail", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                }
                break;
            case R.id.ba_info:
                // From here on, most branches return on missing data, so an incomplete post skips
                // both the action and the forwarding.
                if (holder.getPost() == null || holder.getPost().getBa() == null) {
                    return;
                }
                // Two events go out in one report: a ba-read event, and the click event carrying
                // the ba and post ids.
                StatsReporter.report(new StatsEvent[]{new ReadBaEvent(holder.getPost().getBa().getBaId(), 106),
                        new ClickEvent("ba_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                view.getContext().startActivity(BaHomepageV2Activity.createIntent(view.getContext(), holder.getPost().getBa().getBaId()));
                break;
            // This branch only records the share click. Any actual sharing must come from the
            // forwarded listener.
            case R.id.share:
                if (holder.getPost() == null || holder.getPost().getBa() == null) {
                    return;
                }
                StatsReporter.report(new StatsEvent[]{new ClickEvent("share_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                break;
            case R.id.iv_collect:
                if (holder.getPost() == null || holder.getPost().getBa() == null) {
                    return;
                }
                StatsReporter.report(new StatsEvent[]{new ClickEvent("fav_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                holder.toggleFavorite(holder.getPost());
                break;
            case R.id.like:
                if (holder.getPost() == null || holder.getPost().getBa() == null) {
                    return;
                }
                StatsReporter.report(new StatsEvent[]{new ClickEvent("like_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                // A like sends a vote of 1 and an unlike sends -1, both for the same post.
                holder.voteJacket(holder.getPost(), 1);
                break;
            case R.id.unlike:
                if (holder.getPost() == null || holder.getPost().getBa() == null) {
                    return;
                }
                StatsReporter.report(new StatsEvent[]{new ClickEvent("unlike_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                holder.voteJacket(holder.getPost(), -1);
                break;
            case R.id.reply:
                if (holder.getPost() == null || holder.getPost().getPostMeta() == null) {
                    return;
                }
                // Reply posts open the reply detail screen. Other posts open the post detail
                // screen, with the show-reply action set and the ba header always hidden.
                if (holder.getPost().getPostMeta().isReply()) {
                    intent = ReplyPostDetailActivity.createIntent(view.getContext(), holder.getPost().getPostId(), holder.readSource);
                    view.getContext().startActivity(intent);
                } else {
                    intent = PostDetailActivity.createIntent(view.getContext(), holder.getPost().getPostId(), holder.readSource);
                    intent.setAction("action.show_reply");
                    intent.putExtra("extra.show_ba", false);
                    view.getContext().startActivity(intent);
                }
                // The navigation above already happened whether or not the post has a ba. Only the
                // statistic depends on it.
                if (holder.getPost().getBa() != null) {
                    StatsReporter.report(new StatsEvent[]{new ClickEvent("common_btn", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()})});
                }
                break;
            case R.id.content:
                if (holder.getPost() == null || holder.getPost().getPostMeta() == null) {
                    return;
                }
                if (holder.getPost().getPostMeta().isReply()) {
                    intent = ReplyPostDetailActivity.createIntent(view.getContext(), holder.getPost().getPostId(), holder.readSource);
                    view.getContext().startActivity(intent);
                } else {
                    intent = PostDetailActivity.createIntent(view.getContext(), holder.getPost().getPostId(), holder.readSource);
                    // Unlike the reply button, this branch hides the ba header only when the feed
                    // being read is a ba homepage.
                    if (StatisticsAPI.ReadSource.BA_HOMEPAGE == holder.readSource) {
                        intent.putExtra("extra.show_ba", false);
                    }
                    view.getContext().startActivity(intent);
                }
                if (holder.getPost().getBa() != null) {
                    ClickEvent event = new ClickEvent("post_detail", holder.readSource, new Object[]{"ba_id", holder.getPost().getBa().getBaId(), "post_id", holder.getPost().getPostId()});
                    // The uuid is added only when present, so the event never carries a null
                    // value.
                    if (holder.getPost().getUuid() != null) {
                        event.addParam("uuid", holder.getPost().getUuid());
                    }
                    StatsReporter.report(new StatsEvent[]{event});
                }
                break;
            case R.id.translate:
                if (holder.getPost() == null || holder.getPost().getPostSummary() == null) {
                    return;
                }
                PostSummary summary = holder.getPost().getPostSummary();
                // Already translated: only switch between original and translated text
                if (!TextUtils.isEmpty(summary.getTranslateText())) {
                    summary.setShowTranslate(!summary.isShowTranslate());
                    holder.bindSummary(summary);
                    break;
                }
                // With no translation yet, the post is sent off to be translated. The result is
                // handled on the main thread and rebinds the summary read from the holder's post
                // at that moment.
                Disposable translateDisposable = AppHelper.translateFeeds(new Feed[]{holder.getPost()})
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(feeds -> holder.bindSummary(holder.getPost().getPostSummary()));
                // The subscription is kept with the holder's other subscriptions rather than being
                // dropped.
                holder.getSubscriptions().add(translateDisposable);
                break;
        }
        if (holder.clickListener != null) {
            holder.clickListener.onClick(view);
        }
    }

}
