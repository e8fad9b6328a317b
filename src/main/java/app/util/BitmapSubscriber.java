/*
 * Adapts a Fresco bitmap subscription to a BitmapCallback: a result carrying a bitmap goes to
 * onBitmapLoaded, while a null bitmap or a failed data source both go to onBitmapFailed.
 */
package app.util;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/** Passes the bitmap of a finished image request, or its failure, to a {@link BitmapCallback}. */
public class BitmapSubscriber extends BaseBitmapDataSubscriber {

    public final BitmapCallback callback;

    public BitmapSubscriber(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // With no callback every result is dropped, so a request may run with nobody listening.
        if (callback == null) {
            return;
        }
        if (bitmap != null) {
            // The bitmap is only lent for this call, so the callback must copy it to keep it.
            callback.onBitmapLoaded(bitmap);
        } else {
            callback.onBitmapFailed();
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (callback != null) {
            callback.onBitmapFailed();
        }
    }
}
