/*
 * Turns a loaded bitmap into the album homepage app bar background. The bitmap is passed through
 * AppUtils.blurBitmap with 25, 0, 0, then center-cropped to the app bar's current width and height
 * and wrapped in a drawable. A failed load leaves the background unchanged.
 */
package app.album.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.community.app.views.album.AlbumHomepageActivity;

import app.util.BitmapCallback;
import app.util2.AppUtils;

public class AlbumBlurCallback implements BitmapCallback {
    public final AlbumHomepageActivity act;

    public AlbumBlurCallback(AlbumHomepageActivity act) {
        this.act = act;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        // A null bitmap, or isDestroyed(act) returning true, leaves the background unchanged.
        if (bm == null || AlbumHomepageActivity.isDestroyed(act)) return;
        int sdkInt = Build.VERSION.SDK_INT;
        // Falls back to the original bitmap when blurring fails
        Bitmap blurred = AppUtils.blurBitmap(act.getContext(), bm, 25, 0, 0);
        if (blurred != null) bm = blurred;
        // The crop uses the app bar's size at callback time, so the drawable matches the bar as it
        // is laid out when the bitmap arrives.
        BitmapDrawable drawable = new BitmapDrawable(AppUtils.centerCropBitmap(
                bm,
                AlbumHomepageActivity.getAppBar(act).getWidth(),
                AlbumHomepageActivity.getAppBar(act).getHeight()));
        AlbumHomepageActivity.getAppBar(act).setBackground(drawable);
    }

    @Override
    public void onBitmapFailed() {
    }
}
