/*
 * Controller listener that gives a PhotoFragment the same final-image handling as
 * PhotoLoadListener: a software layer above 2048 px, a size update, and a fit to width for images
 * over twice as tall as wide. It reports nothing to the activity and ignores failures.
 */
package app.mediaviewer.item;

import android.graphics.drawable.Animatable;
import android.view.View;

public class PhotoSizeListener extends com.facebook.drawee.controller.BaseControllerListener {

    public final PhotoFragment fragment;

    public PhotoSizeListener(PhotoFragment photoFragment) {
        fragment = photoFragment;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The cast assumes Fresco ImageInfo; a null value skips all handling.
        com.facebook.imagepipeline.image.ImageInfo info = (com.facebook.imagepipeline.image.ImageInfo) imageInfo;

        if (info != null && PhotoFragment.getPhotoView(fragment) != null) {
            if (info.getHeight() > 2048) {
                // draw very tall images in software
                PhotoFragment.getPhotoView(fragment).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            PhotoFragment.getPhotoView(fragment).update(info.getWidth(), info.getHeight());

            // Example: 400x1000 qualifies because 1000 > 800; 500x900 does not.
            if (info.getHeight() > info.getWidth() * 2 && info.getWidth() > 0 && info.getHeight() > 0) {

                if (PhotoFragment.getPhotoView(fragment).getWidth() != 0) {
                    PhotoFragment.fitToWidth(fragment, info.getWidth());
                } else {
                    // not laid out yet: remember the width so the fit is applied again on layout
                    PhotoFragment.setImageWidth(fragment, info.getWidth());
                    PhotoFragment.fitToWidth(fragment, info.getWidth());
                }
            }
        }
    }

    /**
     * Failures leave the view as the hierarchy shows it; nothing is reported.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
