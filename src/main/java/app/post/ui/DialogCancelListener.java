/*
 * Cancels the popup's pending request when a dialog is cancelled, unless the popup is already
 * dismissed. Clearing the field keeps PopupDismissListener from cancelling the same request again.
 */
package app.post.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final RechargePopup owner;

    public DialogCancelListener(RechargePopup popup) {
        owner = popup;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (RechargePopup.isDismissed(owner)) {
            return;
        }

        if (RechargePopup.getRequest(owner) != null) {
            RechargePopup.getRequest(owner).cancel();
            RechargePopup.setRequest(owner, null);
        }
    }
}
