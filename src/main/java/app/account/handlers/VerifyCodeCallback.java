/*
 * Holds a FirstLoginPhoneActivity for the verify code button's callback. It declares no methods of
 * its own.
 */
package app.account.handlers;

import com.community.app.views.account.FirstLoginPhoneActivity;
import com.xb.topnews.widget.VerifyCodeButton;

public class VerifyCodeCallback implements VerifyCodeButton.Callback {
	public final FirstLoginPhoneActivity activity;

	public VerifyCodeCallback(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}
}
