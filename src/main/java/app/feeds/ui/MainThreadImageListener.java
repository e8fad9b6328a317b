/*
 * Image-pipeline request listener that hands a successful image request over to the main thread.
 * It takes the request's source URI as a path and posts an ImageSetTask that updates the target's
 * placeholder view.
 */
package app.feeds.ui;

import android.os.Handler;
import android.os.Looper;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class MainThreadImageListener extends BaseRequestListener {

    public final PostMediaView target;

    public MainThreadImageListener(PostMediaView target) {
        this.target = target;
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String id, boolean isPrefetch) {
        // The source URI's string form is the key ImageSetTask uses for the cache lookup or bitmap
        // load.
        String path = request.getSourceUri().toString();
        // Listener callbacks may arrive off the main thread, so view updates are posted to the
        // main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ImageSetTask(this, path));
    }

    @Override
    public void onRequestFailure(ImageRequest request, String id, Throwable o, boolean isPrefetch) {

    }
}
