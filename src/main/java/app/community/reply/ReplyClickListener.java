/*
 * Routes taps on a ReplyViewHolder's content, like and unlike views and always reports POST_DETAIL
 * as the source. A content tap opens the reply's detail page. Like and unlike taps log a stats
 * event, then send a vote of 1 or -1 through the holder.
 */
package app.community.reply;

import android.content.Intent;
import android.view.View;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

import app.stats.Stats;

public class ReplyClickListener implements View.OnClickListener {

    public final ReplyViewHolder holder;

    public ReplyClickListener(ReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v == ReplyViewHolder.getContentView(holder)) {
            // Uses the outer ReplyPost's id and the holder's expanded flag, not the simple reply
            // drawn in the row.
            Intent intent = ReplyPostDetailActivity.createIntentWithRootFlag(v.getContext(), ReplyViewHolder.getReplyPost(holder).getPostId(), ReplyViewHolder.isExpanded(holder), StatisticsAPI.ReadSource.POST_DETAIL);
            v.getContext().startActivity(intent);
        } else if (v == ReplyViewHolder.getLikeNumView(holder)) {
            Stats.saveEvents(new ClickEvent("like_btn", StatisticsAPI.ReadSource.POST_DETAIL,
                    "ba_id", holder.forum.getBaId(),
                    "post_id", ReplyViewHolder.getSimpleReplyPost(holder).getPostId()));
            ReplyViewHolder.voteReply(holder, ReplyViewHolder.getSimpleReplyPost(holder), 1);
        } else if (v == ReplyViewHolder.getUnlikeNumView(holder)) {
            Stats.saveEvents(new ClickEvent("unlike_btn", StatisticsAPI.ReadSource.POST_DETAIL,
                    "ba_id", holder.forum.getBaId(),
                    "post_id", ReplyViewHolder.getSimpleReplyPost(holder).getPostId()));
            ReplyViewHolder.voteReply(holder, ReplyViewHolder.getSimpleReplyPost(holder), -1);
        }
    }
}
