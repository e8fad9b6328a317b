/*
 * Handles the request that sends a verification code to a phone number for
 * FirstLoginPhoneActivity. On success it starts the code button's countdown and records that a
 * code was sent to this phone. On failure it re-enables the send button, shows the error and
 * counts failures.
 */
package app.account.handlers;

import android.text.TextUtils;

import com.community.app.views.account.FirstLoginPhoneActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class PhoneRegisterCallback implements RequestCallback {
	/**
	 * The number the code was sent to, stored on the activity on success.
	 */
	public final String phone;
	public final FirstLoginPhoneActivity owner;

	@Override
	public void onSuccess(Object obj) {
		EmptyResult response = (EmptyResult) obj;
		if (!FirstLoginPhoneActivity.isActivityDestroyed(owner)) {
			FirstLoginPhoneActivity.getCodeButton(owner).startCountdown();
		}
		// Unlike the countdown, these updates run even when the activity is destroyed.
		owner.dismissVersionDialog();
		FirstLoginPhoneActivity.setCodeSent(owner, true);
		FirstLoginPhoneActivity.setInputEnabled(owner, true);
		FirstLoginPhoneActivity.setSentPhone(owner, phone);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		if (!FirstLoginPhoneActivity.isActivityDestroyed(owner)) {
			owner.dismissVersionDialog();
			FirstLoginPhoneActivity.getSendButton(owner).setEnabled(true);
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastHelper.showError(owner, errorMsg, 0);
			} else {
				ToastHelper.showDefaultToast(owner, R.string.str_connect_error_text, 0);
			}
			FirstLoginPhoneActivity firstLoginPhoneActivity = owner;
			FirstLoginPhoneActivity.setFailCount(firstLoginPhoneActivity, FirstLoginPhoneActivity.getFailCount(firstLoginPhoneActivity) + 1);
			// If the count starts at 0, the first failure makes it 1 and only shows a toast. The
			// second makes it 2 and calls onTooManyFailures, as does every later failure.
			if (FirstLoginPhoneActivity.getFailCount(owner) >= 2) {
				FirstLoginPhoneActivity.onTooManyFailures(owner);
			}
		}
		// Input is re-enabled on every error, whether or not the activity is destroyed.
		FirstLoginPhoneActivity.setInputEnabled(owner, true);
	}

	public PhoneRegisterCallback(FirstLoginPhoneActivity owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}
}
