/*
 * Runnable that focuses the activity's phone input and asks the input method manager to show the
 * soft keyboard for it, with no extra show flags.
 */
package app.account.handlers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class FocusPhoneInputTask implements Runnable {
	public final FirstLoginPhoneActivity activity;

	public FocusPhoneInputTask(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FirstLoginPhoneActivity.getPhoneInput(activity).requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(FirstLoginPhoneActivity.getPhoneInput(activity), 0);
	}
}
