package app.frame.capture;

import app.video.frames.TaskQueueHandler;

/** The one task queue of the recorder (its lazy taskQueueHandler). */
public final class TaskQueueHandlerProvider extends kotlin.jvm.internal.Lambda<TaskQueueHandler>
        implements kotlin.jvm.functions.Function0<TaskQueueHandler> {
    public static final TaskQueueHandlerProvider INSTANCE = new TaskQueueHandlerProvider();

    public TaskQueueHandlerProvider() {
        super(0);
    }

    @Override
    public TaskQueueHandler invoke() {
        return TaskQueueHandler.getInstance();
    }
}
