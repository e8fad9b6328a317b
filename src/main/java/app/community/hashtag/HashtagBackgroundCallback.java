/*
 * Turns a loaded image into the app bar background of the hashtag posts screen, center-cropped to
 * the bar's current width and height. A failed load is ignored, leaving the existing background in
 * place.
 */
package app.community.hashtag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.util2.AppUtils;
import app.util.BitmapCallback;

public class HashtagBackgroundCallback implements BitmapCallback {
    public final HashtagPostsActivity activity;

    public HashtagBackgroundCallback(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapFailed() {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Skips a null bitmap and an activity that is finishing or destroyed, so no view of a
        // closed screen is touched.
        if (bitmap != null && !HashtagPostsActivity.isFinishedOrDestroyed(this.activity)) {
            // The size is read when the bitmap arrives, so the crop matches the bar's size at that
            // moment.
            int width = HashtagPostsActivity.getAppBarLayout(this.activity).getWidth();
            int height = HashtagPostsActivity.getAppBarLayout(this.activity).getHeight();
            BitmapDrawable backgroundDrawable = new BitmapDrawable(AppUtils.centerCropBitmap(bitmap, width, height));
            HashtagPostsActivity.getAppBarLayout(this.activity).setBackground(backgroundDrawable);
        }
    }
}
