package app.util2;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

import app.util.BitmapCallback;

/**
 * Loads images through Fresco: into a drawee view, or as a bitmap for a callback. The one
 * instance gives list screens the image pipeline to pause while flinging.
 */
public final class ImageLoader {

    private static volatile ImageLoader instance;

    public final ImagePipeline pipeline;

    private ImageLoader(ImagePipeline pipeline) {
        this.pipeline = pipeline;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(Fresco.getImagePipeline());
                }
            }
        }
        return instance;
    }

    /** Shows {@code url} in {@code view}; see {@link AppUtils#loadImage}. */
    public static void loadImage(SimpleDraweeView view, String url, boolean isGif, boolean animate, int width, int height) {
        AppUtils.loadImage(view, url, isGif, animate, width, height);
    }

    public static void load(SimpleDraweeView view, String url, boolean isGif, boolean animate, int width, int height) {
        AppUtils.loadImage(view, url, isGif, animate, width, height);
    }

    /** Decodes {@code url} (resized when both sizes are positive) and passes it to {@code callback}. */
    public static ImageRequest prefetchImage(Context context, String url, int width, int height, BitmapCallback callback) {
        return AppUtils.prefetchImage(context, url, width, height, callback);
    }

    public static ImageRequest load(Context context, String url, int width, int height, BitmapCallback callback) {
        return AppUtils.prefetchImage(context, url, width, height, callback);
    }
}
