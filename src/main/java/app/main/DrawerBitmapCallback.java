/*
 * Bitmap callback that blurs a loaded bitmap into the drawer's background, sized to the logged-in
 * view. A failed load does nothing.
 */
package app.main;

import android.graphics.Bitmap;

import com.community.app.views.HomeDrawerView;

import app.util.BitmapCallback;

public class DrawerBitmapCallback implements BitmapCallback {
	public final HomeDrawerView drawer;

	public DrawerBitmapCallback(HomeDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap or a detached drawer returns here, so sizes are never read while the
		// drawer is detached.
		if (bitmap == null || !HomeDrawerView.isAttached(drawer)) {
			return;
		}
		int width = HomeDrawerView.getLoggedInView(drawer).getWidth();
		int height = HomeDrawerView.getLoggedInView(drawer).getHeight();
		HomeDrawerView.setBlurredBackgroundFor(drawer, bitmap, width, height);
	}

	@Override
	public void onBitmapFailed() {
	}
}
