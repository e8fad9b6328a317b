/*
 * Turns the Facebook Graph profile reply into the app's own login for one of two screens. Each
 * constructor fills one screen-and-token pair of fields and leaves the other pair null, and
 * onCompleted picks its branch by whether activity is set. On the FirstLoginPhoneActivity path it
 * first reports fb_login_result with the time since getFacebookStartTime. It then logs in at once
 * when CommonUtils.isLoggedIn is true, and otherwise waits for the app config observable first. On
 * the LoginFacebookActivity path the profile goes to postFacebookLogin.
 */
package app.account.handlers;

import android.widget.Toast;

import com.community.app.net.bean.AppConfig;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.account.FirstLoginPhoneActivity;
import com.community.app.views.account.LoginFacebookActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Logger;
import app.common.util.CommonUtils;
import app.splash.SplashHelper;
import com.facebook.GraphResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONObject;

public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {

    /**
     * Set only by the first constructor, together with token. When it is non-null, every reply
     * goes through onFirstLoginPhoneCompleted, and owner and accessToken stay null.
     */
    public final FirstLoginPhoneActivity activity;
    public final AccessToken token;
    public final AccessToken accessToken;
    public final LoginFacebookActivity owner;

    public FacebookGraphCallback(final FirstLoginPhoneActivity activity, AccessToken token) {
        this.activity = activity;
        this.token = token;
        this.accessToken = null;
        this.owner = null;
    }

    public FacebookGraphCallback(LoginFacebookActivity owner, AccessToken accessToken) {
        this.owner = owner;
        this.accessToken = accessToken;
        this.activity = null;
        this.token = null;
    }

    /**
     * Dispatches to onFirstLoginPhoneCompleted() when the callback was made for FirstLoginPhoneActivity, else finishes the
     * LoginFacebookActivity login.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (activity != null) {
            onFirstLoginPhoneCompleted(object, response);
            return;
        }
        response.toString();
        // With a profile object, login goes on with the token's i value. A null object closes the
        // dialog and shows failure only when isActivityDestroyed returns false.
        if (object != null) {
            LoginFacebookActivity.postFacebookLogin(owner, accessToken.getToken(), object);
        } else if (!LoginFacebookActivity.isActivityDestroyed(owner)) {
            owner.dismissVersionDialog();
            Logger.showToast(owner, R.string.login_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reached from onCompleted only when activity is non-null, so the activity and token fields
     * are the ones used here.
     */
    public void onFirstLoginPhoneCompleted(JSONObject object, GraphResponse response) {
        response.toString();
        if (object != null) {
            // usedMs is wall time since the stored start; for example, a start of 1000 and a
            // current time of 3500 reports 2500.
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 1,"used_ms",usedMs})});
            // When isLoggedIn is true, the config step is skipped and the third-party login starts
            // right away with the token string and the profile.
            if (CommonUtils.isLoggedIn()) {
                FirstLoginPhoneActivity.loginWithThirdParty(activity, token.getToken(), object);
            } else {
                // Load the app config first, then log in with the Facebook token
                Observable observable = SplashHelper.createConfigObservable(
                        activity.getApplicationContext()
                );

                // The success consumer ignores the config value and uses its arrival only as the
                // signal to log in. The error consumer reports code -1, hides loading and shows
                // the failure toast.
                Disposable disposable = observable.subscribe(
                        (Consumer<AppConfig>) config -> FirstLoginPhoneActivity.loginWithThirdParty(activity, token.getToken(), object),
                        (Consumer<Throwable>) e -> {
                            Stats.report(new StatsEvent[]{new ClickEvent("sync_fb_login_result", 0, new Object[]{"code", -1,"msg","register fail"})});
                            activity.dismissLoading();
                            Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
                        }
                );

                // The Disposable is kept in the screen's container instead of being dropped, so
                // the subscription can still be ended through that container.
                FirstLoginPhoneActivity.getDisposables(activity).add(disposable);

            }
        } else {
            // A null profile reports login_result 0 with msg "object null" and the same elapsed
            // time as the success case.
            long usedMs = System.currentTimeMillis() - FirstLoginPhoneActivity.getFacebookStartTime(activity);
            Stats.report(new StatsEvent[]{new ClickEvent("fb_login_result", 0, new Object[]{"login_result", 0,"msg","object null","used_ms",usedMs})});
            // When isActivityDestroyed returns true, the report still goes out but loading and the
            // toast are left alone.
            if(!FirstLoginPhoneActivity.isActivityDestroyed(activity)){
                activity.dismissLoading();
                Logger.showToast( activity, R.string.login_failed, Toast.LENGTH_SHORT);
            }
        }
    }
}
