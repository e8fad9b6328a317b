/*
 * Builds the login screen's intent by passing the context and uuid straight on to
 * LoginFacebookLauncher; nothing is kept.
 */
package app.base.login;

import android.content.Context;
import android.content.Intent;

/** Opens the login screen. */
public final class LoginHelper {

    private LoginHelper() {
    }

    /** See {@link app.ui.LoginFacebookLauncher#createLoginIntent}. */
    public static Intent createLoginIntent(Context context, String uuid) {
        return app.ui.LoginFacebookLauncher.createLoginIntent(context, uuid);
    }
}
