/*
 * Produces a blank white frame at the requested video size, ignoring the view roots, masking lists
 * and flags it is given. The frame is cached in a field and only rebuilt when the requested width
 * or height differs from the cached bitmap, so repeated captures at one size return the same
 * bitmap instance.
 */
package app.screenshot.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.recording.masking.VideoSize;
import app.snapshot.model.Size;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;

public final class BlankScreenshotRenderer extends ScreenshotHandler {
    /**
     * Holds the last blank frame; it is returned directly rather than copied, so every caller at
     * the same size shares this one bitmap.
     */
    public Bitmap cachedBitmap;

    public final Bitmap createBlankBitmap(VideoSize optimalVideoSize) {
        // ARGB_8888 uses four bytes per pixel, so a 720x1280 frame needs about 3.7 MB.
        Bitmap screenshotBitmap = Bitmap.createBitmap(optimalVideoSize.width, optimalVideoSize.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshotBitmap);
        // The color int -1 is 0xFFFFFFFF, which is opaque white.
        int screenshotColor = -1;
        canvas.drawColor(screenshotColor);
        return screenshotBitmap;
    }

    @Override
    public Bitmap captureBitmap(List<? extends NativeScreenshotHandler.ViewRoot> viewRoots, Size viewRootsSize, VideoSize optimalVideoSize, boolean[] rootViewsToDraw, List<? extends WeakReference<View>> blacklistedViews, List<? extends WeakReference<View>> whitelistedViews, List<Class<Object>> blacklistedClasses) {
        // Every parameter must be non-null, and the Kotlin intrinsic throws on the first missing
        // one, even though only optimalVideoSize is read below.
        if (viewRoots == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewRoots");
            throw null;
        }
        if (viewRootsSize == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewRootsSize");
            throw null;
        }
        if (optimalVideoSize == null) {
            Intrinsics.checkParameterIsNotNull(null, "optimalVideoSize");
            throw null;
        }
        if (rootViewsToDraw == null) {
            Intrinsics.checkParameterIsNotNull(null, "rootViewsToDraw");
            throw null;
        }
        if (blacklistedViews == null) {
            Intrinsics.checkParameterIsNotNull(null, "blacklistedViews");
            throw null;
        }
        if (whitelistedViews == null) {
            Intrinsics.checkParameterIsNotNull(null, "whitelistedViews");
            throw null;
        }
        if (blacklistedClasses == null) {
            Intrinsics.checkParameterIsNotNull(null, "blacklistedClasses");
            throw null;
        }
        // The blank bitmap is reused as long as its size matches the requested video size.
        if (cachedBitmap == null || optimalVideoSize.width != cachedBitmap.getWidth() || optimalVideoSize.height != cachedBitmap.getHeight()) {
            cachedBitmap = createBlankBitmap(optimalVideoSize);
        }
        return cachedBitmap != null ? cachedBitmap : createBlankBitmap(optimalVideoSize);
    }

}
