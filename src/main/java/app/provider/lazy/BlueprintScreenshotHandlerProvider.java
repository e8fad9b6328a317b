/*
 * Factory for the blueprintScreenshotHandler Lazy in SdkHandlers, building a HighlightRenderer
 * with false, while IconBlueprintScreenshotHandlerProvider builds the same type with true.
 */
package app.provider.lazy;

import app.screenshot.capture.HighlightRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the blueprint screenshot handler (without icons) on first lazy access.
 */
public final class BlueprintScreenshotHandlerProvider extends Lambda<HighlightRenderer> implements Function0<HighlightRenderer> {
    public static final BlueprintScreenshotHandlerProvider INSTANCE = new BlueprintScreenshotHandlerProvider();

    @Override
    public HighlightRenderer invoke() {
        // The false argument is the only difference from the icon variant.
        return new HighlightRenderer(false);
    }

    public BlueprintScreenshotHandlerProvider() {
        super(0);
    }
}
