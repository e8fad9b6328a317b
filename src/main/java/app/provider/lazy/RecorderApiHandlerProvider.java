/*
 * Factory behind SdkHandlers.recorderApiHandler, building the SyncManager that
 * getRecorderApiHandler and getRecorderApiHandlerShared return after the first lazy read.
 */
package app.provider.lazy;

import analytics.sync.SyncManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the recorder API handler on first lazy access.
 */
public final class RecorderApiHandlerProvider extends Lambda<SyncManager> implements Function0<SyncManager> {
    public static final RecorderApiHandlerProvider INSTANCE = new RecorderApiHandlerProvider();

    @Override
    public SyncManager invoke() {
        return new SyncManager();
    }

    public RecorderApiHandlerProvider() {
        // Arity 0, as Function0 takes no arguments.
        super(0);
    }
}
