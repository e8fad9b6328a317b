/*
 * Handles the reply to setting a divine reply. Success closes the progress dialog and finishes the
 * screen. An error closes the dialog and shows the server message, or a generic connection error
 * when the message is null or empty.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.SetDivineReplyActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class SetDivineReplyCallback implements RequestCallback<EmptyResult> {
    public final SetDivineReplyActivity activity;

    public SetDivineReplyCallback(SetDivineReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult) {
        // Ignored while isDestroyed reports true. Otherwise closes with RESULT_OK (-1), so the
        // caller sees the change succeeded.
        if (!SetDivineReplyActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is ignored while isDestroyed reports true.
        if (!SetDivineReplyActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the string
            // resource.
            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message, Toast.LENGTH_SHORT);
            } else {
                this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
    }
}
