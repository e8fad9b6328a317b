/*
 * Cancel listener for the Facebook retry dialog built by FirstLoginFacebookLoginCallback.
 * Cancelling that dialog shows the login problem dialog for the activity the callback holds.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

public class FirstLoginCancelListener implements DialogInterface.OnCancelListener {

    public final FirstLoginFacebookLoginCallback holder;

    public FirstLoginCancelListener(FirstLoginFacebookLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FirstLoginActivity.showLoginProblemDialogFor(holder.activity);
    }

}
