/*
 * Timer task that, when fired, passes its delayed notice to NotifyDispatcher.onTaskFinished, which
 * shows it and removes it from the pending list.
 */
package app.notify2;

import java.util.TimerTask;

public class TimedShowTask extends TimerTask {
    public final NotifyDispatcher dispatcher;
    public final DelayShowNotifyStore pending;

    public TimedShowTask(final NotifyDispatcher dispatcher, final DelayShowNotifyStore pending) {
        this.dispatcher = dispatcher;
        this.pending = pending;
    }

    @Override
    public void run() {
        this.dispatcher.onTaskFinished(this.pending);
    }
}
