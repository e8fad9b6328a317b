/*
 * Fragment page that shows one photo in a zoomable PhotoDraweeView loaded through Fresco. onCreate
 * reads the thumbnail, image and origin URLs, and onCreateView builds the view with a fit-centre
 * hierarchy and a global-layout listener. onViewCreated sets a progress indicator when the image
 * is in neither Fresco cache, uses the thumbnail or cachedBitmap as an instant placeholder, and
 * starts the load with a PhotoLoadListener. That listener and ImageLayoutListener call fitToWidth
 * for tall images and share the pending imageWidth field. The MediaViewerItem methods measure the
 * fitted drawable and the zoomed display rect.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.ui.common.CircleProgressDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoFragment extends Fragment implements MediaViewerItem {

    /**
     * Created in onCreateView; the MediaViewerItem methods dereference it and so assume the view
     * exists.
     */
    public PhotoDraweeView photoView;
    /** photoView under the name the viewer activity uses; set with it */
    public PhotoDraweeView draweeView;

    /**
     * URL last given to the controller; isOriginDifferent compares it with originUrl.
     */
    public String currentUrl;
    public String thumbUrl;
    public String imageUrl;
    /**
     * Optional; null or empty means there is no separate origin image.
     */
    public String originUrl;
    public long   loadStartTime;

    /**
     * Becomes the placeholder only when thumbUrl equals imageUrl, and only if set before
     * onViewCreated.
     */
    public Bitmap cachedBitmap;

    /**
     * Pending fit width for a tall image whose view was not yet laid out; 0 means none is pending.
     */
    public int imageWidth = 0;

    /**
     * The view's own X scale as set by the viewer, not the attacher's zoom level.
     */
    @Override
    public float getScale() {
        return photoView.getScaleX();
    }

    @Override
    public void setScaleX(float scale) {
        photoView.setScaleX(scale);
    }

    @Override
    public void setScaleY(float scale) {
        photoView.setScaleY(scale);
    }

    /**
     * Width of the image as drawn fit-centred: intrinsic width times the smaller of the
     * bounds-to-intrinsic ratios. A 1000x2000 drawable with 1080x1920 bounds gives x = 1.08 and y
     * = 0.96, so (int)(1000*0.96) = 960. Returns 0 when there is no drawable.
     */
    @Override
    public int getContentWidth() {
        Drawable drawable = photoView.getDrawable();
        if (drawable != null) {
            // getCurrent resolves a container drawable to the one currently shown.
            drawable = drawable.getCurrent();
        }

        if (drawable != null) {
            final int srcWidth  = drawable.getIntrinsicWidth();
            final int srcHeight = drawable.getIntrinsicHeight();
            float x = drawable.getBounds().width() / (float) srcWidth;
            float y = drawable.getBounds().height() / (float) srcHeight;

            return (int) (srcWidth * (x < y ? x : y));
        }

        return 0;
    }

    /**
     * Same fit-centre scale applied to the height: the 1000x2000 example gives (int)(2000*0.96) =
     * 1920.
     */
    @Override
    public int getContentHeight() {
        Drawable drawable = photoView.getDrawable();
        if (drawable != null) {
            drawable = drawable.getCurrent();
        }

        if (drawable != null) {
            final int srcWidth  = drawable.getIntrinsicWidth();
            final int srcHeight = drawable.getIntrinsicHeight();
            float x = drawable.getBounds().width() / (float) srcWidth;
            float y = drawable.getBounds().height() / (float) srcHeight;

            return (int) (srcHeight * (x < y ? x : y));
        }

        return 0;
    }

    /**
     * True when the zoomed display rect is taller than the view, i.e. the photo can pan
     * vertically; a null rect counts as not overflowing.
     */
    @Override
    public boolean isOverflowingHeight() {
        RectF rect = photoView.getAttacher().getDisplayRect();
        if (rect != null) {
            if (rect.height() > photoView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Content that does not overflow counts as being at both edges. Otherwise the rect's top must
     * be exactly 0; with exact float equality a top of -0.5 is not at the edge.
     */
    @Override
    public boolean isAtTopEdge() {
        if (!isOverflowingHeight()) {
            return true;
        }
        
        RectF rect = photoView.getAttacher().getDisplayRect();
        if (rect != null) {
            if (rect.top == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule for the bottom: the rect's bottom must equal the view height exactly.
     */
    @Override
    public boolean isAtBottomEdge() {
        if (!isOverflowingHeight()) {
            return true;
        }
        
        RectF rect = photoView.getAttacher().getDisplayRect();
        if (rect != null) {
            if (rect.bottom == photoView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables the drawing cache and returns its bitmap. The cache stays enabled afterwards, and
     * the bitmap can be null when the view cannot be drawn, e.g. before layout.
     */
    @Override
    public Bitmap getSnapshot() {
        photoView.setDrawingCacheEnabled(true);
        return photoView.getDrawingCache();
    }

    /**
     * Requires arguments; an absent extra.origin leaves originUrl null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        thumbUrl = args.getString("extra.thumb");
        imageUrl = args.getString("extra.url");
        originUrl = args.getString("extra.origin");
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * Builds the view in code: full size, 300 ms fade, fit-centre scaling and a failure image.
     * Parent intercept is allowed at the edges, so the parent can take touch events once the photo
     * is panned to an edge.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        photoView = new PhotoDraweeView(getContext());
        draweeView = photoView;
        photoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder builder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources());
        builder.setFadeDuration(300);
        builder.setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        builder.setFailureImage(builder.getResources().getDrawable(R.mipmap.failure_img));
        final GenericDraweeHierarchy hierarchy = builder.build();
        photoView.setHierarchy(hierarchy);

        photoView.setAllowParentInterceptOnEdge(true);
        // Fires on every global layout, but acts only while imageWidth is non-zero.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));

        return photoView;
    }

    /**
     * Stops any running animation held by the controller before the fragment goes. The cast relies
     * on Fresco's pipeline controllers extending AbstractDraweeController.
     */
    @Override
    public void onDestroy() {
        com.facebook.drawee.interfaces.DraweeController controller = null;
        if (photoView != null) {
            controller = photoView.getController();
        }
        if (controller != null) {
            Animatable anim = ((com.facebook.drawee.controller.AbstractDraweeController) controller).getAnimatable();
            if (anim != null) {
                anim.stop();
            }
        }

        super.onDestroy();
    }

    /**
     * Chooses the progress indicator and the placeholder, then loads imageUrl. When thumbUrl
     * equals imageUrl, no progress indicator is set here and cachedBitmap is the only placeholder
     * source.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Uri uri = Uri.parse(imageUrl);
        currentUrl = imageUrl;

        if (!TextUtils.equals(thumbUrl, imageUrl)) {
            // isInDiskCacheSync checks the disk cache on the calling thread, here the main thread.
            boolean imageInCache = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(uri) || com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(uri);

            if (!imageInCache) {
                // not cached yet: show a progress indicator
                CircleProgressDrawable progressDrawable = new CircleProgressDrawable();
                progressDrawable.setTrackColor(Color.argb(102, 0, 0, 0));
                progressDrawable.setProgressColor(Color.argb(102, 255, 255, 255));
                progressDrawable.setDiameter(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
                photoView.getHierarchy().setProgressBarImage(progressDrawable);

            } else {
                photoView.getHierarchy().setProgressBarImage(null);
            }

            // use the thumbnail as placeholder
            final Bitmap bitmap = AppUtils.loadBitmap(thumbUrl);
            if (bitmap != null) {
                final com.facebook.drawee.drawable.ScalingUtils.ScaleType type = com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER;
                photoView.getHierarchy().setPlaceholderImage(new BitmapDrawable(bitmap), type);
                // No fade, so the loaded image replaces the thumbnail placeholder directly.
                photoView.getHierarchy().setFadeDuration(0);

            } else {
                photoView.getHierarchy().setPlaceholderImage(null);
            }
        } else if (cachedBitmap != null) {
            final com.facebook.drawee.drawable.ScalingUtils.ScaleType type = com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER;
            photoView.getHierarchy().setPlaceholderImage(new BitmapDrawable(cachedBitmap), type);
            photoView.getHierarchy().setFadeDuration(0);
        }

        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setUri(uri);
        // Passing the old controller lets Fresco reuse it instead of allocating a new one.
        builder.setOldController(photoView.getController());
        builder.setAutoPlayAnimations(true);
        builder.setTapToRetryEnabled(true);
        builder.setControllerListener(new PhotoLoadListener(this));

        photoView.setController(builder.build());
    }

    /**
     * True when an origin URL exists and differs from the URL shown. For example, currentUrl a
     * with originUrl b gives true, and a null or empty originUrl gives false.
     */
    public boolean isOriginDifferent() {
        return !TextUtils.isEmpty(originUrl) && !TextUtils.equals(currentUrl, originUrl);
    }

    public boolean hasOrigin() {
        return isOriginDifferent();
    }

    /**
     * Visibility changes are ignored by photo pages.
     */
    @Override
    public void setActive(boolean isVisibleToUser) {

    }

    // scales the image so that it fills the view's width
    public static void fitToWidth(PhotoFragment fragment, int imageWidth) {
        // Sets the attacher scale so the image fills the view width, anchored at (0,0). k starts
        // as viewWidth / imageWidth; when the display rect is known it is divided by displayWidth
        // / imageWidth, making it relative to the already-fitted size. With view 1080, image 500
        // and rect 300: 2.16 / 0.6 = 3.6, and 300*3.6 = 1080. Max scale becomes the larger of k
        // and 10.
        float photoWidth = fragment.photoView.getWidth();
        // Callers pass a positive width; 0 would make k infinite.
        float x = imageWidth;

        float k = photoWidth / x;
        RectF rect = fragment.photoView.getAttacher().getDisplayRect();
        if (rect != null && rect.width() > 0) {
            k /= rect.width() / x;
        }

        fragment.photoView.getAttacher().setMaximumScale(Math.max(k, 10.0F));
        fragment.photoView.getAttacher().setScale(k, 0, 0, false);
    }

    public static PhotoDraweeView getPhotoView(PhotoFragment fragment) {
        return fragment.photoView;
    }

    /**
     * Stores a pending width, where 0 clears it, and returns it.
     */
    public static int setImageWidth(PhotoFragment fragment, int width) {
        fragment.imageWidth = width;
        return width;
    }

    public static int getImageWidth(PhotoFragment fragment) {
        return fragment.imageWidth;
    }

    public static long getLoadStartTime(PhotoFragment fragment) {
        return fragment.loadStartTime;
    }

    public static String getImageUrl(PhotoFragment fragment) {
        return fragment.imageUrl;
    }

}
