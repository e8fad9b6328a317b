/*
 * Handles the response to requesting a login code for the entered phone in LoginPhoneActivity.
 * Success marks the code as sent, re-enables the inputs, shows which phone the code went to, and
 * starts the countdown. Failure re-enables the code button and shows a message.
 */
package app.account.handlers;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.account.LoginPhoneActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class PhoneSubmitCallback implements RequestCallback {

    /**
     * Phone number the code was sent to, shown back to the user on success.
     */
    public final String phone;
    public final LoginPhoneActivity activity;

    public PhoneSubmitCallback(LoginPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult emptyResult = (EmptyResult) result;
        // Unlike onError, success does nothing at all for a destroyed activity, not even
        // re-enabling the inputs.
        if (LoginPhoneActivity.isActivityDestroyed(activity)) return;
        activity.dismissVersionDialog();
        LoginPhoneActivity.setCodeSent(activity, true);
        LoginPhoneActivity.setInputsEnabled(activity, true);
        LoginPhoneActivity.showCodeSent(activity, phone);
        LoginPhoneActivity.startCountdown(activity);
    }

    @Override
    public void onError(int status, String errMsg) {
        // Feedback is shown only while isActivityDestroyed reports false. The inputs are re-enabled
        // either way.
        if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
            activity.dismissVersionDialog();
            LoginPhoneActivity.getCodeButtonView(activity).setEnabled(true);
            if (!TextUtils.isEmpty(errMsg)) {
                ToastHelper.showError(activity, errMsg, Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showDefaultToast(activity, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
        LoginPhoneActivity.setInputsEnabled(activity, true);
    }
}
