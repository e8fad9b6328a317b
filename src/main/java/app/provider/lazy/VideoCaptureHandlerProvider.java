/*
 * Initializer for SdkHandlers.videoCaptureHandler; kotlin's lazy runs it on the first
 * getVideoCaptureHandler or getVideoCaptureHandlerShared call and stores the VideoRecorder.
 */
package app.provider.lazy;

import app.frame.capture.VideoRecorder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the video capture handler on first lazy access.
 */
public final class VideoCaptureHandlerProvider extends Lambda<VideoRecorder> implements Function0<VideoRecorder> {
    public static final VideoCaptureHandlerProvider INSTANCE = new VideoCaptureHandlerProvider();

    @Override
    public VideoRecorder invoke() {
        return new VideoRecorder();
    }

    public VideoCaptureHandlerProvider() {
        // Arity 0, matching Function0's invoke.
        super(0);
    }
}
