/*
 * Connects the error view's two actions for a list activity: open settings through AppUtils using
 * the activity's context, or retry by asking the activity's presenter to reload.
 */
package app.mvp;

import app.bootstrap.AppUtils;

public class ActivityNetErrorListener implements ErrorView.NetErrorListener {

    public final MvpListActivity activity;

    public ActivityNetErrorListener(MvpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenSettings() {
        AppUtils.openSettings(activity.getContext());
    }

    @Override
    public void onRetry() {
        activity.presenter.reload();
    }
}
