/*
 * Initializer for SdkHandlers.noRenderingScreenshotHandler; when getNoRenderingScreenshotHandler
 * first reads the Lazy, kotlin's lazy calls invoke and keeps the BlankScreenshotRenderer it
 * returns.
 */
package app.provider.lazy;

import app.screenshot.capture.BlankScreenshotRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the no-rendering screenshot handler on first lazy access.
 */
public final class NoRenderingScreenshotHandlerProvider extends Lambda<BlankScreenshotRenderer> implements Function0<BlankScreenshotRenderer> {
    public static final NoRenderingScreenshotHandlerProvider INSTANCE = new NoRenderingScreenshotHandlerProvider();

    @Override
    public BlankScreenshotRenderer invoke() {
        // A new renderer on each call; the Lazy makes it a single shared one.
        return new BlankScreenshotRenderer();
    }

    public NoRenderingScreenshotHandlerProvider() {
        super(0);
    }
}
