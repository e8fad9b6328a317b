/*
 * Sets a loaded bitmap, center-cropped to the app bar's current size, as the BA homepage app bar
 * background, but only while the homepage data has not loaded.
 */
package app.ba.feed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.community.app.views.ba.BaHomepageActivity;

import app.util2.AppUtils;
import app.util.BitmapCallback;

public class BaHomepageBackgroundCallback implements BitmapCallback {

    public final BaHomepageActivity activity;

    public BaHomepageBackgroundCallback(BaHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap b) {
        // A null bitmap, or page data that has already loaded, leaves the background unchanged.
        if (b != null && !BaHomepageActivity.isDataLoaded(activity)) {
            // The crop target is the bar's size when the bitmap arrives.
            int w = BaHomepageActivity.getAppBarLayout(activity).getWidth();
            int h = BaHomepageActivity.getAppBarLayout(activity).getHeight();
            BitmapDrawable bd = new BitmapDrawable(AppUtils.centerCropBitmap(b, w, h));
            BaHomepageActivity.getAppBarLayout(activity).setBackground(bd);
        }
    }

    @Override
    public void onBitmapFailed() {

    }
}
