/*
 * Cancel listener for a FirstLoginActivity dialog: cancelling it, for example with the back key,
 * opens the activity's login problem dialog through showLoginProblemDialogFor.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

public class FirstLoginBackListener implements DialogInterface.OnCancelListener {

    public final FirstLoginActivity activity;

    public FirstLoginBackListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FirstLoginActivity.showLoginProblemDialogFor(activity);
    }
}
