/*
 * Receives the JSON result of a Facebook Graph request. When an object is present, it passes the
 * object and the access token string to LoginPhoneActivity.postFacebookLogin.
 */
package app.account.handlers;

import com.community.app.views.account.LoginPhoneActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final LoginPhoneActivity activity;
    public final AccessToken token;

    public FacebookProfileCallback(LoginPhoneActivity activity, AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        response.toString();
        // A null object ends the flow here with no message to the user.
        if (object != null) {
            LoginPhoneActivity.postFacebookLogin(activity, token.getToken(), object);
        }
    }
}
