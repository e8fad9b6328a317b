/*
 * When the recharge popup closes, this marks it dismissed so that later callbacks return early. It
 * then cancels and clears any pending request and closes the check dialog if it is still showing.
 */
package app.post.ui;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final RechargePopup owner;

    public PopupDismissListener(RechargePopup popup) {
        owner = popup;
    }

    @Override
    public void onDismiss() {
        RechargePopup.setDismissed(owner, true);
        if (RechargePopup.getRequest(owner) != null) {
            RechargePopup.getRequest(owner).cancel();
            RechargePopup.setRequest(owner, null);
        }

        if (RechargePopup.getCheckDialog(owner) != null && RechargePopup.getCheckDialog(owner).isShowing()) {
            RechargePopup.getCheckDialog(owner).dismiss();
        }
    }
}
