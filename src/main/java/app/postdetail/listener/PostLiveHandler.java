/*
 * Handles messages for the live post screen by their what code, running either reply loading or
 * the video pop ad. The base handler runs first, and the activity-state check can stop either
 * action. Codes other than 1 and 2 do nothing.
 */
package app.postdetail.listener;

import android.os.Handler;
import android.os.Message;

import com.community.app.views.postdetail.PostLiveActivity;

public class PostLiveHandler extends Handler {

    public final PostLiveActivity activity;

    public PostLiveHandler(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (PostLiveActivity.isActive(activity)) {
            return;
        }
        // 1: load replies, 2: show the video pop ad
        switch (msg.what) {
            case 1:
                PostLiveActivity.loadLiveReplies(activity);
                break;
            case 2:
                // Both the live ad info and its video pop must exist; if either is missing, the
                // message is dropped.
                if (PostLiveActivity.getLiveAdInfo(activity) != null
                        && PostLiveActivity.getLiveAdInfo(activity).getVideoPop() != null) {
                    PostLiveActivity.showLiveAd(activity, PostLiveActivity.getLiveAdInfo(activity).getVideoPop());
                }
                break;
        }
    }
}
