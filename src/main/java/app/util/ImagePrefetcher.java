package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Warms Fresco's caches with images about to be shown. */
public final class ImagePrefetcher {

    private ImagePrefetcher() {
    }

    /** Decodes {@code url} into the bitmap cache, resized when both sizes are positive. */
    public static void prefetch(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
    }
}
