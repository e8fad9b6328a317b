/*
 * Dialog click listener that only dismisses the dialog. The LoginPhoneActivity passed to the
 * constructor is not kept.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.LoginPhoneActivity;

public class LoginPhoneDismissDialogClick implements DialogInterface.OnClickListener {
	public LoginPhoneDismissDialogClick(LoginPhoneActivity loginPhoneActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
