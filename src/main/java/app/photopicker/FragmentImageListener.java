/*
 * A Fresco listener on a PhotoFragment's image. Once the final image arrives, it gives the
 * zoomable view the image's pixel size. For an image more than twice as tall as it is wide, it
 * also zooms the view to fit the image's width. If the view has no width yet, the image width is
 * also stored in the fragment so that ResizeLayoutListener can apply the fit after layout. Load
 * failures are ignored.
 */
package app.photopicker;

import android.graphics.drawable.Animatable;
import android.view.View;

public class FragmentImageListener extends com.facebook.drawee.controller.BaseControllerListener {

    public final PhotoFragment fragment;

    public FragmentImageListener(PhotoFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        com.facebook.imagepipeline.image.ImageInfo loadedImageInfo = (com.facebook.imagepipeline.image.ImageInfo) imageInfo;
        if (loadedImageInfo != null) {
            // If the fragment has no view yet, the image info is dropped.
            if (PhotoFragment.getPhotoView(fragment) == null) {
            } else {
                // very tall images are drawn in software to avoid exceeding the texture size
                if (loadedImageInfo.getHeight() > 2048) {
                    PhotoFragment.getPhotoView(fragment).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                PhotoFragment.getPhotoView(fragment).update(loadedImageInfo.getWidth(), loadedImageInfo.getHeight());
                // Example: a 500x1200 image qualifies because 1200 > 1000, while a 600x1200 image
                // does not.
                if (loadedImageInfo.getHeight() > loadedImageInfo.getWidth() * 2 && loadedImageInfo.getWidth() > 0 && loadedImageInfo.getHeight() > 0) {
                    if (PhotoFragment.getPhotoView(fragment).getWidth() != 0) {
                        PhotoFragment.fitToWidth(fragment, loadedImageInfo.getWidth());
                    } else {
                        // Width 0 means the view has not been measured yet. Storing the image
                        // width as the fragment's scale makes the layout listener run fitToWidth
                        // again once a real width exists.
                        PhotoFragment.setScale(fragment, loadedImageInfo.getWidth());
                        PhotoFragment.fitToWidth(fragment, loadedImageInfo.getWidth());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
