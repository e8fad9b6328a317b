/*
 * Image-pipeline request listener for a MediaPageFragment. On success it posts a PreviewImageTask
 * to the main thread with the request's source URI, then reports success and the elapsed load time
 * to the host activity when that is a MediasViewerActivity. On failure it reports only the failure
 * and the elapsed time. Both callbacks do nothing once the fragment is no longer added.
 */
package app.mediaviewer.item;

import android.os.Handler;
import android.os.Looper;

import com.community.app.views.mediaviewer.MediasViewerActivity;

import com.facebook.imagepipeline.listener.BaseRequestListener;

public class GifLoadListener extends BaseRequestListener {

    public final MediaPageFragment fragment;

    public GifLoadListener(MediaPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(com.facebook.imagepipeline.request.ImageRequest request, String callerContext, boolean isFromCache) {
        // The fragment may be detached by the time the request finishes; then nothing is shown or
        // reported.
        if (!fragment.isAdded()) {
            return;
        }

        String actualUrl = request.getSourceUri().toString();

        // Request-listener callbacks are not guaranteed to run on the main thread, so the view
        // update is posted to the main looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new PreviewImageTask(this, actualUrl));

        // Milliseconds from the fragment's recorded load start to now.
        long loadElapsed = System.currentTimeMillis() - MediaPageFragment.getLoadStartTime(fragment);
        if (fragment.getActivity() instanceof MediasViewerActivity) {
            ((MediasViewerActivity) fragment.getActivity()).onMediaEvent(MediaPageFragment.getImageUrl(fragment), true, loadElapsed);
        }
    }

    @Override
    public void onRequestFailure(com.facebook.imagepipeline.request.ImageRequest imageRequest, String id, Throwable throwable, boolean isInstantSubmit) {
        if (!fragment.isAdded()) {
            return;
        }
        long loadElapsed = System.currentTimeMillis() - MediaPageFragment.getLoadStartTime(fragment);
        if (fragment.getActivity() instanceof MediasViewerActivity) {
            ((MediasViewerActivity) fragment.getActivity()).onMediaEvent(MediaPageFragment.getImageUrl(fragment), false, loadElapsed);
        }
    }
}
