package app.account.handlers;

import android.widget.Toast;

import com.community.app.net.bean.AppConfig;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import util.toast.Logger;
import app.common.util.CommonUtils;
import app.splash.SplashHelper;
import f.f.B;

import j.b.b.b_2;
import j.b.c.d_2;
import j.b.e_2;

import org.json.JSONObject;

/**
 * Receives the Facebook profile and uses it, together with the token's i value, for the app login.
 */
public class FacebookGraphCallback implements GraphRequest.c {

    public final FirstLoginPhoneActivity activity;
    public final AccessToken token;

    public FacebookGraphCallback(final FirstLoginPhoneActivity activity, AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void a(JSONObject object, B response) {
        response.toString();
        if (object != null) {
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            // login_result 1 marks a profile that came back. The app login itself is reported
            // separately.
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 1,"used_ms",usedMs})});
            // When already logged in, loading the config is skipped and the login happens
            // directly.
            if (CommonUtils.isLoggedIn()) {
                FirstLoginPhoneActivity.loginWithThirdParty(activity, token.i, object);
            } else {
                // Load the app config first, then log in with the Facebook token
                e_2 observable = SplashHelper.createConfigObservable(
                        activity.getApplicationContext()
                );

                b_2 disposable = observable.a(
                        (d_2<AppConfig>) config -> FirstLoginPhoneActivity.loginWithThirdParty(activity, token.i, object),
                        (d_2<Throwable>) e -> {
                            Stats.report(new StatsEvent[]{new ClickEvent("sync_fb_login_result", 0, new Object[]{"code", -1,"msg","register fail"})});
                            activity.dismissLoading();
                            Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
                        }
                );

                // The subscription is registered with the activity's getDisposables holder.
                FirstLoginPhoneActivity.getDisposables(activity).b(disposable);

            }
        } else {
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","object null","used_ms",usedMs})});
            // When isProfileErrorShown returns true, the report still goes out but loading and the
            // toast are left alone.
            if(!FirstLoginPhoneActivity.isProfileErrorShown(activity)){
                activity.dismissLoading();
                Logger.showToast( activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }
}
