package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.LoginPhoneActivity;

public class DismissDialogClick2 implements DialogInterface.OnClickListener {
	public DismissDialogClick2(LoginPhoneActivity loginPhoneActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		// Any button just closes the dialog; nothing else changes.
		dialog.dismiss();
	}
}
