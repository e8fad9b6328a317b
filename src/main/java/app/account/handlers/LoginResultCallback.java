/*
 * Handles the login response for LoginFacebookActivity. A successful login stores the token and
 * user, posts a LoginEvent and shows a toast. It then either closes the activity or, on a first
 * login, opens SetNicknameActivity. The progress dialog is dismissed on both the success and error
 * paths, but only while the activity is not destroyed.
 */
package app.account.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginResult;
import com.community.app.views.account.LoginFacebookActivity;
import com.community.app.views.account.SetNicknameActivity;
import com.xb.community.R;

import app.bootstrap.AppConstants;
import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class LoginResultCallback implements RequestCallback {
	public final LoginFacebookActivity activity;

	public LoginResultCallback(LoginFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		LoginResult response = (LoginResult) obj;
		// A null response skips storing and navigation, but the dialog check below still runs.
		if (response != null) {
			AppPrefs.setLoginToken(response.getLoginToken());
			AppPrefs.setLoginUser(response.getUser());
			EventBus.getDefault().post(new LoginEvent(response.getUser()));
			Toast.makeText(activity.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
			// A null user counts as a returning user and closes with RESULT_OK.
			if (response.getUser() == null || !response.getUser().isFirstLogin()) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				// The first-login flags are set before the nickname screen opens. That screen's
				// result returns to the activity under request code 201.
				AppConstants.isFirstLogin = true;
				AppPrefs.setFirstOpen(true);
				Intent intent = new Intent(activity, SetNicknameActivity.class);
				activity.startActivityForResult(intent, 201);
			}
		}
		if (!LoginFacebookActivity.isActivityDestroyed(activity)) {
			activity.dismissVersionDialog();
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// An empty or null message falls back to the login_failed string.
		if (!LoginFacebookActivity.isActivityDestroyed(activity)) {
			activity.dismissVersionDialog();
			if (!TextUtils.isEmpty(errorMsg)) {
				Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
			} else {
				Logger.showToast(activity, R.string.login_failed, Toast.LENGTH_SHORT);
			}
		}
	}
}
