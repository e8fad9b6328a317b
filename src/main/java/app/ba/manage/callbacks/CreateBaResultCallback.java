/*
 * Handles the reply to a create-ba request. On success it closes the progress dialog, shows a
 * success toast, returns RESULT_OK to the caller, finishes the create screen and opens the home
 * page of the new ba by the returned id. On error it shows the server message, or a generic
 * connection error when the message is null or empty.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.ba.manage.CreateBaActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class CreateBaResultCallback implements RequestCallback<Long> {
    public final CreateBaActivity activity;

    public CreateBaResultCallback(CreateBaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Long ba) {
        // The result is ignored while isDestroyed reports true.
        if (!CreateBaActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            ToastHelper.showDefaultToast(this.activity, R.string.create_ba_success, 0);
            // The intent carries no extras, so the caller learns only that creation succeeded.
            Intent intent = new Intent();
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            // The activity is still used as the context here, after finish() has been called.
            this.activity.startActivity(BaHomepageV2Activity.createIntent(this.activity, ba));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is ignored while isDestroyed reports true.
        if (!CreateBaActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showError(this.activity, message, 0);
            } else {
                ToastHelper.showDefaultToast(this.activity, R.string.str_connect_error_text, 0);
            }

        }
    }
}
