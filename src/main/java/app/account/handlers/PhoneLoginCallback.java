/*
 * Handles the phone-login response for LoginPhoneActivity. For a non-null LoginResult, it saves
 * the token and user and posts a LoginEvent. It then opens SetNicknameActivity on a first login,
 * or otherwise finishes with RESULT_OK. On error it closes the dialog and shows the server message
 * or a generic connection error.
 */
package app.account.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.views.account.LoginPhoneActivity;
import com.community.app.views.account.SetNicknameActivity;
import com.xb.community.R;

import app.bootstrap.AppConstants;
import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginCallback implements RequestCallback {

    public final LoginPhoneActivity activity;

    public PhoneLoginCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        // When isActivityDestroyed reports true, nothing is done, not even dismissing the dialog.
        if (LoginPhoneActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        // A null result closes the dialog but leaves the screen open, with no toast or event.
        if (loginResult != null) {
            // Preferences are written only after the destroyed check, so nothing is saved for a
            // destroyed activity.
            AppPrefs.setLoginToken(loginResult.getLoginToken());
            AppPrefs.setLoginUser(loginResult.getUser());
            EventBus.getDefault().post(new LoginEvent(loginResult.getUser()));
            Toast.makeText(activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
            // A first login sets the shared AppConstants.firstLogin flag and the first-open
            // preference before asking for a nickname. The login activity stays open, and the
            // nickname screen's result returns to it with request code 201.
            if (loginResult.getUser() != null && loginResult.getUser().isFirstLogin()) {
                AppConstants.firstLogin = true;
                AppPrefs.setFirstOpen(true);
                Intent intent = new Intent(activity, SetNicknameActivity.class);
                activity.startActivityForResult(intent, 201);
            } else {
                // Returning users finish straight away with RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(int status, String errMsg) {
        // Returns early, leaving the dialog shown, when isActivityDestroyed reports true.
        if (LoginPhoneActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(activity, errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(activity, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
