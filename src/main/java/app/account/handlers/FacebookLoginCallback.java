/*
 * Turns the Facebook SDK login outcome into the next step of one of two login screens. Each
 * constructor sets one screen field and nulls the other, and every override first checks
 * loginActivity and, when it is set, forwards to the static method of the same name. On the
 * FirstLoginPhoneActivity path, a token leads to requestFacebookProfile. An error, a cancel or a
 * missing token each reports the time since getFacebookStartTime and shows a toast unless
 * isActivityDestroyed returns true. The first cancel also offers a retry dialog, whose two
 * listeners reach back through this callback's activity field.
 */
package app.account.handlers;

import android.app.AlertDialog;
import android.widget.Toast;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.community.app.views.account.LoginFacebookActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Logger;
import com.facebook.FacebookCallback;

/**
 * Receives the Facebook SDK login outcome for FirstLoginPhoneActivity. Each failure reports
 * fb_login_result with login_result 0.
 * Made for a LoginFacebookActivity, it hands each outcome to the static methods below instead.
 */
public class FacebookLoginCallback implements FacebookCallback {
    /**
     * FacebookRetryClickListener and FacebookRetryCancelListener read this field directly through
     * the callback they are given. It is null when the callback was built for
     * LoginFacebookActivity.
     */
    public final FirstLoginPhoneActivity activity;
    public final LoginFacebookActivity loginActivity;

    public FacebookLoginCallback(FirstLoginPhoneActivity activity) {
        this.activity = activity;
        this.loginActivity = null;
    }

    public FacebookLoginCallback(LoginFacebookActivity activity) {
        this.activity = null;
        this.loginActivity = activity;
    }

    @Override
    public void onError(FacebookException exception) {
        if (loginActivity != null) {
            onError(loginActivity, exception);
            return;
        }
        // msg carries the exception's message, which Throwable allows to be null.
        long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
        Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg",exception.getMessage(),"used_ms",usedMs})});
        exception.printStackTrace();
        if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
            Logger.showToast(
                    activity, R.string.login_failed, Toast.LENGTH_SHORT
            );
        }
    }

    @Override
    public void onCancel() {
        if (loginActivity != null) {
            onCancel(loginActivity);
            return;
        }
        long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
        Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","cancel","used_ms",usedMs})});
        // The cancel count is raised before the destroyed check, so cancels are counted even when
        // no dialog can be shown.
        FirstLoginPhoneActivity.setFacebookCancelCount(activity, FirstLoginPhoneActivity.getFacebookCancelCount(activity)+1);
        if (!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
            // Only a count of exactly 1 shows the retry dialog. Later cancels still report and
            // count but get no dialog and no toast; for example, counts 1, 2, 3 give a dialog,
            // nothing, nothing.
            if (FirstLoginPhoneActivity.getFacebookCancelCount(activity)==1){
                // Tapping the positive button retries the Facebook login. Cancelling the dialog,
                // which setCancelable(true) allows, opens the login problem dialog instead.
                new AlertDialog.Builder(activity)
                        .setCancelable(true)
                        .setTitle(R.string.first_login_facebook_fail_retry_title)

                        .setPositiveButton(R.string.first_login_facebook_fail_retry, new FacebookRetryClickListener(this))

                        .setOnCancelListener(new FacebookRetryCancelListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (loginActivity != null) {
            onSuccess(loginActivity, object);
            return;
        }
        // The cast expects the SDK to pass a LoginResult; any other type throws ClassCastException
        // here.
        LoginResult result = (LoginResult)object;
        AccessToken token = result.getAccessToken();
        if (token != null) {
            FirstLoginPhoneActivity.requestFacebookProfile(activity, token);
        } else {
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","accesstoken null","used_ms",usedMs})});
            if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
                Logger.showToast(
                        activity, R.string.login_failed, Toast.LENGTH_SHORT
                );
            }
        }
    }

    /**
     * Prints the trace, then shows the failure toast only when isActivityDestroyed returns false.
     * For LoginFacebookActivity.
     */
    static void onError(LoginFacebookActivity activity, FacebookException error) {
        error.printStackTrace();
        if (!LoginFacebookActivity.isActivityDestroyed(activity)) {
            Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }

    /** For LoginFacebookActivity. */
    static void onCancel(LoginFacebookActivity activity) {
        // Unlike the instance path, every cancel here shows the failure toast, with no count, no
        // report and no retry dialog.
        if (!LoginFacebookActivity.isActivityDestroyed(activity)) {
            Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }

    /** For LoginFacebookActivity. */
    static void onSuccess(LoginFacebookActivity activity, Object result) {
        // On this path a null token only shows the toast; nothing is reported.
        AccessToken token = ((LoginResult) result).getAccessToken();
        if (token != null) {
            LoginFacebookActivity.requestFacebookProfile(activity, token);
            return;
        }
        if (!LoginFacebookActivity.isActivityDestroyed(activity)) {
            Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }
}
