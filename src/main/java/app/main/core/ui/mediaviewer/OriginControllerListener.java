package app.main.core.ui.mediaviewer;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.mediaviewer.item.PhotoFragment;

/**
 * Load of a photo page's original image (the viewer's "show original" button): once it is set
 * the zoomable view takes the original's size, very tall originals are drawn in software, and the
 * page counts the original as its current url.
 */
public class OriginControllerListener extends BaseControllerListener<ImageInfo> {

    public final PhotoFragment fragment;

    public OriginControllerListener(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
        if (info == null || PhotoFragment.getPhotoView(fragment) == null) {
            return;
        }
        if (info.getHeight() > 2048) {
            PhotoFragment.getPhotoView(fragment).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        PhotoFragment.getPhotoView(fragment).update(info.getWidth(), info.getHeight());
        fragment.currentUrl = fragment.originUrl;
    }
}
