/*
 * Confirm listener that marks the activity as accepted when the user accepts. Rejecting leaves
 * that state unchanged.
 */
package app.account.handlers;

import com.community.app.views.account.FirstLoginPhoneActivity;

import app.remoteconfig.ConfirmHelper;

public class PhoneVerifyListener implements ConfirmHelper.Listener {
	public final FirstLoginPhoneActivity activity;

	public PhoneVerifyListener(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccept() {
		FirstLoginPhoneActivity.setAccepted(activity, true);
	}

	@Override
	public void onReject() {
	}
}
