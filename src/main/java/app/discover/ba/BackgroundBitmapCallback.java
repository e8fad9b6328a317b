/*
 * Sets a loaded bitmap as the homepage app bar's background, center-cropped to the bar's current
 * width and height.
 */
package app.discover.ba;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.BitmapCallback;
import app.util2.AppUtils;

/**
 * 背景图设置回调
 */
public class BackgroundBitmapCallback implements BitmapCallback {

    public final BaHomepageFragment owner;

    public BackgroundBitmapCallback(BaHomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap or a detached fragment leaves the background as it was. Load failures are
        // ignored too.
        if (bitmap != null && owner.isAdded()) {
            final int width = BaHomepageFragment.appBarOf(owner).getWidth();
            final int height = BaHomepageFragment.appBarOf(owner).getHeight();
            Bitmap background = AppUtils.centerCropBitmap(bitmap, width, height);
            BitmapDrawable drawable = new BitmapDrawable(background);
            BaHomepageFragment.appBarOf(owner).setBackground(drawable);
        }
    }

    @Override
    public void onBitmapFailed() {
        // Do nothing.
    }

}
