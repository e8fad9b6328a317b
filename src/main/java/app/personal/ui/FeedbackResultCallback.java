/*
 * Handles the result of submitting feedback from FeedbackActivity. On success it hides the loading
 * indicator, empties the feedback input, shows a success toast and closes the activity. On error
 * it hides the indicator and shows the server message, or a generic connection error when there is
 * no message. Both paths return without touching any view once the activity is destroyed.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.personal.FeedbackActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class FeedbackResultCallback implements RequestCallback {
    public final FeedbackActivity activity;

    public FeedbackResultCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        final EmptyResult res = (EmptyResult) result;
        if (!FeedbackActivity.isDestroyed(activity)) {
            activity.dismissLoading();
            FeedbackActivity.getFeedbackEdit(activity).setText("");
            activity.showToast(R.string.commit_success, Toast.LENGTH_SHORT);
            activity.finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (FeedbackActivity.isDestroyed(activity)) {
            return;
        }
        activity.dismissLoading();
        // TextUtils.isEmpty treats a null message and an empty message alike, so both fall through
        // to the generic connection error.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showError(activity, message, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(activity, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
