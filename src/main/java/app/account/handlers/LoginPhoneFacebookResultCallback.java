/*
 * Handles the app server's answer to the Facebook-based login posted from LoginPhoneActivity. For
 * a non-null LoginResult, it saves the token and user, stores the uid when a user is present,
 * posts a LoginEvent on the default EventBus, and finishes with RESULT_OK. On error it shows the
 * server message.
 */
package app.account.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.account.LoginPhoneActivity;
import com.xb.community.R;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.util2.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginPhoneFacebookResultCallback implements RequestCallback {

    public final LoginPhoneActivity activity;

    public LoginPhoneFacebookResultCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        // A null result skips all saving and leaves the activity open; only the dialog is closed
        // below.
        if (loginResult != null) {
            AppPrefs.setLoginToken(loginResult.getLoginToken());
            AppPrefs.setLoginUser(loginResult.getUser());
            LoginUser user = loginResult.getUser();
            if (user != null) {
                AppPrefs.setUid(user.getUserId());
            }
            // The event is posted even when the user is null, so subscribers must accept a null
            // user.
            EventBus.getDefault().post(new LoginEvent(user));
            AppUtils.showToast(activity, R.string.login_success, Toast.LENGTH_SHORT);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // This also runs after a successful finish. finish does not destroy the activity at once,
        // so the dialog is still dismissed then.
        if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
            activity.dismissVersionDialog();
        }
    }

    @Override
    public void onError(int code, String errMsg) {
        // No UI is shown while isActivityDestroyed reports true. An empty message falls back to
        // login_failed.
        if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
            activity.dismissVersionDialog();
            if (!TextUtils.isEmpty(errMsg)) {
                Toast.makeText(activity.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }
}
