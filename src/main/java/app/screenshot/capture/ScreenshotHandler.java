package app.screenshot.capture;

import android.graphics.Bitmap;
import android.view.View;

import app.api.message.CheckResponse.RecordingSettings;
import app.image.SdkSettings;
import app.provider.lazy.SdkHandlers;
import app.recording.masking.VideoSize;
import app.snapshot.model.Size;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for one capture style per rendering mode. getHandler picks the subclass, and capture wraps
 * captureBitmap with argument checks and the shared capturing flag.
 */
public abstract class ScreenshotHandler {

    public static final ScreenshotHandler instance = null;

    /**
     * A single process-wide flag, true only while some capture call is inside captureBitmap.
     */
    public static final AtomicBoolean capturing = new AtomicBoolean(false);

    /**
     * Checks whether the screenshot capture is ongoing.
     *
     * @return whether the screenshot capture is ongoing.
     */
    public static final boolean isCapturing() {
        return capturing.get();
    }

    /**
     * Captures the screenshot of the UI, the mask of which depends on current rendering mode.
     *
     * @param viewRoots          attached views roots of relevance.
     * @param viewRootsSize      size (bounds) of the {@code viewRoots}.
     * @param optimalVideoSize   optimal video size.
     * @param rootViewsToDraw    list of flags which decides whether to draw current root or not.
     * @param blacklistedViews   list of views which shall never be drawn.
     * @param whitelistedViews   list of views which can be drawn.
     * @param blacklistedClasses classes of views which shall never be drawn.
     * @return the masked screenshot of the UI.
     */
    public final Bitmap capture(List<NativeScreenshotHandler.ViewRoot> viewRoots,
                                Size viewRootsSize,
                                VideoSize optimalVideoSize,
                                boolean[] rootViewsToDraw,
                                List<WeakReference<View>> blacklistedViews,
                                List<WeakReference<View>> whitelistedViews,
                                List<Class<Object>> blacklistedClasses) throws Exception {
        // Every argument must be non-null. A null one ends at throw null, a NullPointerException,
        // before the capturing flag is touched.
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

        // An empty list is rejected with a checked Exception, also before the flag is set.
        if (viewRoots.isEmpty()) {
            throw new Exception("View roots cannot be empty!");
        }

        // The flag is set only after every check has passed, so a rejected call never leaves it
        // raised.
        capturing.set(true);

        try {
            return captureBitmap(viewRoots,
                    viewRootsSize,
                    optimalVideoSize,
                    rootViewsToDraw,
                    blacklistedViews,
                    whitelistedViews,
                    blacklistedClasses);
        } catch (Exception e) {
            throw e;
        } finally {
            // This clears the flag whether captureBitmap returns or throws. There is one flag for
            // all handlers, and whichever capture ends first clears it.
            capturing.set(false);
        }
    }

    /**
     * Chooses the handler for the current internal rendering mode. When the mode matches none of
     * the named branches and the call does not fall to the no-rendering handler, it throws with
     * the mode in the message.
     */
    /** the handler of the rendering mode in force (getHandler) */
    public static final ScreenshotHandler getInstance() {
        return getHandler();
    }

    public static final ScreenshotHandler getHandler() {
        try {
            String renderingMode = SdkSettings.getInternalRenderingMode();
            // When the settings object is missing, null is passed in place of its sensitive field.
            RecordingSettings recordingSettings = SdkSettings.getObject("SDK_RECORDING_SETTINGS", RecordingSettings.class);
            boolean sensitive = Intrinsics.areEqual(recordingSettings != null ? recordingSettings.sensitive : null, Boolean.valueOf(true));

            if (!Intrinsics.areEqual(renderingMode, "no_rendering") && !sensitive) {
                if (Intrinsics.areEqual(renderingMode, "native")) {

                    return SdkHandlers.INSTANCE.getNativeScreenshotHandler();

                } else if (Intrinsics.areEqual(renderingMode, "blueprint")) {

                    return SdkHandlers.INSTANCE.getBlueprintScreenshotHandler();

                } else if (Intrinsics.areEqual(renderingMode, "icon_blueprint")) {

                    return SdkHandlers.INSTANCE.getIconBlueprintScreenshotHandler();

                } else if (Intrinsics.areEqual(renderingMode, "wireframe")) {

                    return SdkHandlers.INSTANCE.getWireframeScreenshotHandler();

                } else {
                    // The catch below catches this checked Exception and rethrows it unchanged
                    // through rethrow.
                    throw new Exception("Cannot obtain screenshot handler for \"" + renderingMode + "\" rendering mode");
                }

            } else {

                return SdkHandlers.INSTANCE.getNoRenderingScreenshotHandler();
            }
        } catch (Throwable throwable) {
            // rethrow never returns. Its RuntimeException return type only lets this line read as
            // a throw.
            throw rethrow(throwable);
        }
    }

    /**
     * Performs actual screenshot capture.
     *
     * @param viewRoots          attached views roots of relevance.
     * @param viewRootsSize      size (bounds) of the {@code viewRoots}.
     * @param optimalVideoSize   optimal video size.
     * @param rootViewsToDraw    list of flags which decides whether to draw current root or not.
     * @param blacklistedViews   list of views which shall never be drawn.
     * @param whitelistedViews   list of views which can be drawn.
     * @param blacklistedClasses classes of views which shall never be drawn.
     * @return the masked screenshot of the UI.
     */
    public abstract Bitmap captureBitmap(List<? extends NativeScreenshotHandler.ViewRoot> viewRoots,
                                         Size viewRootsSize,
                                         VideoSize optimalVideoSize,
                                         boolean[] rootViewsToDraw,
                                         List<? extends WeakReference<View>> blacklistedViews,
                                         List<? extends WeakReference<View>> whitelistedViews,
                                         List<Class<Object>> blacklistedClasses);

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure this cast is unchecked and cannot fail, so the original throwable
        // propagates as is.
        throw (T) thrown;
    }

}
