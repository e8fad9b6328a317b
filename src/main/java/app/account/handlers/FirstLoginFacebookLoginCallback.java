/*
 * Receives the result of the Facebook login started by FirstLoginActivity. Success with a token
 * moves on to requestFacebookProfile. A missing token, a cancel or an error each log a failing
 * fb_login_result with the elapsed time and, unless the activity is destroyed, inform the user.
 * Cancels step the activity's retry counter: a step of 1 shows a retry dialog wired to
 * FirstLoginRetryListener and FirstLoginCancelListener, and any other step shows a toast and the
 * Google retry dialog.
 */
package app.account.handlers;

import android.app.AlertDialog;
import android.widget.Toast;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.xb.community.R;

import app.stats.Stats;
import app.util.Logger;
import com.facebook.FacebookCallback;

public class FirstLoginFacebookLoginCallback implements FacebookCallback {

    public final FirstLoginActivity activity;

    public FirstLoginFacebookLoginCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The untyped FacebookCallback passes an Object, which is cast here to the Facebook
        // LoginResult.
        AccessToken accessToken = ((LoginResult) loginResult).getAccessToken();
        if (accessToken != null) {
            FirstLoginActivity.requestFacebookProfile(activity, accessToken);
        } else {
            // The elapsed time is measured from getFacebookStartTime, the same way in every branch
            // of this class.
            long usedMs = System.currentTimeMillis() - FirstLoginActivity.getFacebookStartTime(activity);
            String msg = "accesstoken null";
            Stats.saveEvents(new ClickEvent("fb_login_result", 0, "login_result", 0, "msg", msg, "used_ms", usedMs));
            // The toast is shown only when isActivityDestroyed returns false.
            if (!FirstLoginActivity.isActivityDestroyed(activity)) {
                Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCancel() {
        long usedMs = System.currentTimeMillis() - FirstLoginActivity.getFacebookStartTime(activity);
        String msg = "cancel";

        Stats.saveEvents(new ClickEvent("fb_login_result", 0, "login_result", 0, "msg", msg, "used_ms", usedMs));
        // The counter goes up before the isActivityDestroyed check, so every cancel is counted even when
        // no dialog follows.
        FirstLoginActivity.setRetryStep(activity, FirstLoginActivity.getRetryStep(activity) + 1);
        if (FirstLoginActivity.isActivityDestroyed(activity)) {
            return;
        }

        // Offer one retry dialog on the first cancel, then give up
        if (FirstLoginActivity.getRetryStep(activity) == 1) {
            new AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setTitle(R.string.first_login_facebook_fail_retry_title)
                    .setPositiveButton(R.string.first_login_facebook_fail_retry, new FirstLoginRetryListener(this))
                    .setOnCancelListener(new FirstLoginCancelListener(this))
                    .show();
        } else {
            Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
            FirstLoginActivity.showGoogleRetryDialog(activity);
        }
    }

    @Override
    public void onError(FacebookException exception) {
        long usedMs = System.currentTimeMillis() - FirstLoginActivity.getFacebookStartTime(activity);
        // The exception message goes into the event as it is and may be null.
        String msg = exception.getMessage();
        Stats.saveEvents(new ClickEvent("fb_login_result", 0, "login_result", 0, "msg", msg, "used_ms", usedMs));
        exception.printStackTrace();

        // When isActivityDestroyed is true, the error is only logged and no toast is shown.
        if (FirstLoginActivity.isActivityDestroyed(activity)) {
            return;
        }
        Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
    }
}
