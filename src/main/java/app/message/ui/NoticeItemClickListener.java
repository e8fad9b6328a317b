/*
 * Handles taps on a notice row in the message list, opening either a post or a user's profile. The
 * root-post view opens the referenced post, the avatar opens the interacting user's profile unless
 * that user is anonymous, and the content view opens the reply the notice is about. Replies open
 * in the reply detail screen and other posts in the post detail screen, both with the
 * message-interaction read source. The holder's current notice is read at tap time, and nothing
 * happens when none is bound.
 */
package app.message.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.ui.common.ToastHelper;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PostMeta;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

/**
 * One listener serves the content view, avatar and root-post view of a single NoticeMessageViewHolder.
 * It decides what to open by comparing the clicked view.
 */
public class NoticeItemClickListener implements View.OnClickListener {

    public final NoticeMessageViewHolder holder;

    public NoticeItemClickListener(NoticeMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder is reused across rows, so notice reflects the latest bind; with no notice the
        // row has nothing to open.
        if (holder.notice == null) {
            return;
        }

        if (v == holder.rootPostView) {
            NoticeMessage.RefPost refPost = holder.notice.getContent() == null ? null
                    : holder.notice.getContent().getRefPost();
            PostMeta postMeta = refPost == null ? null : refPost.getPostMeta();
            // A missing content, reference or meta gives null and is skipped, as are invalid root
            // posts, without any message to the user.
            if (postMeta != null && !postMeta.isInvalid()) {
                Intent intent;
                if (postMeta.isReply()) {
                    intent = ReplyPostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(),
                            StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                    v.getContext().startActivity(intent);
                } else {
                    intent = PostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(),
                            StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                    v.getContext().startActivity(intent);
                }
            }
        }

        // Reached after the root-post case as well; the root-post view matches neither test below,
        // so one tap opens at most one screen.
        if (v == holder.avatarView) {
            if (holder.notice == null || holder.notice.getContent() == null) {
                return;
            }

            NoticeMessage.JacketInfo jacketInfo = holder.notice.getContent().getInteractionJacketInfo();
            // Anonymous users get a short toast instead of a profile.
            if (jacketInfo.isAnonymous()) {
                ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                return;
            }
            AppUtils.openPersonalInfo(v.getContext(), jacketInfo.getJacketId());

            // A click statistic with the ba id is saved only when the notice carries base info;
            // the profile opens either way.
            if (holder.notice.getContent().getBaBaseInfo() != null) {
                Stats.saveEvents(new ClickEvent("user_detail", null, "ba_id",
                        holder.notice.getContent().getBaBaseInfo().getBaId()));
            }
        } else if (v.getId() == R.id.content) {
            // The content area is matched by id rather than by reference, because the holder keeps
            // no field for it.
            if (holder.notice == null || holder.notice.getContent() == null) {
                return;
            }

            // This branch uses the reply content, not the root post, so it can open a different
            // post than the root-post view does.
            NoticeMessage.RefPost refPost = holder.notice.getContent().getReplyContent();
            PostMeta postMeta = refPost == null ? null : refPost.getPostMeta();
            if (postMeta == null) {
                return;
            }

            Intent intent;
            if (postMeta.isReply()) {
                intent = ReplyPostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(),
                        StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                v.getContext().startActivity(intent);
            } else {
                intent = PostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(),
                        StatisticsAPI.ReadSource.MESSAGE_INTERACTION);
                v.getContext().startActivity(intent);
            }
        }
    }
}
