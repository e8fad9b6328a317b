/*
 * Cancels a publish from its status view. It removes the view's task observable from the shared
 * PublishObservable, hides the view, shows a long cancellation toast and then detaches the publish
 * window.
 */
package app.post.ui;

import android.view.View;
import android.widget.Toast;

import com.xb.community.R;

import app.postcreate.PublishObservable;
import app.ui.common.ToastHelper;

public class PublishCancelListener implements View.OnClickListener {

    private final PublishStatusView owner;

    public PublishCancelListener(PublishStatusView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PublishObservable.getInstance().removeConnect(PublishStatusView.getTaskObservable(owner));
        owner.setVisibility(View.GONE);
        ToastHelper.showDefaultToast(v.getContext(), R.string.create_post_publish_cancel_msg,
                Toast.LENGTH_LONG);
        if (PublishStatusView.getPublishListener(owner) != null) {
            // This runs only when a publish listener is set. The listener must be a
            // PublishStatusListener, whose window is detached from the activity it reports as
            // host.
            PublishStatusListener publishStatusListener = (PublishStatusListener) PublishStatusView.getPublishListener(owner);
            PublishWindowManager windowManager = publishStatusListener.publishWindow;
            windowManager.detach(PublishWindowManager.getHostActivity(windowManager));
        }
    }
}
