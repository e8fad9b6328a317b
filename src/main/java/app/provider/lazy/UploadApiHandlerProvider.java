/*
 * Factory behind SdkHandlers.uploadApiHandler, building the RecordingUploader that
 * getUploadApiHandler and getUploadApiHandlerShared return from the first lazy read on.
 */
package app.provider.lazy;

import app.upload.RecordingUploader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the upload API handler on first lazy access.
 */
public final class UploadApiHandlerProvider extends Lambda<RecordingUploader> implements Function0<RecordingUploader> {
    public static final UploadApiHandlerProvider INSTANCE = new UploadApiHandlerProvider();

    @Override
    public RecordingUploader invoke() {
        // Builds a new uploader on each invoke.
        return new RecordingUploader();
    }

    public UploadApiHandlerProvider() {
        super(0);
    }
}
