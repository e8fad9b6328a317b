/*
 * Answers a video view holder's play request by asking the audit list activity to auto-play the
 * next video, but only while the activity reports that auto-play is allowed.
 */
package app.ba.manage.callbacks;

import com.community.app.views.ba.manage.AuditPostsActivity;

import app.feeds.ui.FeedsPostViewHolder;

public class AuditPostsReloadCallback implements FeedsPostViewHolder.PlayerCallback {
    public final AuditPostsActivity activity;

    public AuditPostsReloadCallback(AuditPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayRequested() {
        if (AuditPostsActivity.canAutoPlay(this.activity)) {
            AuditPostsActivity.autoPlayNext(this.activity);
        }
    }
}
