/*
 * Factory for SdkHandlers.nativeScreenshotHandler; kotlin's lazy runs invoke on the first
 * getNativeScreenshotHandler and keeps the NativeScreenshotHandler for all later calls.
 */
package app.provider.lazy;

import app.screenshot.capture.NativeScreenshotHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the native screenshot handler on first lazy access.
 */
public final class NativeScreenshotHandlerProvider extends Lambda<NativeScreenshotHandler> implements Function0<NativeScreenshotHandler> {
    public static final NativeScreenshotHandlerProvider INSTANCE = new NativeScreenshotHandlerProvider();

    @Override
    public NativeScreenshotHandler invoke() {
        // Each call builds a new handler; only the Lazy prevents duplicates.
        return new NativeScreenshotHandler();
    }

    public NativeScreenshotHandlerProvider() {
        super(0);
    }
}
