/*
 * Handles the reply to the Facebook profile request made during first login. With a profile object
 * it logs a successful fb_login_result and the time since the activity's Facebook start time. It
 * then hands the access token and profile to loginWithThirdParty, at once when already logged in,
 * otherwise after the app config observable emits. With no object it logs a failure and, unless
 * the activity is destroyed, dismisses loading and shows a failure toast.
 */
package app.account.handlers;

import android.widget.Toast;

import com.community.app.net.bean.AppConfig;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.xb.community.R;

import app.common.util.CommonUtils;
import app.splash.SplashHelper;
import app.stats.Stats;
import app.util.Logger;
import com.facebook.GraphResponse;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONObject;

public class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FirstLoginActivity activity;
    public final AccessToken token;

    public FacebookMeCallback(FirstLoginActivity activity, AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        response.toString();
        if (object != null) {
            // Elapsed time from getFacebookStartTime: a start at 10000 ms and completion at 12500
            // ms gives 2500.
            long usedMs = System.currentTimeMillis() - FirstLoginActivity.getFacebookStartTime(activity);
            Stats.saveEvents(new ClickEvent("fb_login_result", 0, "login_result", 1, "used_ms", usedMs));

            if (CommonUtils.isLoggedIn()) {
                FirstLoginActivity.loginWithThirdParty(activity, token.getToken(), object);
                return;
            }
            // Load the app config first, then continue the login
            Observable configObservable = SplashHelper.createConfigObservable(activity.getApplicationContext());
            // The emitted config is not read; its arrival alone triggers the login. A config error
            // saves a register fail event, dismisses loading and shows the login failed toast.
            Disposable callback = configObservable.subscribe(
                    (Consumer<AppConfig>) config -> FirstLoginActivity.loginWithThirdParty(activity, token.getToken(), object),
                    (Consumer<Throwable>) e -> {
                        Stats.saveEvents(new ClickEvent("sync_fb_login_result", 0, "code", -1, "msg", "register fail"));
                        activity.dismissLoading();
                        Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
                    }
            );
            // The subscription is kept in the activity's disposables collection instead of being
            // dropped.
            FirstLoginActivity.getDisposables(activity).add(callback);

        } else {
            // This branch logs the same event with login_result 0 and a fixed message.
            long usedMs = System.currentTimeMillis() - FirstLoginActivity.getFacebookStartTime(activity);
            String loginResult = "object null";
            Stats.saveEvents(new ClickEvent("fb_login_result", 0, "login_result", 0, "msg", loginResult, "used_ms", usedMs));
            // When isActivityDestroyed is true, the loading dialog and toast are left alone.
            if (FirstLoginActivity.isActivityDestroyed(activity)) {
                return;
            }
            activity.dismissLoading();
            Logger.showToastRes(activity, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }
}
