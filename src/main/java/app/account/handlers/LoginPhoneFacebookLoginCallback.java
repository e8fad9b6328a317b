/*
 * Receives the outcome of a Facebook SDK login started from LoginPhoneActivity. A result with an
 * access token continues through requestFacebookProfile. A missing token, a cancellation or an
 * error each end with a login_failed toast, shown only while isActivityDestroyed reports false.
 */
package app.account.handlers;

import android.widget.Toast;

import com.community.app.views.account.LoginPhoneActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.xb.community.R;

import app.util2.AppUtils;

import com.facebook.FacebookCallback;

public class LoginPhoneFacebookLoginCallback implements FacebookCallback {

    public final LoginPhoneActivity activity;

    public LoginPhoneFacebookLoginCallback(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // This is the Facebook SDK's LoginResult, a different class from the app's own LoginResult
        // bean used by the server-side login callbacks.
        LoginResult signInResult = (LoginResult) result;
        AccessToken accessToken = signInResult.getAccessToken();
        // Without a token, login_failed is shown unless isActivityDestroyed reports true.
        if (accessToken != null) {
            LoginPhoneActivity.requestFacebookProfile(activity, accessToken);
        } else {
            if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
                AppUtils.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling the Facebook login is treated as a failure and shows the same toast.
        if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
            AppUtils.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onError(FacebookException error) {
        // The error is printed first, then the same toast is shown behind the isActivityDestroyed
        // guard.
        error.printStackTrace();
        if (!LoginPhoneActivity.isActivityDestroyed(activity)) {
            AppUtils.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }
}
