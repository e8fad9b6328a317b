/*
 * Player callback for the audit post detail screen. It keeps no reference to the activity, and
 * play requests do nothing.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.AuditPostDetailActivity;

import app.feeds.ui.FeedsPostViewHolder;

public class AuditPostEmptyCallback implements FeedsPostViewHolder.PlayerCallback {
    public AuditPostEmptyCallback(AuditPostDetailActivity activity) {
    }

    @Override
    public void onPlayRequested() {

    }
}
