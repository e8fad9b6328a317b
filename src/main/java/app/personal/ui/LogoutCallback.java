/*
 * Finishes a logout request from the settings screen. On success it clears the stored token, user
 * and jackets, and adopts the user and jacket ids the server returns. It also signs out of
 * Facebook login and the Google sign-out helper, then restarts at the first-login screen. On
 * failure it still clears the local login and both sign-ins but stays on the settings screen.
 */
package app.personal.ui;

import android.content.Intent;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.LogoutResult;
import com.community.app.views.MainTabActivity;
import com.community.app.views.account.FirstLoginActivity;
import com.community.app.views.personal.SettingActivity;
import com.facebook.login.LoginManager;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class LogoutCallback implements RequestCallback {
    public final LogoutClickListener owner;

    public LogoutCallback(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        LogoutResult result = (LogoutResult) response;
        AppPrefs.setLoginToken(null);
        AppPrefs.setLoginUser((LoginUser) null);
        // Negative ids are not stored, so the previous value stays.
        if (result.getUserId() >= 0) {
            AppPrefs.setUid(result.getUserId());
        }
        if (result.getJacketId() >= 0) {
            AppPrefs.setJacketId(result.getJacketId());
        }
        AppPrefs.setAllJackets((Identity[]) null);
        LoginManager.getInstance().logOut();
        SettingActivity.signOutGoogle(this.owner.activity);
        // A LoginEvent with a null user tells subscribers that no one is logged in.
        EventBus.getDefault().post(new LoginEvent((LoginUser) null));
        Intent main = new Intent(this.owner.activity, MainTabActivity.class);
        Intent intent = FirstLoginActivity.newIntent(this.owner.activity, null, null, true);
        // Start in a new task and clear the existing back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The main tab intent travels as extra.dest_intent for the first-login screen to use.
        intent.putExtra("extra.dest_intent", main);
        this.owner.activity.startActivity(intent);
        this.owner.activity.finish();
    }

    @Override
    public void onError(int errorId, String message) {
        AppPrefs.setLoginToken(null);
        AppPrefs.setLoginUser((LoginUser) null);
        LoginManager.getInstance().logOut();
        SettingActivity.signOutGoogle(this.owner.activity);
        EventBus.getDefault().post(new LoginEvent((LoginUser) null));
        // The activity may already be gone when the error arrives, so its views are touched only
        // while it is alive.
        if (!SettingActivity.isDestroyed(this.owner.activity)) {
            SettingActivity.refreshLogoutVisibility(this.owner.activity);
        }
    }
}
