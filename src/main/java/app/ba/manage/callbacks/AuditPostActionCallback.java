/*
 * Handles the result of a post action started from AuditPostDetailActivity. On success it shows a
 * toast chosen by action and finishes, returning the post id. On error it shows the message and
 * keeps the screen open. Both paths do nothing once the activity is destroyed.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.AuditPostDetailActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class AuditPostActionCallback implements RequestCallback {

    public final AuditPostDetailActivity activity;
    public final int action;
    public final long postId;

    public AuditPostActionCallback(AuditPostDetailActivity activity, int action, long postId) {
        this.activity = activity;
        this.action = action;
        this.postId = postId;
    }

    @Override
    public void onSuccess(Object result) {
        final EmptyResult emptyResult = (EmptyResult) result;
        if (AuditPostDetailActivity.isDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();

        // Action 1 shows the pass toast and action 2 the reject toast. Any other value shows no
        // toast but still finishes.
        if (action == 1) {
            activity.showToast(R.string.audit_posts_pass_success, Toast.LENGTH_SHORT);
        } else if (action == 2) {
            activity.showToast(R.string.audit_posts_reject_success, Toast.LENGTH_SHORT);
        }

        // The post id goes back as extra.post_id with RESULT_OK, so the caller can tell which post
        // was handled.
        final Intent intent = new Intent();
        intent.putExtra("extra.post_id", postId);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (AuditPostDetailActivity.isDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        // A null or empty message falls back to the generic connection-error string. The activity
        // is not finished on error.
        if (!TextUtils.isEmpty(errorMessage)) {
            activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        } else {
            activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
