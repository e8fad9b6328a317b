/*
 * Binds one match-vote post into a feed row and routes taps on it. The row shows the vote choice
 * with the post title, the match's event name, start date and teams, and a win or lose badge. bind
 * stores the forum and post in fields that the shared clickListener reads later, so taps before
 * the first bind do nothing. The one listener is attached to both the whole row and the match
 * area, and it tells them apart by comparing the clicked view.
 */
package app.feeds.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppHelper;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.MatchData;
import com.community.app.net.bean.MatchVoteAnalysisPost;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;

import app.util.UrlBuilder;

public class MatchEventViewHolder extends RecyclerView.ViewHolder {

    public TextView contentView;

    public View matchView;
    public TextView eventNameView;
    public TextView dateView;
    public TextView titleView;
    public ImageView resultView;

    /**
     * Both fields are set by bind and read by clickListener, and they stay null until the first
     * bind.
     */
    public Ba forum;
    public MatchVoteAnalysisPost votePost;

    public MatchEventViewHolder(@NonNull View itemView) {
        super(itemView);

        contentView = itemView.findViewById(R.id.tv_content);
        matchView = itemView.findViewById(R.id.match);
        eventNameView = itemView.findViewById(R.id.tv_match_event_name);
        dateView = itemView.findViewById(R.id.tv_match_date);
        titleView = itemView.findViewById(R.id.tv_match_title);
        resultView = itemView.findViewById(R.id.iv_vote_result);

        itemView.setOnClickListener(clickListener);
        matchView.setOnClickListener(clickListener);
    }


    /**
     * Every view is written on each call, including clearing or hiding it when data is missing,
     * because a recycled holder still shows the previous post's values.
     */
    public void bind(Ba forum, BaMember member, MatchVoteAnalysisPost post) {
        this.forum = forum;
        this.votePost = post;

        // The prefix is built on its own so its length can bound the colored span. Option text
        // "Home" gives "[Home] ", which is 7 chars, so chars 0 to 6 are colored and the title
        // after them is not. With no option text the span is 0 to 0 and nothing is colored.
        String voteText = "";
        if (post.getVoteOptionText() != null) {
            voteText = "[" + post.getVoteOptionText() + "] ";
        }

        String content = voteText;
        if (post.getPostSummary() != null && post.getPostSummary().getTitle() != null) {
            content += post.getPostSummary().getTitle();
        }

        SpannableString spanTxt = new SpannableString(content);
        spanTxt.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.textcolor_primary)), 0, voteText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spanTxt);

        MatchData matchData = post.getMatchData();
        if (matchData != null) {
            eventNameView.setText(matchData.getMatchEventName());
            dateView.setText(MatchVoteCardHolder.formatVoteDate(matchData.getMatchStartTime()));
            titleView.setText(matchData.getHomeTeamName() + " vs " + matchData.getAwayTeamName());
        } else {
            // Clearing to null keeps a recycled row from showing another match's details.
            eventNameView.setText(null);
            dateView.setText(null);
            titleView.setText(null);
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
    }


    /**
     * As a field initializer this runs before the constructor body, so the listener is already
     * non-null when the constructor attaches it.
     */
    public View.OnClickListener clickListener = view -> {

        if (votePost == null) {
            return;
        }


        // Views are compared by identity: a tap on the row itself opens the post, and a tap on the
        // match area opens the match page.
        if (view == itemView) {

            if (votePost.getPostMeta() == null) {
                return;
            }

            Intent intent;

            // Replies and top-level posts open different detail screens; only the top-level screen
            // gets extra.show_ba set to false.
            if (votePost.getPostMeta().isReply()) {
                intent = ReplyPostDetailActivity.createIntent(view.getContext(), votePost.getPostId(), StatisticsAPI.ReadSource.UNKNOWN);
                view.getContext().startActivity(intent);
            } else {
                intent = PostDetailActivity.createIntent(view.getContext(), votePost.getPostId(), StatisticsAPI.ReadSource.UNKNOWN);
                intent.putExtra("extra.show_ba", false);
                view.getContext().startActivity(intent);
            }

            // The click stat is logged only when a forum was bound, but the screen opens either
            // way.
            if (this.forum != null) {
                Stats.saveEvents(new StatsEvent[]{new ClickEvent(
                        "post_detail",
                        StatisticsAPI.ReadSource.UNKNOWN,
                        new Object[]{"ba_id", this.forum.getBaId(),
                                "post_id", votePost.getPostId()}
                )});
            }

        } else if (view == matchView) {


            final MatchData matchData = votePost.getMatchData();
            if (matchData == null) {
                return;
            }

            // The match page URL gets match_id, then goes in whole as the "url" parameter of an
            // in-app webview link that also carries page_titlebar 0 and page_statusbar_light 1.
            String matchUrl = "http://static.example/tool/fballevent";
            matchUrl = UrlBuilder.addQueryParam(matchUrl, "match_id", String.valueOf(matchData.getMatchId()));
            final String url = UrlBuilder.addQueryParam(UrlBuilder.addQueryParam(UrlBuilder.addQueryParam("vncommunity://webview",
                    "url", matchUrl), "page_titlebar", 0), "page_statusbar_light", 1);

            AppHelper.openLink((Activity) null, (String) null, url, false);

        }

    };


}
