/*
 * Handles clicks on the publish status view by subscribing again to the pending publish task, but
 * only after a failure.
 */
package app.post.ui;

import android.view.View;

/**
 * 发布状态点击事件监听器
 */
public class ClickGuardListener implements View.OnClickListener {

    private final PublishStatusView owner;

    public ClickGuardListener(PublishStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PublishStatusView.getFailureView(owner).getVisibility() != View.VISIBLE)
            return;
        // Skips the call when there is no task or when a subscription is already held, so taps
        // while one is active do not subscribe a second time.
        if (PublishStatusView.getTaskObservable(owner) != null && PublishStatusView.getTaskSubscription(owner) == null) {
            PublishStatusView.subscribeToTasksOf(owner);
        }
    }
}
