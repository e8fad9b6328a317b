/*
 * Handles the server reply to the third-party login from FirstLoginActivity. A non-null
 * LoginResult is saved as token and user and announced with a stats log, a LoginEvent on the
 * EventBus and a success toast; its board id and deep link, when present, are copied to
 * AppConstants. Returning users go to the destination intent, if any, and the activity finishes. A
 * user flagged as first login is sent to SetNicknameActivity for a result. Errors log the code and
 * show the server message or a generic failure.
 */
package app.account.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginActivity;
import com.community.app.views.account.SetNicknameActivity;
import com.xb.community.R;

import app.bootstrap.AppConstants;
import app.event.LoginEvent;
import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class LoginCallback implements RequestCallback {

    public final FirstLoginActivity activity;

    public LoginCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        if (loginResult != null) {
            if (!FirstLoginActivity.isActivityDestroyed(activity)) {
                Stats.saveEvents(new ClickEvent("sync_fb_login_result", 0, "code", 0));
            }

            // Token and user are stored whatever isActivityDestroyed reports; only the stats event
            // above depends on it.
            AppPrefs.setLoginToken(loginResult.getLoginToken());
            AppPrefs.setLoginUser(loginResult.getUser());
            StatsLogger.logEvent(activity.getApplicationContext(), StatsLogger.StatsEvent.LOGINED, "type", "facebook");
            EventBus.getDefault().post(new LoginEvent(loginResult.getUser()));

            Toast.makeText(activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();

            // Only a positive id and a non-empty deep link overwrite AppConstants, so a result
            // without them leaves the earlier values in place.
            if (loginResult.getEnterBaId() > 0) {
                AppConstants.enterBaId = loginResult.getEnterBaId();
            }
            if (!TextUtils.isEmpty(loginResult.getEnterDp())) {
                AppConstants.enterDp = loginResult.getEnterDp();
            }
            // A null user takes the returning-user path.
            if (loginResult.getUser() == null || !loginResult.getUser().isFirstLogin()) {
                Intent destIntent = activity.getIntent().getParcelableExtra("extra.dest_intent");
                if (destIntent != null) {
                    activity.startActivity(destIntent);
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);

            } else {
                AppConstants.firstLogin = true;
                AppPrefs.setFirstOpen(true);
                // The first-join flag is set only when no board to enter is known, for example
                // when enterBaId was 0 before and this result carried no positive id.
                if (AppConstants.enterBaId == 0) {
                    AppPrefs.setFirstJoinBa(true);
                }

                Intent nicknameIntent = new Intent(activity, SetNicknameActivity.class);
                nicknameIntent.putExtra("extra.login_source", "facebook");
                // The nickname screen's result comes back with request code 201.
                activity.startActivityForResult(nicknameIntent, 201);
            }

        } else if (!FirstLoginActivity.isActivityDestroyed(activity)) {
            // A null result is logged only when isActivityDestroyed returns false. It still falls
            // through to the dismiss check below.
            Stats.saveEvents(new ClickEvent("sync_fb_login_result", 0, "code", -1, "msg", "LoginResult null"));
        }

        // Reached from both the non-null and the null branch.
        if (!FirstLoginActivity.isActivityDestroyed(activity)) {
            activity.dismissLoading();
        }
    }

    @Override
    public void onError(int code, String message) {
        // When isActivityDestroyed is true, the error is ignored completely: no stat, no toast, and
        // loading stays shown.
        if (FirstLoginActivity.isActivityDestroyed(activity)) {
            return;
        }
        Stats.saveEvents(new ClickEvent("sync_fb_login_result", 0, "code", code, "msg", message));
        activity.dismissLoading();
        // A non-empty server message is shown as it is, otherwise the generic login failed string.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }
}
