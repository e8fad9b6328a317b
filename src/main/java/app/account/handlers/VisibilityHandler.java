/*
 * Handler that shows and hides the activity's hint view in response to two message codes. Any
 * other code is ignored.
 */
package app.account.handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class VisibilityHandler extends Handler {
	public final FirstLoginPhoneActivity activity;

	public VisibilityHandler(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		// Showing the hint queues its own hide 3000 ms later.
		if (what == FirstLoginPhoneActivity.MSG_SHOW_HINT) {
			FirstLoginPhoneActivity.getHintView(activity).setVisibility(View.VISIBLE);
			FirstLoginPhoneActivity.getHintHandler(activity).sendEmptyMessageDelayed(FirstLoginPhoneActivity.MSG_HIDE_HINT, 3000);
		} else if (what == FirstLoginPhoneActivity.MSG_HIDE_HINT) {
			// Repeated shows each queue their own hide, so the earliest queued hide fires first
			// and hides the hint.
			FirstLoginPhoneActivity.getHintView(activity).setVisibility(View.GONE);
		}
	}
}
