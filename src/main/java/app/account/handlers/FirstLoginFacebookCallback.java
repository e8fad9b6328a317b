/*
 * Completes a Facebook-based login on FirstLoginPhoneActivity once the app's server replies. A
 * non-null LoginResult saves the token and user in AppPrefs, logs the login, posts a LoginEvent,
 * shows a success toast and copies enterBaId and enterDp into AppConstants. A first-time user then
 * goes to SetNicknameActivity; anyone else closes the screen with RESULT_OK. A null result and
 * each error report sync_fb_login_result, and loading is hidden only while isActivityDestroyed
 * returns false.
 */
package app.account.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.community.app.views.account.SetNicknameActivity;
import com.xb.community.R;

import app.prefs.AppPrefs;
import app.event.LoginEvent;
import app.bootstrap.AppConstants;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class FirstLoginFacebookCallback implements RequestCallback {
    public final FirstLoginPhoneActivity activity;

    public FirstLoginFacebookCallback(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Casting null gives null, so an empty reply reaches the else branch instead of failing
        // here.
        LoginResult loginResult=(LoginResult)result;
        if (loginResult!=null) {
            // Success is reported only when isActivityDestroyed returns false. Saving and navigation
            // happen either way.
            if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
                Stats.report(new StatsEvent[]{new ClickEvent("sync_fb_login_result",
                        0,
                        new Object[]{"code", 0})});
            }
            //login succeed
            AppPrefs.setLoginToken(loginResult.getLoginToken());
            AppPrefs.setLoginUser(loginResult.getUser());
            StatsLogger.logEvent(activity.getApplicationContext(),StatsLogger.EventType.LOGINED,"type","facebook");
            EventBus.getDefault().post(new LoginEvent(loginResult.getUser()));
            Toast.makeText(
                    activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT
            )
                    .show();

            // Only a positive id replaces the shared value; 0 or a negative id leaves the earlier
            // AppConstants.enterBaId in place.
            if (loginResult.getEnterBaId()>0){
                AppConstants.enterBaId=loginResult.getEnterBaId();
            }
            // A null or empty enterDp keeps whatever value AppConstants already held.
            if (!TextUtils.isEmpty(loginResult.getEnterDp())){
                AppConstants.enterDp=loginResult.getEnterDp();
            }
            if (loginResult.getUser()!=null && loginResult.getUser().isFirstLogin()){
                AppConstants.needSetNickname=true;
                AppPrefs.setFirstOpen(true);
                // This check runs after the copy above, so it tests the value the reply may just
                // have set. A reply with enterBaId 5 skips setFirstJoinBa; a reply with 0 sets it
                // only if AppConstants.enterBaId was still 0.
                if (AppConstants.enterBaId==0){
                    AppPrefs.setFirstJoinBa(true);
                }
                // The nickname screen is started for a result with request code 201, and this
                // screen is not finished here.
                Intent intent=new Intent(activity, SetNicknameActivity.class);
                activity.startActivityForResult(intent,
                        201);
            }else{
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }else {
            if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
                Stats.report(new StatsEvent[]{new ClickEvent("sync_fb_login_result",
                        0,
                        new Object[]{"code", -1, "msg", "LoginResult null"})});
            }
        }
        // This runs after both branches, so loading is hidden for a successful reply and a null
        // reply alike.
        if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
            activity.dismissLoading();
        }
    }


    @Override
    public void onError(int code,String errorMsg) {
        // When isActivityDestroyed returns true the error is dropped, with no report, no toast and no
        // change to loading.
        if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
            Stats.report(new StatsEvent[]{new ClickEvent("sync_fb_login_result",
                    0,
                    new Object[]{"code", code, "msg", errorMsg})});
            activity.dismissLoading();
            // A non-empty server message is shown as it came; a null or empty one falls back to
            // the generic failure string.
            if (!TextUtils.isEmpty(errorMsg)){
                Toast.makeText(activity.getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
            }else{
                Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }

}
