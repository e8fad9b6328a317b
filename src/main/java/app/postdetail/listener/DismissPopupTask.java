/*
 * Dismisses a popup window of the post detail screen when run, doing nothing if that screen has
 * already been dismissed by then.
 */
package app.postdetail.listener;

import android.widget.PopupWindow;

import com.community.app.views.postdetail.PostDetailActivity;

public class DismissPopupTask implements Runnable {
    public final PostDetailActivity activity;
    public final PopupWindow window;

    public DismissPopupTask(PostDetailActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void run() {
        if (PostDetailActivity.isActivityDismissed(activity)) {
            return;
        }
        window.dismiss();
    }
}
