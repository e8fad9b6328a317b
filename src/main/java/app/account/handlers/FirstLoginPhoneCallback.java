/*
 * Completes a phone-number login on FirstLoginPhoneActivity once the app's server replies. Nothing
 * happens while isActivityDestroyed returns true. Otherwise loading is hidden first, and a
 * non-null LoginResult is saved, logged, broadcast and copied into AppConstants. A first-time user
 * then goes to FirstLoginPhoneSetNicknameActivity; anyone else closes the screen with RESULT_OK.
 * Each error raises the screen's retry count, and from the second error on the login problem
 * dialog opens. No stats events are reported here.
 */
package app.account.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.community.app.views.account.FirstLoginPhoneSetNicknameActivity;
import com.xb.community.R;

import app.prefs.AppPrefs;
import app.event.LoginEvent;
import app.bootstrap.AppConstants;
import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class FirstLoginPhoneCallback implements RequestCallback {
    public final FirstLoginPhoneActivity activity;

    public FirstLoginPhoneCallback(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LoginResult loginResult=(LoginResult)result;
        // While isActivityDestroyed returns true the reply is dropped and loading stays visible.
        if (FirstLoginPhoneActivity.isActivityDestroyed(activity)) {} else{
            activity.dismissLoading();
            // A null result ends quietly once loading is hidden, with no toast and no report.
            if (loginResult!=null) {
                //login succeed
                AppPrefs.setLoginToken(loginResult.getLoginToken());
                AppPrefs.setLoginUser(loginResult.getUser());
                StatsLogger.logEvent(activity.getApplicationContext(),StatsLogger.EventType.LOGINED,"type","phone");
                EventBus.getDefault().post(new LoginEvent(loginResult.getUser()));
                Toast.makeText(
                        activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT
                )
                        .show();

                if (loginResult.getEnterBaId()>0){
                    AppConstants.enterBaId=loginResult.getEnterBaId();
                }
                if (!TextUtils.isEmpty(loginResult.getEnterDp())){
                    AppConstants.enterDp=loginResult.getEnterDp();
                }
                if (loginResult.getUser()!=null && loginResult.getUser().isFirstLogin()){
                    AppConstants.needSetNickname=true;
                    AppPrefs.setFirstOpen(true);
                    // This tests AppConstants after the enterBaId copy above, so a reply with a
                    // positive id skips setFirstJoinBa.
                    if (AppConstants.enterBaId==0){
                        AppPrefs.setFirstJoinBa(true);
                    }
                    Intent intent=new Intent(activity, FirstLoginPhoneSetNicknameActivity.class);
                    activity.startActivityForResult(intent,
                            201);
                }else{
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

            }
        }
    }


    @Override
    public void onError(int code,String errorMsg) {
        if (FirstLoginPhoneActivity.isActivityDestroyed(activity)){
            return;
        }
        activity.dismissLoading();
        if (!TextUtils.isEmpty(errorMsg)){
            ToastHelper.showError(activity,errorMsg, Toast.LENGTH_SHORT);
        }else{
            // A null or empty message falls back to a connection-error string rather than the
            // failed-login string the other callbacks use.
            ToastHelper.showDefaultToast(activity,R.string.str_connect_error_text,Toast.LENGTH_SHORT);
        }
        // The count is raised after the toast. Going from 0 to 1 shows no dialog, going from 1 to
        // 2 shows it, and since the test is >= 2, every later error shows it again.
        FirstLoginPhoneActivity.setRetryCount(activity, FirstLoginPhoneActivity.getRetryCount(activity)+1);
        if (FirstLoginPhoneActivity.getRetryCount(activity)>=2){
            FirstLoginPhoneActivity.showLoginProblemDialog(activity);
        }
    }

}
