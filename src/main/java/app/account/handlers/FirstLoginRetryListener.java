/*
 * Positive button handler of the Facebook retry dialog: a tap starts the Facebook login again
 * through loginWithFacebookFor on the activity held by the FirstLoginFacebookLoginCallback.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

public class FirstLoginRetryListener implements DialogInterface.OnClickListener {

    public final FirstLoginFacebookLoginCallback holder;

    public FirstLoginRetryListener(FirstLoginFacebookLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginActivity.loginWithFacebookFor(holder.activity);
    }

}
