package app.account.handlers;

import android.app.Activity;

import com.community.app.views.account.LoginFacebookActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.xb.community.R;

import app.util.Logger;

import f.f.B;

import org.json.JSONObject;

public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {
	public final AccessToken accessToken;
	public final LoginFacebookActivity owner;

	public FacebookGraphCallback(LoginFacebookActivity owner, AccessToken accessToken) {
		this.owner = owner;
		this.accessToken = accessToken;
	}

	@Override
	public void onCompleted(JSONObject object, B response) {
		response.toString();
		// With a profile object, login goes on with the token's i value. A null object closes the
		// dialog and shows failure only when isLoginFbRunning returns false.
		if (object != null) {
			LoginFacebookActivity.postFacebookLogin(owner, accessToken.i, object);
		} else if (!LoginFacebookActivity.isLoginFbRunning(owner)) {
			owner.dismissVersionDialog();
			Logger.showToast((Activity) owner, R.string.login_failed, 0);
		}
	}
}
