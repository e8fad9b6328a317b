package app.video.frames;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.image.Logger;
import app.provider.lazy.SdkHandlers;

/**
 * Runs the recorder's finished records one after another off the capture threads: a record task
 * uploads one record (its order number) of a session.
 */
public final class TaskQueueHandler {

    private static TaskQueueHandler instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static synchronized TaskQueueHandler getInstance() {
        if (instance == null) {
            instance = new TaskQueueHandler();
        }
        return instance;
    }

    public void addRecordTask(final String sessionKey, final boolean isNewSession, final int recordIndex) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // the record's frames become its video before it is uploaded
                    ChunkUploader.encodeChunk(sessionKey, recordIndex);
                    SdkHandlers.INSTANCE.getUploadApiHandler().uploadRecording(sessionKey, isNewSession, String.valueOf(recordIndex));
                } catch (RuntimeException e) {
                    Logger.log(-1, "TaskQueueHandler", "record task failed: " + e);
                }
            }
        });
    }
}
