/*
 * Opens the login problem dialog on the FirstLoginPhoneActivity held by the given
 * FacebookLoginCallback when the Facebook retry dialog is cancelled; the dialog argument is not
 * used.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class FacebookRetryCancelListener implements DialogInterface.OnCancelListener {
    public final FacebookLoginCallback callback;

    public FacebookRetryCancelListener(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FirstLoginPhoneActivity.showLoginProblemDialog(callback.activity);
    }
}
