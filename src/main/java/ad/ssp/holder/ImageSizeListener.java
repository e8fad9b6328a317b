/*
 * Fresco controller listener that caps a VAST holder's picture at the holder's frame once the
 * final image arrives. Only onFinalImageSet acts; every other callback does nothing.
 */
package ad.ssp.holder;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageSizeListener implements ControllerListener {
    public final VastViewHolder holder;
    public final ViewGroup.LayoutParams layoutParams;

    public ImageSizeListener(VastViewHolder holder, ViewGroup.LayoutParams layoutParams) {
        this.holder = holder;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        {
            ImageInfo info = (ImageInfo) imageInfo;
            // Ratio is height over width. Example: a 600x900 image gives 1.5. Against a 1080x608
            // frame (about 0.56) it counts as taller, so the picture is forced to 1080 wide and
            // 608 high.
            float ratio = info.getHeight() / (float) info.getWidth();
            // Images taller than the holder's frame are limited to the frame size
            if (ratio > (float) holder.height / holder.width) {
                ViewGroup.LayoutParams layoutParams = holder.picView.getLayoutParams();
                layoutParams.width = holder.width;
                if (layoutParams.height != holder.height) {
                    layoutParams.height = holder.height;
                    // The layout params passed in at construction are kept at the same height.
                    // Layout is requested again only when the height actually changes, although
                    // the width is always overwritten.
                    this.layoutParams.height = holder.height;
                    holder.picView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        ImageInfo info = (ImageInfo) imageInfo;
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onRelease(String id) {

    }
}
