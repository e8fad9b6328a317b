/*
 * Zero-argument factory handed to kotlin's lazy in SdkHandlers; its invoke builds the
 * ApplicationTimeInfoHandler the first time getApplicationTimeInfoHandler reads the Lazy.
 */
package app.provider.lazy;

import app.frame.capture.ApplicationTimeInfoHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the application time info handler on first lazy access.
 */
public final class ApplicationTimeInfoHandlerProvider extends Lambda<ApplicationTimeInfoHandler> implements Function0<ApplicationTimeInfoHandler> {
    public static final ApplicationTimeInfoHandlerProvider INSTANCE = new ApplicationTimeInfoHandlerProvider();

    @Override
    public ApplicationTimeInfoHandler invoke() {
        // Builds a new handler on each call; reuse comes from the Lazy wrapper.
        return new ApplicationTimeInfoHandler();
    }

    public ApplicationTimeInfoHandlerProvider() {
        super(0);
    }
}
