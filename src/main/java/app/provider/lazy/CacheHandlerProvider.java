/*
 * Factory kotlin's lazy runs for SdkHandlers.cacheHandler; it returns a SessionUploader, the
 * object both getCacheHandler and getSessionUploader hand out.
 */
package app.provider.lazy;

import app.session.SessionUploader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the cache handler on first lazy access.
 */
public final class CacheHandlerProvider extends Lambda<SessionUploader> implements Function0<SessionUploader> {
    public static final CacheHandlerProvider INSTANCE = new CacheHandlerProvider();

    @Override
    public SessionUploader invoke() {
        // A fresh uploader on each invoke call.
        return new SessionUploader();
    }

    public CacheHandlerProvider() {
        super(0);
    }
}
