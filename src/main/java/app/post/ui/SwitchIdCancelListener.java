/*
 * When the switch-identity dialog is cancelled while the popup is still open, cancels the popup's
 * pending request, if there is one, and clears the reference.
 */
package app.post.ui;

import android.content.DialogInterface;

public class SwitchIdCancelListener implements DialogInterface.OnCancelListener {
	public final SwitchIdPopup owner;

	public SwitchIdCancelListener(SwitchIdPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (SwitchIdPopup.isDismissed(this.owner)) {
			return;
		}
		if (SwitchIdPopup.getRequest(this.owner) != null) {
			SwitchIdPopup.getRequest(this.owner).cancel();
			SwitchIdPopup.setRequest(this.owner, null);
		}
	}
}
