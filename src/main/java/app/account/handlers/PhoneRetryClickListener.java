/*
 * Calls retryGoogleLogin on the held FirstLoginPhoneActivity when the dialog this listener is
 * attached to is clicked; it does not check which button was pressed.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class PhoneRetryClickListener implements DialogInterface.OnClickListener {
    public final FirstLoginPhoneActivity activity;

    public PhoneRetryClickListener(FirstLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginPhoneActivity.retryGoogleLogin(activity);
    }
}
