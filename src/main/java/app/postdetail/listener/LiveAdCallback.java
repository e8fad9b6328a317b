/*
 * Receives the live ad payload and hands its parts to the live post screen. The bottom ad goes to
 * the activity and the whole payload goes to the video fragment. A comment ad is wrapped in a
 * synthetic reply that is appended to the reply list and logged as a show_ad event. A video pop ad
 * schedules a delayed handler message, and errors are ignored.
 */
package app.postdetail.listener;

import androidx.fragment.app.Fragment;

import app.net.http.RequestCallback;
import app.stats.Stats;
import app.stats.StatsEvent;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.ReplyPost;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postdetail.PostLiveActivity;
import com.xb.community.R;

public class LiveAdCallback implements RequestCallback {

    public final PostLiveActivity activity;

    public LiveAdCallback(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        final LiveAdInfo info = (LiveAdInfo) t;
        if (!PostLiveActivity.isResumed(activity)) {
            if (info.getBottom() != null) PostLiveActivity.showLiveAd(activity, info.getBottom());
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
            // Checked once and reused below, so the same fragment gets the ads and later the
            // updated reply list.
            final boolean hasFragment = fragment instanceof LiveVideoFragment;
            if (hasFragment) {
                ((LiveVideoFragment) fragment).bindAds(info);
            }
            LiveAdInfo.LiveAd comment = info.getComment();
            if (null != comment) {
                ReplyPost post = new ReplyPost();

                BaMember member = new BaMember();
                // Poster name, avatar and jacket id are copied only when both the post detail and
                // its poster exist; otherwise the member stays blank.
                if (null != PostLiveActivity.getPostDetail(activity) && null != PostLiveActivity.getPostDetail(activity).getPoster()) {
                    member.setJacketId(PostLiveActivity.getPostDetail(activity).getPoster().getJacketId());
                    member.setName(PostLiveActivity.getPostDetail(activity).getPoster().getName());
                    member.setAvatar(PostLiveActivity.getPostDetail(activity).getPoster().getAvatar());
                }

                post.setPoster(member);
                PostReplySummary summary = new PostReplySummary();
                summary.setText(comment.getText());
                post.setPostSummary(summary);

                PostMeta meta = new PostMeta();
                // The synthetic reply takes the post's anonymity flag when post meta exists, and
                // otherwise keeps a default PostMeta.
                if (null != PostLiveActivity.getPostDetail(activity) && null != PostLiveActivity.getPostDetail(activity).getPostMeta()) {
                    meta.setIsAnonymous(PostLiveActivity.getPostDetail(activity).getPostMeta().getIsAnonymous());
                }
                post.setPostMeta(meta);

                // Setting the ad item is what marks this reply as an ad row; AdItemClickListener
                // reads it to open the link.
                post.setAdItem(comment);

                // Appended after the existing replies. The adapter is notified before the fragment
                // receives the updated list.
                PostLiveActivity.getReplies(activity).add(PostLiveActivity.getReplies(activity).size(), post);
                PostLiveActivity.getReplyAdapter(activity).notifyDataSetChanged();

                StatsEvent event = new ClickEvent("show_ad", null, new Object[]{
                        "id", comment.getId(),
                        "show_pos", comment.getShowPos()
                });
                Stats.saveEvents(event);
                if (hasFragment) {
                    ((LiveVideoFragment) fragment).updateReplies(PostLiveActivity.getReplies(activity));
                }
            }
            if (null != info.getVideoPop()) {
                // The delay is 2 * 60 * 1000 = 120000 ms, two minutes. An earlier pending message
                // with the same code is not removed first.
                PostLiveActivity.getHandler(activity).sendEmptyMessageDelayed(2, 2 * 60 * 1000);
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
