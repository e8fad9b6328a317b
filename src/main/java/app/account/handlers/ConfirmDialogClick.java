/*
 * Dialog click listener that passes the confirm choice to
 * FirstLoginPhoneActivity.handleDialogConfirm for the held activity, then dismisses the dialog.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class ConfirmDialogClick implements DialogInterface.OnClickListener {
	public final FirstLoginPhoneActivity activity;

	public ConfirmDialogClick(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		FirstLoginPhoneActivity.handleDialogConfirm(activity);
		dialog.dismiss();
	}
}
