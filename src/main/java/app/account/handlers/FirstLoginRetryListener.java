package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

/**
 * The retry dialog's positive button starts Facebook login again for the same activity.
 */
public class FirstLoginRetryListener implements DialogInterface.OnClickListener {

    public final FacebookLoginCallback3 holder;

    public FirstLoginRetryListener(FacebookLoginCallback3 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginActivity.loginWithFacebookFor(holder.activity);
    }

}
