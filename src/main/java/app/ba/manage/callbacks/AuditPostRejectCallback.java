/*
 * Handles the reject request sent from AuditPostRejectAcitivty. Success closes the dialog and
 * finishes with RESULT_OK. Errors show a message, and one error code also finishes the screen.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.AuditPostRejectAcitivty;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class AuditPostRejectCallback implements RequestCallback {
    public final AuditPostRejectAcitivty activity;

    public AuditPostRejectCallback(AuditPostRejectAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        final EmptyResult emptyResult = (EmptyResult) result;
        if (AuditPostRejectAcitivty.isDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        // The activity's own starting intent is returned as result data, so the extras the caller
        // passed in come back unchanged.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (AuditPostRejectAcitivty.isDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        if (!TextUtils.isEmpty(errorMessage)) {
            activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        } else {
            activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }

        // Error code 4000 shows its message and then also closes the screen with RESULT_OK, the
        // same result as success. Other errors leave the screen open.
        if (errorCode == 4000) {
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
}
