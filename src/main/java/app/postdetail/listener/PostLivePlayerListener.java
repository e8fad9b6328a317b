/*
 * Pull-to-refresh handler for the live post screen. A pull is allowed only when the scroll view is
 * at its top, and a started refresh reloads the replies unless a load subscription already exists.
 */
package app.postdetail.listener;

import android.view.View;

import com.community.app.views.postdetail.PostLiveActivity;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PostLivePlayerListener implements PtrHandler {

    public final PostLiveActivity activity;

    public PostLivePlayerListener(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout player) {
        if (PostLiveActivity.isPaused(activity)) {
            return;
        }
        // A non-null subscription means a reply load is already under way, so no second load is
        // started.
        if (PostLiveActivity.getLoadSubscription(activity) == null) {
            PostLiveActivity.refreshReplies(activity);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout player, View scrollView, View target) {
        return AppUtils.isScrollAtTop(scrollView);
    }
}
