/*
 * A dialog click listener that ignores which button was pressed and leaves the dialog as it is,
 * restarting Google sign-in through the static FirstLoginActivity.signInWithGoogleFor for its
 * stored activity.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginActivity;

/**
 * Clicking this button starts Google sign-in for the activity.
 */
public class FirstLoginGoogleRetryListener implements DialogInterface.OnClickListener {

    public final FirstLoginActivity activity;

    public FirstLoginGoogleRetryListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FirstLoginActivity.signInWithGoogleFor(activity);
    }
}
