/*
 * Handles the server reply to passing or rejecting one post from the audit list. On success it
 * closes the progress dialog, marks the list as changed, removes the post from both the activity's
 * feed and the loader's data, and shows a toast chosen by the action code. On error it removes the
 * post the same way only for code 4000, then shows the server message or a generic connection
 * error.
 */
package app.ba.manage.callbacks;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.AuditPostsActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class AuditPostListActionCallback implements RequestCallback<EmptyResult> {
    public final int action;
    public final AuditPostsActivity activity;
    public final long postId;

    public AuditPostListActionCallback(AuditPostsActivity activity, long postId, int action) {
        this.activity = activity;
        this.postId = postId;
        this.action = action;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult) {
        // The whole result is ignored once the activity is destroyed.
        if (!AuditPostsActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            AuditPostsActivity.setDataChanged(this.activity, true);
            AuditPostsActivity.removeFeedFrom(this.activity, this.postId);
            ((AuditPostsLoader) AuditPostsActivity.getPresenter(this.activity)).removePost(this.postId);
            // Action 1 shows the pass toast and action 2 the reject toast; any other value still
            // removes the post but shows no toast.
            if (action == 1) {
                this.activity.showToast(R.string.audit_posts_pass_success, Toast.LENGTH_SHORT);
            } else if (action == 2) {
                this.activity.showToast(R.string.audit_posts_reject_success, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!AuditPostsActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            // Code 4000 updates the list as success does: the post is removed from both copies,
            // yet the error toast below is still shown.
            if (code == 4000) {
                AuditPostsActivity.setDataChanged(this.activity, true);
                AuditPostsActivity.removeFeedFrom(this.activity, this.postId);
                ((AuditPostsLoader) AuditPostsActivity.getPresenter(this.activity)).removePost(this.postId);
            }

            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message, Toast.LENGTH_SHORT);
            } else {
                this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
    }
}
