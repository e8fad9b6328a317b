package app.image.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import app.image.ContextExtractor;

/**
 * Screen facts the recording SDK sends: the display size in dp and its rotation.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    /** The metrics of the activity that came to the foreground last (its display, its configuration). */
    private static volatile DisplayMetrics activityMetrics;

    /** Takes the display facts from the activity the app came to the foreground with. */
    public static void collectInfo(android.app.Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        activityMetrics = displayMetrics;
    }

    private static DisplayMetrics metrics() {
        if (activityMetrics != null) {
            return activityMetrics;
        }
        Context context = ContextExtractor.appContext();
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }

    /** Width of the display in dp (0 before the app context is known). */
    public static float getDeviceWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null || metrics.density == 0 ? 0f : metrics.widthPixels / metrics.density;
    }

    /** Height of the display in dp (0 before the app context is known). */
    public static float getDeviceHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null || metrics.density == 0 ? 0f : metrics.heightPixels / metrics.density;
    }

    /** Surface.ROTATION_* of the default display. */
    public static int getRotation() {
        Context context = ContextExtractor.appContext();
        if (context == null) {
            return Surface.ROTATION_0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
    }
}
