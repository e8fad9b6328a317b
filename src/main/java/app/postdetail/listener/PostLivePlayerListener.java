package app.postdetail.listener;

import android.view.View;

import com.community.app.views.postdetail.PostLiveActivity;

import app.util2.AppUtils;

import i.a.a.a.a.e_2;
import i.a.a.a.a.f_2;

public class PostLivePlayerListener implements f_2 {

    public final PostLiveActivity activity;

    public PostLivePlayerListener(PostLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e_2 player) {
        if (PostLiveActivity.isPaused(activity)) {
            return;
        }
        // Refreshes only when no load subscription is held, so two loads never overlap from here.
        if (PostLiveActivity.getLoadSubscription(activity) == null) {
            PostLiveActivity.refreshReplies(activity);
        }
    }

    @Override
    public boolean a(e_2 player, View scrollView, View target) {
        // Reports whether the scroll view is at its top.
        return AppUtils.isScrollAtTop(scrollView);
    }
}
