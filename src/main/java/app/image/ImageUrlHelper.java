package app.image;

import android.net.Uri;
import android.text.TextUtils;

/** Asks for an image at a given size (see {@link app.common.util.ImageSizeParser}). */
public final class ImageUrlHelper {

    private ImageUrlHelper() {
    }

    /** {@code url} with w and h query parameters; unchanged when a size is not positive. */
    public static String resizeUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return url;
        }
        return uri.buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .build().toString();
    }
}
