package modules.common.core.login;

import android.content.Context;
import android.content.Intent;

import app.ui.LoginFacebookLauncher;

/**
 * Intent to the login screen, under the name the post detail uses (LoginFacebookLauncher's).
 */
public class LoginLauncher {

    public static Intent createLoginIntent(Context context, String uuid) {
        return LoginFacebookLauncher.createLoginIntent(context, uuid);
    }
}
