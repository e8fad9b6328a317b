package app.image;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts the frame masker sizes the recorded video by.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The longer side of the display in pixels (0 before the app context is known). */
    public static int getDisplayDimension() {
        Context context = ContextExtractor.appContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
