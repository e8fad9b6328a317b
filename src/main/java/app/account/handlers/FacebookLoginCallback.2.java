package app.account.handlers;

import android.app.Activity;

import com.community.app.views.account.LoginFacebookActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.community.app.net.bean.LoginResult;
import com.xb.community.R;

import app.util.Logger;

import f.f.l_2;

public class FacebookLoginCallback implements l_2 {
	public final LoginFacebookActivity activity;

	public FacebookLoginCallback(LoginFacebookActivity activity) {
		this.activity = activity;
	}

	/**
	 * Prints the trace, then shows the failure toast only when isLoginFbAttached returns false.
	 */
	@Override
	public void a(FacebookException error) {
		error.printStackTrace();
		if (!LoginFacebookActivity.isLoginFbAttached(activity)) {
			Logger.showToast((Activity) activity, R.string.login_failed, 0);
		}
	}

	@Override
	public void onCancel() {
		// A cancelled login shows the same failure toast as an error.
		if (!LoginFacebookActivity.isLoginFbReady(activity)) {
			Logger.showToast((Activity) activity, R.string.login_failed, 0);
		}
	}

	@Override
	public void onSuccess(Object result) {
		AccessToken token = ((LoginResult) result).a;
		// A token goes on to the profile request; without one the login counts as failed.
		if (token != null) {
			LoginFacebookActivity.requestFacebookProfile(activity, token);
			return;
		}
		if (!LoginFacebookActivity.isLoginFbActive(activity)) {
			Logger.showToast((Activity) activity, R.string.login_failed, 0);
		}
	}
}
