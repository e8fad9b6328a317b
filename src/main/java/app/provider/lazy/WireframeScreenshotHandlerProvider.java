/*
 * Factory for SdkHandlers.wireframeScreenshotHandler; the OverlayRenderer it returns is built when
 * getWireframeScreenshotHandler first reads the Lazy and reused after that.
 */
package app.provider.lazy;

import app.screenshot.capture.OverlayRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the wireframe screenshot handler on first lazy access.
 */
public final class WireframeScreenshotHandlerProvider extends Lambda<OverlayRenderer> implements Function0<OverlayRenderer> {
    public static final WireframeScreenshotHandlerProvider INSTANCE = new WireframeScreenshotHandlerProvider();

    @Override
    public OverlayRenderer invoke() {
        // One new renderer on each call; the Lazy caches it.
        return new OverlayRenderer();
    }

    public WireframeScreenshotHandlerProvider() {
        super(0);
    }
}
