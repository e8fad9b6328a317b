/*
 * Bridges dispatcher events into an ImSession's state. Successful responses go to the topic
 * listeners for their cmd and then to the seq-matched callback, and errors go to the callback's
 * onError. Opening starts the timeout timer, and closing stops it and cancels every pending
 * request.
 */
package app.im.socket;

import com.community.app.im.bean.BaseResponse;

import java.util.List;

public class SessionMessageListener extends ImDispatcher.MessageListener {
    
    public final ImSession session;
    
    public SessionMessageListener(ImSession session) {
        this.session = session;
    }
    
    @Override
    public void onResponse(long seq, String cmd, BaseResponse response) {
        // The response is null only when cmd was null, so such frames reach neither topic
        // listeners nor callbacks.
        if (response == null) { return; }
        
        // Topic listeners run before the seq callback, and both can fire for the same response.
        List<ImSession.TopicListener> topicListeners = this.session.topicListeners.get(cmd);
        if (topicListeners != null) {
            ImSession.TopicListener[] listeners = topicListeners.toArray(
                new ImSession.TopicListener[0]
            );
            for (ImSession.TopicListener listener : listeners) {
                listener.onMessage(response);
            }
        }
        
        // remove returns and deletes in one step, so a repeated reply with the same seq finds no
        // callback.
        RequestCallback callback = this.session.callbacks.remove(seq);
        this.session.sendTimes.remove(seq);
        if (callback != null) {
            callback.onResponse(response);
        }
    }
    
    @Override
    public void onOpen() {
        // Starts the once-per-second timeout polling for this connection.
        this.session.startTimeoutTimer();
    }
    
    @Override
    public void onError(long seq, String cmd, int code, String msg) {
        RequestCallback callback = this.session.callbacks.remove(seq);
        this.session.sendTimes.remove(seq);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
    
    @Override
    public void onClose() {
        // Cancelled and nulled so the next open creates a new Timer; a cancelled java.util.Timer
        // cannot schedule tasks.
        if (this.session.timer != null) {
            this.session.timer.cancel();
            this.session.timer = null;
        }
        
        // Every pending callback gets onCancel once; the key snapshot allows removal while
        // iterating.
        Long[] keys = this.session.callbacks.keySet().toArray(new Long[0]);
        for (long key : keys) {
            RequestCallback callback = this.session.callbacks.remove(key);
            this.session.sendTimes.remove(key);
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
    
}
