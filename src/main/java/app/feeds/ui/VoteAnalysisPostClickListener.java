package app.feeds.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.bean.MatchVote;
import com.community.app.net.bean.MatchVoteWrapper;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.bootstrap.Navigator;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.common.ToastHelper;
import app.util.UrlBuilder;

/**
 * One listener for every action view in a post row. It handles the view by id, then may pass the
 * click on to the holder's own listener.
 */
public class VoteAnalysisPostClickListener implements View.OnClickListener {

    public final PostViewHolder holder;

    public VoteAnalysisPostClickListener(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poster:
            case R.id.poster_info:
                // A missing post or poster uses break, not return, so the click is still
                // forwarded.
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getPoster() == null) {
                    break;
                }
                boolean anonymous = PostViewHolder.getPost(holder).getPostMeta() != null && PostViewHolder.getPost(holder).getPostMeta().isAnonymous();
                // Anonymous posters can't be opened. The toast path returns, so the click is not
                // forwarded.
                if (anonymous) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                    return;
                }

                Navigator.openPersonalInfo(v.getContext(), PostViewHolder.getPost(holder).getPoster().getJacketId());
                // Stats are recorded only for posts that belong to a ba.
                if (PostViewHolder.getPost(holder).getBa() != null) {
                    Stats.saveEvent(new StatsEvent[]{new ClickEvent("user_detail", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                            "post_id", PostViewHolder.getPost(holder).getPostId()})});
                }
                break;
            case R.id.content: {
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getPostMeta() == null) {
                    return;
                }
                // Reply posts open the reply detail page. Other posts open the post detail page
                // with extra.show_ba set to false.
                if (PostViewHolder.getPost(holder).getPostMeta().isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(), PostViewHolder.getPost(holder).getPostId(), holder.readSource);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.newIntent(v.getContext(), PostViewHolder.getPost(holder).getPostId(), holder.readSource);
                    intent.putExtra("extra.show_ba", false);
                    v.getContext().startActivity(intent);
                }
                if (PostViewHolder.getPost(holder).getBa() != null) {
                    Stats.saveEvent(new StatsEvent[]{new ClickEvent("post_detail", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                            "post_id", PostViewHolder.getPost(holder).getPostId()})});
                }
            }
            break;
            case R.id.match: {
                if (PostViewHolder.getPost(holder) == null) {
                    return;
                }
                MatchVoteWrapper matchVoteWrapper = PostViewHolder.getPost(holder).getMatchVoteAggrData();
                if (matchVoteWrapper == null) {
                    return;
                }

                MatchVote matchVote = matchVoteWrapper.getMatchVoteData();
                if (matchVote == null) {
                    return;
                }

                // Same webview link as the match click in MatchVoteCardHolder.
                String link = UrlBuilder.appendIntParam(UrlBuilder.appendIntParam(UrlBuilder.appendParam("vncommunity://webview", "url",
                        UrlBuilder.appendParam("http://static.forum.example/tool/fballevent", "match_id",
                                String.valueOf(matchVote.getMatchId()))), "page_titlebar", 0), "page_statusbar_light", 1);
                Navigator.openLink(null, null, link, false);
            }
            break;
            case R.id.reply:
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getPostMeta() == null) {
                    return;
                }
                // Same routing as the content click, except that non-reply posts also get
                // action.show_reply.
                if (PostViewHolder.getPost(holder).getPostMeta().isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(), PostViewHolder.getPost(holder).getPostId(), holder.readSource);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.newIntent(v.getContext(), PostViewHolder.getPost(holder).getPostId(), holder.readSource);
                    intent.setAction("action.show_reply");
                    intent.putExtra("extra.show_ba", false);
                    v.getContext().startActivity(intent);
                }
                if (PostViewHolder.getPost(holder).getBa() != null) {
                    Stats.saveEvent(new StatsEvent[]{new ClickEvent("common_btn", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                            "post_id", PostViewHolder.getPost(holder).getPostId()})});
                }
                break;
            case R.id.share:
                // Share, like, unlike and favorite all return early when the post has no ba. In
                // that case nothing is logged or sent, and the click is not forwarded.
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getBa() == null) {
                    return;
                }
                // Share only records a stat in this listener.
                Stats.saveEvent(new StatsEvent[]{new ClickEvent("share_btn", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                        "post_id", PostViewHolder.getPost(holder).getPostId()})});
                break;
            case R.id.like:
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getBa() == null) {
                    return;
                }
                Stats.saveEvent(new StatsEvent[]{new ClickEvent("like_btn", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                        "post_id", PostViewHolder.getPost(holder).getPostId()})});
                // Like passes 1 and unlike passes -1.
                PostViewHolder.voteOnPost(holder, PostViewHolder.getPost(holder), 1);
                break;
            case R.id.unlike:
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getBa() == null) {
                    return;
                }
                Stats.saveEvent(new StatsEvent[]{new ClickEvent("unlike_btn", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                        "post_id", PostViewHolder.getPost(holder).getPostId()})});
                PostViewHolder.voteOnPost(holder, PostViewHolder.getPost(holder), -1);
                break;
            case R.id.iv_collect:
                if (PostViewHolder.getPost(holder) == null || PostViewHolder.getPost(holder).getBa() == null) {
                    return;
                }
                Stats.saveEvent(new StatsEvent[]{new ClickEvent("fav_btn", holder.readSource, new Object[]{"ba_id", PostViewHolder.getPost(holder).getBa().getBaId(),
                        "post_id", PostViewHolder.getPost(holder).getPostId()})});
                holder.toggleFavorite(PostViewHolder.getPost(holder));
                break;
        }
        // Reached only through break. Every case that returns skips this forwarding.
        if (PostViewHolder.getClickListener(holder) != null) {
            PostViewHolder.getClickListener(holder).onClick(v);
        }
    }
}
