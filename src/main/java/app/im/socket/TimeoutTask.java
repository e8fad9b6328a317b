/*
 * Runs on the session's Timer every second and expires pending requests older than ten seconds,
 * removing them from both maps and calling onTimeout.
 */
package app.im.socket;

import java.util.TimerTask;

/**
 * 检测请求是否超时
 */
public class TimeoutTask extends TimerTask {
    
    public final ImSession session;
    
    public TimeoutTask(ImSession session) {
        this.session = session;
    }
    
    @Override
    public void run() {
        Long[] seqs = this.session.callbacks.keySet().toArray(new Long[0]);
        for (long seq : seqs) {
            Long sendTime = this.session.sendTimes.get(seq);
            // A seq with no recorded send time is skipped and stays pending.
            if (sendTime == null) {
                continue;
            }
            // The comparison is strictly greater: a request sent at t=0 survives a check at
            // t=10000 ms and expires at the next check, around t=11000.
            if (System.currentTimeMillis() - sendTime > 10 * 1000) {
                this.session.sendTimes.remove(seq);
                RequestCallback callback = this.session.callbacks.remove(seq);
                if (callback != null) {
                    callback.onTimeout();
                }
                String text = "timeout: " + seq + " " + callback;
            }
        }
    }
    
}
