/*
 * Handles the reply to adding a post to a qualified category. On success it closes the progress
 * dialog, shows a success toast and finishes with RESULT_OK. On error it shows the server message,
 * or a generic connection error when the message is null or empty.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.SetPostQualifiedCategoryActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class PostQualifiedCategoryAddCallback implements RequestCallback<EmptyResult> {
    public final SetPostQualifiedCategoryActivity activity;

    public PostQualifiedCategoryAddCallback(SetPostQualifiedCategoryActivity setPostQualifiedCategoryActivity) {
        this.activity = setPostQualifiedCategoryActivity;
    }

    @Override
    public void onSuccess(EmptyResult emptyResult) {
        // A destroyed activity gets no dialog change, toast or result.
        if (!SetPostQualifiedCategoryActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            ToastHelper.showDefaultToast(this.activity, R.string.post_qualified_add_success, 0);
            // RESULT_OK tells the screen that started this one that the category was set;
            // SetPostQualifiedCallback starts this screen with request code 301.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is ignored while isDestroyed reports true.
        if (!SetPostQualifiedCategoryActivity.isDestroyed(this.activity)) {
            this.activity.dismissVersionDialog();
            if (!TextUtils.isEmpty(message)) {
                this.activity.showToast(message, Toast.LENGTH_SHORT);
            } else {
                this.activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
    }
}
