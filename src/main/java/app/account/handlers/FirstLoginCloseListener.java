package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

/**
 * Clicking this button starts Google sign-in for the activity. It does not only close the dialog.
 */
public class FirstLoginCloseListener implements DialogInterface.OnClickListener {

    public final FirstLoginActivity activity;

    public FirstLoginCloseListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginActivity.signInWithGoogleFor(activity);
    }
}
