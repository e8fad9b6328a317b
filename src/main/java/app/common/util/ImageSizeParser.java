package app.common.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the size an image url asks for from its "w" and "h" query parameters (as
 * {@link app.image.ImageUrlHelper#resizeUrl} writes them).
 */
public class ImageSizeParser {

    protected ImageSizeParser() {
    }

    /** {width, height}, or null when the url has no positive w and h. */
    public static int[] parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return null;
        }
        try {
            String w = uri.getQueryParameter("w");
            String h = uri.getQueryParameter("h");
            if (w == null || h == null) {
                return null;
            }
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            return width > 0 && height > 0 ? new int[]{width, height} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
