/*
 * Routes taps on a reply row held by a ParentReplyViewHolder to the matching action by comparing
 * the tapped view with the holder's content, media, like, unlike, avatar and nickname views. A
 * content or media tap opens ReplyPostDetailActivity for the post. Posts of type 7 instead open
 * their ad item's link and log a click_ad event. Like and unlike taps log a stats event and then
 * ask the holder to toggle the vote, and an avatar or nickname tap opens the poster's profile
 * unless the post is anonymous. The holder's post, ba and views are read at tap time, so each tap
 * acts on whatever the holder is bound to then.
 */
package app.community.reply;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.community.core.CommunityUtils;

/**
 * Click routing for ParentReplyViewHolder. Extended holders report REPLY_DETAIL as the source, and
 * all others report POST_DETAIL.
 */
public class PostClickListener implements View.OnClickListener {
    /**
     * Holder whose currently bound post and views decide each tap; it is read on every click and
     * nothing is cached here.
     */
    public final ParentReplyViewHolder holder;

    public PostClickListener(ParentReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so this listener must be set on the holder's own view
        // instances.
        if (v == holder.contentView) {

            // Type 7 posts branch off before the detail page; a null post meta falls through to
            // the normal path.
            if (this.holder.post.getPostMeta() != null && this.holder.post.getPostMeta().getPostType() == 7) {
                if (this.holder.post.getAdItem() != null) {
                    CommunityUtils.openLink(null, null, this.holder.post.getAdItem().getLink(), false);
                    Stats.saveEvents(new ClickEvent("click_ad", null,
                            "id", this.holder.post.getAdItem().getId(),
                            "show_pos", this.holder.post.getAdItem().getShowPos()));

                }
                // Returns even when there is no ad item, so a type 7 post never opens the detail
                // page.
                return;
            }

            StatisticsAPI.ReadSource source = holder instanceof ExtendedReplyViewHolder ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            // The root flag is whether the holder shows the main post, as decided by
            // ParentReplyViewHolder.isMainPost.
            Intent intent = ReplyPostDetailActivity.createIntentWithRootFlag(v.getContext(), holder.post.getPostId(), ParentReplyViewHolder.isMainPost(holder), source);
            v.getContext().startActivity(intent);
        } else if (v == holder.mediasLayout) {
            if (this.holder.post.getPostMeta() != null && this.holder.post.getPostMeta().getPostType() == 7) {
                if (this.holder.post.getAdItem() != null) {
                    CommunityUtils.openLink(null, null, this.holder.post.getAdItem().getLink(), false);
                    Stats.saveEvents(new ClickEvent("click_ad", null,
                            "id", this.holder.post.getAdItem().getId(),
                            "show_pos", this.holder.post.getAdItem().getShowPos()));
                }
                return;
            }
            StatisticsAPI.ReadSource source = holder instanceof ExtendedReplyViewHolder ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            Intent intent = ReplyPostDetailActivity.createIntentWithRootFlag(v.getContext(), holder.post.getPostId(), ParentReplyViewHolder.isMainPost(holder), source);
            // Same navigation as a content tap, plus an extra that asks the detail page to open
            // with the keyboard shown.
            intent.putExtra("extra.show_keyboard", true);
            v.getContext().startActivity(intent);
        } else if (v == ParentReplyViewHolder.getLikeNumView(holder)) {
            StatisticsAPI.ReadSource source = holder instanceof ExtendedReplyViewHolder ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            Stats.saveEvents(new ClickEvent("like_btn", source,
                    "ba_id", holder.ba.getBaId(),
                    "post_id", holder.post.getPostId()));
            // 1 asks for a like; the unlike branch below passes -1.
            ParentReplyViewHolder.requestToggleLike(holder, holder.post, 1);
        } else if (v == ParentReplyViewHolder.getUnlikeNumView(holder)) {
            StatisticsAPI.ReadSource source = holder instanceof ExtendedReplyViewHolder ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            Stats.saveEvents(new ClickEvent("unlike_btn", source,
                    "ba_id", holder.ba.getBaId(),
                    "post_id", holder.post.getPostId()));
            ParentReplyViewHolder.requestToggleLike(holder, holder.post, -1);
        } else if (v == ParentReplyViewHolder.getAvatarView(holder) || v == ParentReplyViewHolder.getNicknameView(holder)) {
            // With no post bound, the anonymity and poster checks are skipped and nothing happens.
            if (holder.post == null) {
                return;
            }

            boolean isAnonymous = holder.post.getPostMeta() != null && holder.post.getPostMeta().isAnonymous();

            // Anonymous posters are never opened; the user sees a short toast instead.
            if (isAnonymous) {
                ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                return;
            }

            User poster = holder.post.getPoster();

            if (poster == null) {
                return;
            }

            // The profile opens before the user_detail event is saved, so the event is logged only
            // when a poster exists.
            CommunityUtils.openPersonalInfo(v.getContext(), poster.getJacketId());

            StatisticsAPI.ReadSource source = holder instanceof ExtendedReplyViewHolder ? StatisticsAPI.ReadSource.REPLY_DETAIL : StatisticsAPI.ReadSource.POST_DETAIL;
            Stats.saveEvents(new ClickEvent("user_detail", source,
                    "ba_id", holder.ba.getBaId(),
                    "post_id", holder.post.getPostId()));
        }
    }
}
