/*
 * Exposes the upload handler held by SdkHandlers as a Kotlin zero-argument function object.
 * Calling invoke or getUploadApiHandler reads the handler from SdkHandlers.INSTANCE each time, so
 * the result tracks whatever SdkHandlers currently holds.
 */
package app.analytics;

import app.provider.lazy.SdkHandlers;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ConfigProvider extends Lambda implements Function0 {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    /** INSTANCE under the name the Kotlin tracker reads */
    public static final ConfigProvider instance = INSTANCE;

    public ConfigProvider() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return SdkHandlers.INSTANCE.getUploadApiHandler();
    }

    public app.upload.RecordingUploader getUploadApiHandler() {
        return SdkHandlers.INSTANCE.getUploadApiHandler();
    }
}
