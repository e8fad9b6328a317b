/*
 * Sets a loaded bitmap as the background of the tag posts header view, center-cropped to that
 * view's current width and height. A null bitmap, a destroyed activity or a failed load changes
 * nothing.
 */
package app.tag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.community.app.views.tag.TagPostsActivity;

import app.util.BitmapCallback;
import app.util2.AppUtils;

public class TagPostsBackgroundCallback implements BitmapCallback {

    public final TagPostsActivity activity;

    public TagPostsBackgroundCallback(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null || TagPostsActivity.isDestroyed(activity)) {
            return;
        }

        // The size is read when the bitmap arrives, so the crop matches the view as it is laid out
        // at that moment.
        int dstWidth = TagPostsActivity.getBackgroundView(activity).getWidth();
        int dstHeight = TagPostsActivity.getBackgroundView(activity).getHeight();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(
                AppUtils.centerCropBitmap(bitmap, dstWidth, dstHeight));
        TagPostsActivity.getBackgroundView(activity).setBackground(bitmapDrawable);
    }

    @Override
    public void onBitmapFailed() {
    }
}
