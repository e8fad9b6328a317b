package app.analytics;

import app.provider.lazy.SdkHandlers;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ConfigProvider extends Lambda implements Function0 {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    public ConfigProvider() {
        super(0);
    }

    /**
     * Returns the upload API handler, fetched from SdkHandlers on every call.
     */
    @Override
    public Object invoke() {
        return SdkHandlers.INSTANCE.getUploadApiHandler();
    }
}
