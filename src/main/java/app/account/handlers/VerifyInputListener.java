/*
 * Holds a LoginPhoneActivity for the verify code input's password listener. It declares no methods
 * of its own.
 */
package app.account.handlers;

import com.community.app.views.account.LoginPhoneActivity;
import com.community.app.views.account.VerifyCodeInputLayout;

public class VerifyInputListener implements VerifyCodeInputLayout.OnPasswordInputListener {
	public final LoginPhoneActivity activity;

	public VerifyInputListener(LoginPhoneActivity activity) {
		this.activity = activity;
	}
}
