/*
 * Offers a Facebook login and passes its result on to the app's own login. A tap on the Facebook
 * button registers FacebookLoginCallback and starts the SDK login; the SDK's answer arrives in
 * onActivityResult and goes into callbackManager. requestFacebookProfile and postFacebookLogin are
 * static steps that take this activity. The first fetches the Graph profile with
 * FacebookGraphCallback, and the second sends the token, profile JSON and source to
 * CommonUtils.facebookLogin, reporting to LoginResultCallback. A phone login started from here
 * returns under request code 200.
 */
package com.community.app.views.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.community.app.statsevent.ClickEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.xb.community.R;

import app.account.handlers.FacebookGraphCallback;
import app.account.handlers.FacebookLoginCallback;
import app.account.handlers.LoginResultCallback;
import app.common.util.CommonUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.BaseActivity;
import com.facebook.CallbackManager;

import java.util.List;

import org.json.JSONObject;

public class LoginFacebookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These extras are read back in onCreate; source is passed on to the phone screen and to the
     * server login.
     */
    public static Intent createIntent(Context context, String title, String source, boolean onlyFacebook) {
        Intent intent = new Intent(context, LoginFacebookActivity.class);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.source", source);
        intent.putExtra("extra.only_facebook", onlyFacebook);
        return intent;
    }

    public String title = null;

    public String source = null;

    public View facebookButton;
    public TextView phoneLoginText;

    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("extra.title");
        source = getIntent().getStringExtra("extra.source");
        getIntent().getBooleanExtra("extra.only_facebook", false);

        setContentView(R.layout.activity_login_facebook);

        facebookButton = findViewById(R.id.btn_facebook);
        phoneLoginText = findViewById(R.id.tv_login_phone);
        facebookButton.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);

        // Created in onCreate, before any login can start, so onActivityResult has a manager to
        // forward to.
        callbackManager = new CallbackManagerImpl();
        phoneLoginText.setVisibility(View.GONE);

        // The background and cancel taps close the screen; content has no onClick case, so taps
        // inside the panel are absorbed instead of closing it.
        findViewById(R.id.coordinator_layout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.content).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 is the phone login started in onClick. Any result other than RESULT_CANCELED
        // (0) is passed up unchanged and this screen closes, while a cancel keeps it open. In both
        // cases it returns before the Facebook manager sees the result.
        if (requestCode == 200) {
            if (resultCode != 0) {
                setResult(resultCode, data);
                finish();
            }
            return;
        } else if (requestCode == 201) {
            setResult(RESULT_OK);
            finish();
        }
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_facebook:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("login_fb", 0)});
                // The callback is registered on each tap, and the login result reaches it through
                // callbackManager in onActivityResult.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
                List<String> permissions = CommonUtils.getFacebookPermissions();
                LoginManager.getInstance().logInWithReadPermissions(this, permissions);
                break;
            case R.id.tv_login_phone:
                // The true flag sets extra.only_phone, which hides the phone screen's Facebook
                // button.
                startActivityForResult(LoginPhoneActivity.createIntent(this, title, source, true), 200);
                break;
            case R.id.cancel:
            case R.id.coordinator_layout:
                onBackPressed();
                break;
        }
    }

    public static void requestFacebookProfile(LoginFacebookActivity activity, AccessToken token) {
        // The progress dialog appears before the asynchronous Graph call starts.
        activity.showVersionDialog(activity.getString(R.string.login_progress), false);
        GraphRequest graphRequest = GraphRequest.newMeRequest(token,
                new FacebookGraphCallback(activity, token));
        Bundle parameters = new Bundle();
        // Limits the me request to the fields CommonUtils lists; the response goes to
        // FacebookGraphCallback along with the token.
        parameters.putString("fields", CommonUtils.getFacebookProfileFields());
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    public static void postFacebookLogin(LoginFacebookActivity activity, String token, JSONObject fbData) {
        // The source extra read in onCreate is sent together with the token and the profile JSON.
        CommonUtils.facebookLogin(activity.source, token, fbData, new LoginResultCallback(activity));
    }

    // Accessors for the login callbacks. isActivityDestroyed tells whether the activity is
    // already destroyed (callbacks then leave dialogs, toasts and stats alone).
    public static boolean isActivityDestroyed(LoginFacebookActivity activity) {
        return activity.destroyed;
    }
}
