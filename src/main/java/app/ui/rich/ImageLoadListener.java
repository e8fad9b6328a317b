/*
 * Receives Fresco request callbacks for a RichImageView's tall-image request. On success it posts
 * an ImageLoadTask with the request's source URI to the main thread. Failures are ignored, so the
 * container keeps whatever it already shows.
 */
package app.ui.rich;

import android.os.Handler;
import android.os.Looper;

public class ImageLoadListener extends com.facebook.imagepipeline.listener.BaseRequestListener {
    /**
     * This listener instance is also the tag on the view's container, so the task can tell whether
     * its result is still wanted.
     */
    public final RichImageView view;

    public ImageLoadListener(RichImageView richImageView) {
        this.view = richImageView;
    }

    @Override
    public void onRequestSuccess(com.facebook.imagepipeline.request.ImageRequest request, String requestId, boolean isPrefetch) {
        String imagePath = request.getSourceUri().toString();
        // The container must be updated on the main thread
        new Handler(Looper.getMainLooper()).post(new ImageLoadTask(this, imagePath));
    }

    @Override
    public void onRequestFailure(com.facebook.imagepipeline.request.ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
    }
}
