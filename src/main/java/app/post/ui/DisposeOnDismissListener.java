/*
 * On dismiss of a JoinBaDialog, flags it finished and disposes its subscription, then clears the
 * field so later dismisses skip the dispose.
 */
package app.post.ui;

import android.content.DialogInterface;

public class DisposeOnDismissListener implements DialogInterface.OnDismissListener {
	JoinBaDialog owner;

	public DisposeOnDismissListener(JoinBaDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.finished = true;
		if (null != owner.subscription) {
			owner.subscription.dispose();
			owner.subscription = null;
		}
	}
}
