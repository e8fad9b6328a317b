package app.account.handlers;

import android.os.Handler;
import android.os.Message;

import com.community.app.views.account.FirstLoginPhoneActivity;

public class VisibilityHandler extends Handler {
	public final FirstLoginPhoneActivity activity;

	public VisibilityHandler(FirstLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int i = msg.what;
		// Showing the hint queues its own hide 3000 ms later. setVisibility(0) is View.VISIBLE and
		// 8 is View.GONE.
		if (i == FirstLoginPhoneActivity.MSG_SHOW_HINT) {
			FirstLoginPhoneActivity.getHintView(activity).setVisibility(0);
			FirstLoginPhoneActivity.getHintHandler(activity).sendEmptyMessageDelayed(FirstLoginPhoneActivity.MSG_HIDE_HINT, 3000);
		} else if (i == FirstLoginPhoneActivity.MSG_HIDE_HINT) {
			FirstLoginPhoneActivity.getHintView(activity).setVisibility(8);
		}
	}
}
