/*
 * Applies a loaded post detail to the live post screen. It stores the detail on the activity,
 * hands it to the LiveVideoFragment in the video container when there is one, and fills in the
 * poster's avatar, name and signature. When the last reply in the list carries an ad, it copies
 * the poster's jacket id, name and avatar and the post's anonymous flag onto that reply. Then it
 * refreshes the reply adapter and the fragment's replies. Errors are ignored.
 */
package app.postdetail.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.ReplyPost;
import com.community.app.views.postdetail.PostLiveActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class PostLiveDetailCallback implements RequestCallback {

    public final PostLiveActivity activity;

    public PostLiveDetailCallback(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String errMsg) {

    }

    @Override
    public void onSuccess(Object data) {
        PostDetail result = (PostDetail) data;
        // Stops before anything is stored once isDestroyedFlag reports true.
        if (PostLiveActivity.isDestroyedFlag(activity)) {
            return;
        }
        PostLiveActivity.setPostDetail(activity, result);
        // The instanceof test below is also false when no fragment sits in the container.
        Fragment videoFragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        if (videoFragment instanceof LiveVideoFragment) {
            ((LiveVideoFragment) videoFragment).bindPostDetail(PostLiveActivity.getPostDetail(activity));
        }
        BaMember user = result.getPoster();
        // Without a poster, nothing below runs, including the ad reply fill.
        if (user != null) {
            PostLiveActivity.getAvatarView(activity).setUser(user);
            PostLiveActivity.getPosterNameView(activity).setText(user.getName());
            // A null or empty signature hides the line with GONE rather than showing blank text.
            if (!TextUtils.isEmpty(user.getSign())) {
                PostLiveActivity.getPosterSignView(activity).setText(user.getSign());
                PostLiveActivity.getPosterSignView(activity).setVisibility(View.VISIBLE);
            } else {
                PostLiveActivity.getPosterSignView(activity).setVisibility(View.GONE);
            }
            ReplyPost firstReply = null;
            // Takes the last element of the replies; an empty list leaves firstReply null, which
            // skips the ad fill.
            if (PostLiveActivity.getReplies(activity).size() > 0) {
                firstReply = (ReplyPost) PostLiveActivity.getReplies(activity).get(PostLiveActivity.getReplies(activity).size() - 1);
            }
            if (firstReply != null && firstReply.getAdItem() != null) {
                //广告填充数据
                if (PostLiveActivity.getPostDetail(activity).getPoster() != null) {
                    // Writes into the ad reply's own poster object.
                    firstReply.getPoster().setJacketId(PostLiveActivity.getPostDetail(activity).getPoster().getJacketId());
                    firstReply.getPoster().setName(PostLiveActivity.getPostDetail(activity).getPoster().getName());
                    firstReply.getPoster().setAvatar(PostLiveActivity.getPostDetail(activity).getPoster().getAvatar());
                }
                if (PostLiveActivity.getPostDetail(activity).getPostMeta() != null) {
                    // Copies the post's anonymous flag onto the ad reply's meta.
                    firstReply.getPostMeta().setIsAnonymous(PostLiveActivity.getPostDetail(activity).getPostMeta().getIsAnonymous());
                }
                // The adapter and the fragment are both refreshed, because each shows the replies
                // list.
                PostLiveActivity.getReplyAdapter(activity).notifyDataSetChanged();
                if (videoFragment instanceof LiveVideoFragment) {
                    ((LiveVideoFragment) videoFragment).updateReplies(PostLiveActivity.getReplies(activity));
                }
            }
        }
    }
}
