package app.main;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.community.app.views.MainTabActivity;

/**
 * Waits for the first global layout pass of a view, then runs the
 * activity's startup tasks after a delay.
 */
public class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public boolean laidOut;
	public final View view;
	public final MainTabActivity activity;

	public OneShotLayoutListener(MainTabActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		this.laidOut = false;
	}

	@Override
	public void onGlobalLayout() {
		// Later layout passes return here, so the startup task is posted at most once.
		if (laidOut) {
			return;
		}
		laidOut = true;
		// removeOnGlobalLayoutListener exists from API 16; older versions only have
		// removeGlobalOnLayoutListener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		// Startup tasks run 6000 ms, six seconds, after the first layout.
		view.postDelayed(new DelayedRefreshTask(this), 6000);
	}
}
