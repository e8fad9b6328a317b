/*
 * When the SwitchIdPopup's popup window is dismissed, marks the owner dismissed, cancels and
 * clears any pending request, and closes the owner's dialog if it is still showing. The owner's
 * listener gets onCancel only when no load is in progress, so a dismissal during loading reports
 * no cancel.
 */
package app.post.ui;

import android.widget.PopupWindow;

public class SwitchIdPopupDismissListener implements PopupWindow.OnDismissListener {

    public final SwitchIdPopup owner;

    public SwitchIdPopupDismissListener(SwitchIdPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        SwitchIdPopup.setDismissed(owner, true);
        if (SwitchIdPopup.getRequest(owner) != null) {
            SwitchIdPopup.getRequest(owner).cancel();
            SwitchIdPopup.setRequest(owner, null);
        }
        if (SwitchIdPopup.getDialog(owner) != null && SwitchIdPopup.getDialog(owner).isShowing()) {
            SwitchIdPopup.getDialog(owner).dismiss();
        }
        if (!SwitchIdPopup.isLoading(owner) && SwitchIdPopup.getListener(owner) != null) {
            SwitchIdPopup.getListener(owner).onCancel();
        }
    }
}
