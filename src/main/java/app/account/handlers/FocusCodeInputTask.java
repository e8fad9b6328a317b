/*
 * Runnable that focuses the activity's code input and asks the input method manager to show the
 * soft keyboard for it, with no extra show flags.
 */
package app.account.handlers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class FocusCodeInputTask implements Runnable {
	public final FirstLoginPhoneActivity activity;

	public FocusCodeInputTask(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FirstLoginPhoneActivity.getCodeInput(activity).requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(FirstLoginPhoneActivity.getCodeInput(activity), 0);
	}
}
