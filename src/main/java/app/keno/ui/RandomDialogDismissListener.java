/*
 * Dismiss listener installed by RandomCountDialog; it keeps a reference to that dialog but does
 * nothing when the dialog closes.
 */
package app.keno.ui;

import android.content.DialogInterface;

public class RandomDialogDismissListener implements DialogInterface.OnDismissListener {
    public final RandomCountDialog dialog;

    public RandomDialogDismissListener(RandomCountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing to do on dismiss.
    }
}
