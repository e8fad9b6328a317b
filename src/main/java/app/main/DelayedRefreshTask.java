/*
 * Runnable that starts the main activity's startup tasks. It reaches the activity through the
 * OneShotLayoutListener that holds it.
 */
package app.main;

import com.community.app.views.MainTabActivity;

public class DelayedRefreshTask implements Runnable {
	public final OneShotLayoutListener owner;

	public DelayedRefreshTask(OneShotLayoutListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MainTabActivity.triggerStartupTasks(owner.activity);
	}
}
