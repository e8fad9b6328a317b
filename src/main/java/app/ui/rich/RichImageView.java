/*
 * Shows a rich-content image using the medium size, then small, then origin. An ordinary image
 * goes into a SimpleDraweeView sized by its ratio. An image more than five times as tall as it is
 * wide goes into a LargeImageView added with the display width instead. For that case the file is
 * only prefetched to Fresco's disk cache with an ImageLoadListener attached, and that listener's
 * ImageLoadTask fills the container later on the main thread. Each branch removes and drops the
 * other branch's child, so after a bind at most one of the two is attached.
 */
package app.ui.rich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.rich.RichImageContent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import app.shared.common.util.image.ImageUtils;
import app.ui.common.LargeImageView;
import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;

public class RichImageView extends FrameLayout {

    public SimpleDraweeView imageView;

    public RichImageView(@NonNull Context context) {
        super(context);
    }

    public LargeImageView container;

    /**
     * Static accessor used by ImageLoadTask. It returns null when the view has never been bound as
     * a tall image, or was last bound as a regular one.
     */
    public static LargeImageView getContainer(RichImageView richImageView) {
        return richImageView.container;
    }

    public void bindImage(RichImageContent richImageContent) {
        RichImage richImage = richImageContent.getData();
        if (richImage == null) {
            setVisibility(View.GONE);
            return;
        }
        RichImage.ImageMeta imageMeta = richImage.getMedium();
        if (imageMeta == null) {
            imageMeta = richImage.getSmall();
        }
        if (imageMeta == null) {
            imageMeta = richImage.getOrigin();
        }
        if (imageMeta == null) {
            setVisibility(View.GONE);
            return;
        }

        // For example, an image 500 wide by 3000 tall takes the tall branch (ratio 6), while one
        // 1000 by 750 takes the drawee branch.
        setVisibility(View.VISIBLE);
        // Very tall images go into the large image container instead of a drawee view
        if (imageMeta.getW() > 0 && imageMeta.getH() > 0 && imageMeta.getH() / imageMeta.getW() > 5) {
            if (imageView != null) {
                removeView(imageView);
                imageView = null;
            }
            if (container == null) {
                container = new LargeImageView(getContext());
                Logger.addView(getResources().getDisplayMetrics().widthPixels, -2, this, container);
            } else {
                // A reused container is emptied before the new load, so the previous image does
                // not stay visible while the prefetch runs.
                container.removeAllViews();
            }
            // The request carries an ImageLoadListener, so the result reaches the container
            // through ImageLoadTask rather than a drawee. The container is tagged with the
            // listener it waits for, so a late result of an earlier request is not shown.
            ImageLoadListener loadListener = new ImageLoadListener(this);
            container.setTag(loadListener);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageMeta.getUrl()));
            builder.setRequestListener(loadListener);
            com.facebook.imagepipeline.request.ImageRequest imageRequest = builder.build();
            // Only a disk prefetch is requested here and nothing is decoded. A failed request
            // reaches onRequestFailure, which does nothing, so the container stays empty.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        } else {
            if (container != null) {
                // Dropping the reference makes getContainer return null, which stops any pending
                // ImageLoadTask from the tall branch.
                removeView(container);
                container = null;
            }
            if (imageView == null) {
                imageView = new SimpleDraweeView(getContext());
                imageView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#f7f7f7")));
                imageView.getHierarchy().setFailureImage(R.drawable.draweeview_overlay_failure);
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                Logger.addView(-1, -2, this, imageView);
            }
            // A 1200 by 800 image gives a ratio of 1.5. Missing sizes use 1.79.
            if (imageMeta.getW() > 0 && imageMeta.getH() > 0) {
                float ratio = imageMeta.getW() / (float) imageMeta.getH();
                imageView.setAspectRatio(ratio);
            } else {
                imageView.setAspectRatio(1.79f);
            }
            ImageUtils.loadImage(imageView, imageMeta.getUrl(), true, true, 0, 0);
        }
    }
}
