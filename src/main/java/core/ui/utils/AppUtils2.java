package core.ui.utils;

/**
 * App helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class AppUtils2 extends app.util2.AppUtils {

    protected AppUtils2() {
    }

    public static com.facebook.imagepipeline.request.ImageRequest loadBitmap(android.content.Context context, String url, int width, int height,
            app.util.BitmapCallback callback) {
        return prefetchImage(context, url, width, height, callback);
    }

    /** Light status bar (dark icons) when {@code light}. */
    public static boolean setStatusBarLight(android.app.Activity activity, boolean light) {
        return setStatusBarDarkMode(activity, light);
    }
}
