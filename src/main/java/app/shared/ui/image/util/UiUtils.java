/*
 * Inherits the AppUtils helpers and adds three thin entry points: getActivity and loadBitmap hand
 * their arguments straight to the inherited findActivity and prefetchImage, and scaleBitmap
 * resizes through the platform.
 */
package app.shared.ui.image.util;

/**
 * View and image helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class UiUtils extends app.util2.AppUtils {

    protected UiUtils() {
    }

    public static android.app.Activity getActivity(android.content.Context context) {
        return findActivity(context);
    }

    public static com.facebook.imagepipeline.request.ImageRequest loadBitmap(android.content.Context context, String url, int width, int height,
            app.util.BitmapCallback callback) {
        return prefetchImage(context, url, width, height, callback);
    }

    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, int width, int height) {
        // The true flag turns on bilinear filtering, for smoother edges when shrinking or
        // enlarging.
        return android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
