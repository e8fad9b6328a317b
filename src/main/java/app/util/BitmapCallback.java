package app.util;

import android.graphics.Bitmap;

/** Receives the result of loading one image as a bitmap. */
public interface BitmapCallback {

    /** The decoded bitmap; it may be recycled once this returns, so copy it to keep it. */
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();
}
