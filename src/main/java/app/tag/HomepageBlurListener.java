/*
 * Receives the tag homepage's cover bitmap, center-crops it to the header's current size and sets
 * it as the header background; failures are ignored.
 */
package app.tag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.community.app.views.tag.TagHomepageActivity;

import app.common.util.CommonUtils;
import app.util.BitmapCallback;

public class HomepageBlurListener implements BitmapCallback {
    public final TagHomepageActivity activity;

    public HomepageBlurListener(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapFailed() {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null && !TagHomepageActivity.isHideCover(activity)) {
            // Uses the header's laid-out width and height, so the crop matches the header's size
            // at delivery time.
            int w = TagHomepageActivity.getHeaderLayout(activity).getWidth();
            int h = TagHomepageActivity.getHeaderLayout(activity).getHeight();
            // The flag is set before cropping, so only the first non-null bitmap is applied and
            // later deliveries are ignored.
            TagHomepageActivity.setHideCover(activity, true);
            Bitmap cropBitmap = CommonUtils.centerCropBitmap(bitmap, w, h);
            BitmapDrawable drawable = new BitmapDrawable(cropBitmap);
            TagHomepageActivity.getHeaderLayout(activity).setBackground(drawable);
        }
    }

}
