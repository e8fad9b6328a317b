/*
 * Receives a push post ad for the detail screen and asks the activity to show it, unless the
 * activity reports closed. Errors are ignored, so a failed request shows nothing.
 */
package app.postdetail.listener;

import com.community.app.net.bean.PushPostAd;
import com.community.app.views.postdetail.PostDetailActivity;

import app.net.http.RequestCallback;

public class PushPostAdCallback implements RequestCallback {

    public final PostDetailActivity activity;

    public PushPostAdCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String errMsg) {

    }

    @Override
    public void onSuccess(Object data) {
        PushPostAd pushAd = (PushPostAd) data;
        if (PostDetailActivity.isActivityClosed(activity)) {
            return;
        }
        PostDetailActivity.showPushAd(activity, pushAd);
    }
}
