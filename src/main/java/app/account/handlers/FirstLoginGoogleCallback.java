/*
 * Completes a Google login on FirstLoginActivity once the app's server replies. A non-null
 * LoginResult is saved to AppPrefs, logged, broadcast as a LoginEvent and copied into AppConstants
 * as enterBaId and enterDp. A first-time user then goes to SetNicknameActivity tagged with login
 * source google. Anyone else goes on to the intent held in extra.dest_intent, if there is one, and
 * the screen closes without animation. A null result and each error report
 * sync_google_login_result, and loading is changed only while isActivityDestroyed returns false.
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

import app.prefs.AppPrefs;
import app.event.LoginEvent;
import app.bootstrap.AppConstants;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class FirstLoginGoogleCallback implements RequestCallback{
    public final FirstLoginActivity activity;

    public FirstLoginGoogleCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Casting null gives null, so a missing reply is handled by the else branch below.
        LoginResult loginResult=(LoginResult)result;
        if (loginResult!=null) {
            // Reported only when isActivityDestroyed returns false. Saving the login and moving to the
            // next screen happen either way.
            if(!FirstLoginActivity.isActivityDestroyed(activity)){
                Stats.report(new StatsEvent[]{new ClickEvent("sync_google_login_result",
                        0,
                        new Object[]{"code", 0})});
            }
            //login succeed
            AppPrefs.setLoginToken(loginResult.getLoginToken());
            AppPrefs.setLoginUser(loginResult.getUser());
            // The token and user are saved just above, before the login is logged, a LoginEvent is
            // posted on the EventBus and the next screen starts.
            StatsLogger.logEvent(activity.getApplicationContext(),StatsLogger.EventType.LOGINED,"type","google");
            EventBus.getDefault().post(new LoginEvent(loginResult.getUser()));
            Toast.makeText(
                    activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT
            )
                    .show();

            // Only a positive id overwrites the shared value; 0 or a negative id keeps the
            // previous one.
            if (loginResult.getEnterBaId()>0){
                AppConstants.enterBaId=loginResult.getEnterBaId();
            }
            if (!TextUtils.isEmpty(loginResult.getEnterDp())){
                AppConstants.enterDp=loginResult.getEnterDp();
            }
            if (loginResult.getUser()!=null && loginResult.getUser().isFirstLogin()){
                AppConstants.needSetNickname=true;
                AppPrefs.setFirstOpen(true);
                // This tests AppConstants after the copy above: a reply with enterBaId 7 skips
                // setFirstJoinBa, while a reply with 0 sets it only if no earlier value was
                // stored.
                if (AppConstants.enterBaId==0){
                    AppPrefs.setFirstJoinBa(true);
                }
                Intent intent=new Intent(activity, SetNicknameActivity.class);
                // Unlike the other Google and Facebook callbacks here, the nickname screen is told
                // the login source through extra.login_source.
                intent.putExtra("extra.login_source","google");
                activity.startActivityForResult(intent, 201);
            }else{
                // The destination comes from this screen's own starting intent. When it is absent,
                // the screen only finishes.
                Intent destIntent=activity.getIntent().getParcelableExtra("extra.dest_intent");
                if (destIntent!=null){
                    activity.startActivity(destIntent);
                }
                activity.finish();
                // Passing 0 for both animations removes the transition when the screen finishes.
                activity.overridePendingTransition(0,0);
            }
        }else {
            if(!FirstLoginActivity.isActivityDestroyed(activity)){
                Stats.report(new StatsEvent[]{new ClickEvent("sync_google_login_result",
                        0,
                        new Object[]{"code", -1, "msg", "LoginResult null"})});
            }
        }
        // This runs after both branches, so loading is hidden after a successful reply and after a
        // null reply.
        if(!FirstLoginActivity.isActivityDestroyed(activity)){
            activity.dismissLoading();
        }
    }


    @Override
    public void onError(int code,String errorMsg) {
        // When isActivityDestroyed returns true the error is ignored: nothing is reported, loading
        // stays visible and no toast is shown.
        if(!FirstLoginActivity.isActivityDestroyed(activity)){
            Stats.report(new StatsEvent[]{new ClickEvent("sync_google_login_result",
                    0,
                    new Object[]{"code", code, "msg", errorMsg})});
            activity.dismissLoading();
            // A non-empty server message is shown as it came; a null or empty one uses the generic
            // failure string.
            if (!TextUtils.isEmpty(errorMsg)){
                Toast.makeText(activity.getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
            }else{
                Logger.showToast(
                        activity, R.string.login_failed, Toast.LENGTH_SHORT
                );
            }
        }
    }

}
