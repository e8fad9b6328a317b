/*
 * Factory for SdkHandlers.iconBlueprintScreenshotHandler; it builds a HighlightRenderer with true,
 * so this Lazy and the blueprint one hold two separate renderer objects.
 */
package app.provider.lazy;

import app.screenshot.capture.HighlightRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the blueprint screenshot handler with icons on first lazy access.
 */
public final class IconBlueprintScreenshotHandlerProvider extends Lambda<HighlightRenderer> implements Function0<HighlightRenderer> {
    public static final IconBlueprintScreenshotHandlerProvider INSTANCE = new IconBlueprintScreenshotHandlerProvider();

    @Override
    public HighlightRenderer invoke() {
        // The true flag is what sets this apart from BlueprintScreenshotHandlerProvider.
        return new HighlightRenderer(true);
    }

    public IconBlueprintScreenshotHandlerProvider() {
        super(0);
    }
}
