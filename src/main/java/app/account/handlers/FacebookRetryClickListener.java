/*
 * Retries the Facebook login on the FirstLoginPhoneActivity held by the given
 * FacebookLoginCallback when the retry dialog's positive button is tapped; dialog and which are
 * ignored.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class FacebookRetryClickListener implements DialogInterface.OnClickListener {
    public final FacebookLoginCallback callback;

    public FacebookRetryClickListener(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginPhoneActivity.retryFacebookLogin(callback.activity);
    }
}
