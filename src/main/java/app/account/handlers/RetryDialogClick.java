/*
 * Dialog click listener that calls LoginPhoneActivity.retry for the held activity and then
 * dismisses the dialog.
 */
package app.account.handlers;

import android.content.DialogInterface;

import com.community.app.views.account.LoginPhoneActivity;

public class RetryDialogClick implements DialogInterface.OnClickListener {
	public final LoginPhoneActivity activity;

	public RetryDialogClick(LoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		LoginPhoneActivity.retry(activity);
		dialog.dismiss();
	}
}
