/*
 * Opens the login problem dialog on the held FirstLoginPhoneActivity whenever the dialog this
 * listener is attached to is cancelled; the dialog argument is unused.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class PhoneRetryCancelListener implements DialogInterface.OnCancelListener {
    public final FirstLoginPhoneActivity activity;

    public PhoneRetryCancelListener(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FirstLoginPhoneActivity.showLoginProblemDialog(activity);
    }
}
