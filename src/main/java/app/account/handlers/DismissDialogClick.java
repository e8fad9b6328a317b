/*
 * Dialog click listener that only dismisses the dialog. The activity passed to the constructor is
 * not kept.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class DismissDialogClick implements DialogInterface.OnClickListener {
	public DismissDialogClick(FirstLoginPhoneActivity firstLoginPhoneActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
