/*
 * Handles the response to unsetting a divine reply for UnsetDivineReplyActivity. On success it
 * closes the dialog and finishes the activity with RESULT_OK so the caller can react. On error it
 * closes the dialog and shows the server message as a toast, or a generic connection error when
 * the message is empty. Both paths return at once if the activity is already destroyed.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.UnsetDivineReplyActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class UnsetDivineReplyCallback implements RequestCallback {
    public final UnsetDivineReplyActivity activity;

    public UnsetDivineReplyCallback(UnsetDivineReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult result = (EmptyResult) data;
        // Guards every UI call below, since the response can arrive after the activity is gone.
        if (UnsetDivineReplyActivity.isDestroyed(this.activity)) {
            return;
        }
        this.activity.dismissDialog();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        if (UnsetDivineReplyActivity.isDestroyed(this.activity)) {
            return;
        }
        this.activity.dismissDialog();
        // An empty or null message falls back to the generic connection error text.
        if (!TextUtils.isEmpty(errorMsg)) {
            this.activity.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
