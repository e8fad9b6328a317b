/*
 * Routes taps inside a reply list item to screens and stat events according to which view was
 * tapped. It reads the current post through MyReplyViewHolder's static accessors. A tap on the
 * root post opens the referenced post. The other ids open the post, send like or unlike, pass
 * share to the holder's own click listener, open the poster's profile or open the ba homepage.
 * Most branches also save a ClickEvent with source MY_REPLY when the post has a ba.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.MyReplyPost;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.community.app.views.postdetail.ReplyPostDetailActivity;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.ui.common.ToastHelper;

/**
 * 处理UI操作监听
 */
public class PostDetailClickListener implements View.OnClickListener {
    public final MyReplyViewHolder presenter;

    public PostDetailClickListener(MyReplyViewHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Without a bound post, no tap does anything.
        if (MyReplyViewHolder.getPost(presenter) == null) {
            return;
        }
        // Compared by identity. This check is not exclusive: control still reaches the switch
        // below on the same view's id.
        if (v == MyReplyViewHolder.getRootPost(presenter)) {
            MyReplyPost.RefPost refPost = MyReplyViewHolder.getPost(presenter).getRefPost();
            PostMeta postMeta = refPost != null ? refPost.getPostMeta() : null;
            // A missing or invalid referenced post skips navigation, but the "post_detail" event
            // below is still saved.
            if (postMeta != null && !postMeta.isInvalid()){
                // The activity opened depends on whether the referenced post is a reply, and the
                // id passed is the referenced post's id, not the user's own post.
                if (postMeta.isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    v.getContext().startActivity(intent);
                }else{
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), postMeta.getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    v.getContext().startActivity(intent);
                }
            }
            if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                Stats.saveEvents(new ClickEvent("post_detail", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
            }
        }

        // Ids not listed here do nothing beyond the root-post handling above.
        switch (v.getId()) {
            case R.id.reply:
                if (MyReplyViewHolder.getPost(presenter) == null || MyReplyViewHolder.getPost(presenter).getPostMeta() == null) {
                    return;
                }
                // Replies open the reply detail screen. Other posts open the post detail screen
                // with action "action.show_reply", which the content branch does not set.
                if (MyReplyViewHolder.getPost(presenter).getPostMeta().isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    intent.setAction("action.show_reply");
                    v.getContext().startActivity(intent);
                }
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("common_btn", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                break;
            case R.id.like:
                if (MyReplyViewHolder.getPost(presenter) == null) {
                    return;
                }
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("like_btn", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                // A value of 1 requests a like and -1 requests an unlike. The event is saved
                // before the request.
                MyReplyViewHolder.requestInteraction(presenter, MyReplyViewHolder.getPost(presenter), 1);
                break;
            case R.id.unlike:
                if (MyReplyViewHolder.getPost(presenter) == null) {
                    return;
                }
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("unlike_btn", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                MyReplyViewHolder.requestInteraction(presenter, MyReplyViewHolder.getPost(presenter), -1);
                break;
            case R.id.share:
                if (MyReplyViewHolder.getPost(presenter) != null && MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("share_btn", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                // Share is handed to the holder's own listener with the same view, if one is set.
                // Only the stat event is saved here.
                if (MyReplyViewHolder.getClickListener(presenter) != null) {
                    MyReplyViewHolder.getClickListener(presenter).onClick(v);
                }
                break;
            case R.id.poster_info:
                if (MyReplyViewHolder.getPost(presenter) == null || MyReplyViewHolder.getPost(presenter).getPoster() == null) {
                    return;
                }
                // Anonymous posts show a toast and return before opening the profile or saving any
                // event.
                boolean isAnonymous = MyReplyViewHolder.getPost(presenter).getPostMeta() != null && MyReplyViewHolder.getPost(presenter).getPostMeta().isAnonymous();
                if (isAnonymous) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                    return;
                }
                AppUtils.openPersonalInfo(v.getContext(), MyReplyViewHolder.getPost(presenter).getPoster().getJacketId());
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("user_detail", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                break;
            case R.id.user_info:
                // Unlike poster_info, this branch opens the profile without checking whether the
                // post is anonymous. It saves the same "user_detail" event.
                User user = MyReplyViewHolder.getPost(presenter).getPoster();
                if (user == null) {
                    return;
                }
                AppUtils.openPersonalInfo(v.getContext(), user.getJacketId());
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("user_detail", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                break;
            case R.id.ba_info:
                if (MyReplyViewHolder.getPost(presenter) != null && MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    // Two events are saved in one call, a ReadBaEvent with code 106 and a
                    // ClickEvent, and both happen only when the post has a ba, as does the
                    // navigation.
                    Stats.saveEvents(new ReadBaEvent(MyReplyViewHolder.getPost(presenter).getBa().getBaId(), 106), new ClickEvent("ba_btn", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                    v.getContext().startActivity(BaHomepageV2Activity.createIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getBa().getBaId()));
                }
                break;
            case R.id.content:
                if (MyReplyViewHolder.getPost(presenter) == null || MyReplyViewHolder.getPost(presenter).getPostMeta() == null) {
                    return;
                }
                // Same routing as the reply branch, but the post detail intent is sent without an
                // action.
                if (MyReplyViewHolder.getPost(presenter).getPostMeta().isReply()) {
                    Intent intent = ReplyPostDetailActivity.createIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = PostDetailActivity.createIntent(v.getContext(), MyReplyViewHolder.getPost(presenter).getPostId(), StatisticsAPI.ReadSource.MY_REPLY);
                    v.getContext().startActivity(intent);
                }
                if(MyReplyViewHolder.getPost(presenter).getBa() != null) {
                    Stats.saveEvents(new ClickEvent("post_detail", StatisticsAPI.ReadSource.MY_REPLY, "ba_id", MyReplyViewHolder.getPost(presenter).getBa().getBaId(), "post_id", MyReplyViewHolder.getPost(presenter).getPostId()));
                }
                break;
        }
    }
}
