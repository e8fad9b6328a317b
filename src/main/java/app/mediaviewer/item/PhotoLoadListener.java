/*
 * Fresco controller listener for a PhotoFragment. When the final image arrives it switches very
 * tall images to software drawing and gives the PhotoDraweeView the image size. It then fits
 * images more than twice as tall as wide to the view width and reports success and load time to a
 * MediasViewerActivity host. On failure it reports only the failure and the load time.
 */
package app.mediaviewer.item;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.community.app.views.mediaviewer.MediasViewerActivity;

public class PhotoLoadListener extends com.facebook.drawee.controller.BaseControllerListener {

    public final PhotoFragment fragment;

    public PhotoLoadListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // A null imageInfo skips all handling, including the success report.
        final com.facebook.imagepipeline.image.ImageInfo info = (com.facebook.imagepipeline.image.ImageInfo) imageInfo;

        if (info != null && PhotoFragment.getPhotoView(fragment) != null) {
            if (info.getHeight() > 2048) {
                // draw very tall images in software
                PhotoFragment.getPhotoView(fragment).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Gives the zoom attacher the real image size so its display rect matches the picture.
            PhotoFragment.getPhotoView(fragment).update(info.getWidth(), info.getHeight());

            // Example: 500x1200 qualifies because 1200 > 1000; 600x1100 does not.
            if (info.getHeight() > info.getWidth() * 2 && info.getWidth() > 0 && info.getHeight() > 0) {

                if (PhotoFragment.getPhotoView(fragment).getWidth() != 0) {
                    PhotoFragment.fitToWidth(fragment, info.getWidth());
                } else {
                    // not laid out yet: remember the width so the fit is applied again on layout
                    PhotoFragment.setImageWidth(fragment, info.getWidth());
                    PhotoFragment.fitToWidth(fragment, info.getWidth());
                }
            }

            final long loadElapsed = System.currentTimeMillis() - PhotoFragment.getLoadStartTime(fragment);
            if (fragment.getActivity() instanceof MediasViewerActivity) {
                ((MediasViewerActivity) fragment.getActivity()).onMediaEvent(PhotoFragment.getImageUrl(fragment), true, loadElapsed);
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Failures are reported whether or not the view exists.
        final long loadElapsed = System.currentTimeMillis() - PhotoFragment.getLoadStartTime(fragment);
        if (fragment.getActivity() instanceof MediasViewerActivity) {
            ((MediasViewerActivity) fragment.getActivity()).onMediaEvent(PhotoFragment.getImageUrl(fragment), false, loadElapsed);
        }
    }
}
