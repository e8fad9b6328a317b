/*
 * Correlates outgoing IM requests with their replies by seq number. sendRequest stores the
 * callback and send time under the seq. The SessionMessageListener that the constructor registers
 * with the dispatcher removes and invokes them when a reply or error for that seq arrives, and a
 * TimeoutTask polls the same maps every second. Topic listeners are keyed by cmd and receive every
 * successful response with that cmd, regardless of seq.
 */
package app.im.socket;

import com.community.app.im.bean.BaseRequest;
import com.community.app.im.bean.BaseResponse;
import com.community.app.im.bean.request.SendMessage;
import com.community.app.im.bean.request.SyncNoticStatus;
import com.community.app.im.bean.request.SyncSessionStatus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 发送消息和监听回调
 *
 */
public class ImSession implements ImEndpoint {
    
    /**
     * Created in the constructor and added to the dispatcher, so the session sees traffic from
     * construction onward.
     */
    public ImDispatcher.MessageListener listener;

    public Timer timer;
    public ImDispatcher dispatcher;

    /**
     * Pending callbacks by seq; entries leave on reply, error, timeout, close or cancelCallback.
     */
    public Map<Long, RequestCallback> callbacks = new HashMap<>();
    /**
     * Send time in milliseconds per pending seq, kept in step with callbacks; TimeoutTask compares
     * it with the current time.
     */
    public Map<Long, Long> sendTimes = new HashMap<>();

    public Map<String, List<TopicListener>> topicListeners = new HashMap<>();
    
    public ImSession(ImDispatcher dispatcher) {
        this.listener = new SessionMessageListener(this);
        
        this.dispatcher = dispatcher;
        this.dispatcher.listeners.add(this.listener);
    }
    
    /**
     * Uses System.nanoTime() as the seq; callers that need a chosen seq use the three-argument
     * overload.
     */
    public long sendRequest(BaseRequest request, RequestCallback callback) {
        return sendRequest(System.nanoTime(), request, callback);
    }
    
    /**
     * Returns -1 and calls onCancel at once when not connected. With a null callback nothing is
     * tracked, so such a request can never time out.
     */
    public long sendRequest(long seq, BaseRequest request, RequestCallback callback) {
        // 连接已断开
        if (this.dispatcher.socket == null || !this.dispatcher.socket.isConnected()) {
            if (callback != null) {
                callback.onCancel();
            }
            return -1;
        }
        if (callback != null) {
            // Registered before dispatching, so the reply finds its callback whenever it arrives.
            this.callbacks.put(seq, callback);
            this.sendTimes.put(seq, System.currentTimeMillis());
        }
        // The seq travels inside the serialized request, and replies are matched by the seq field
        // they carry.
        request.setSeq(seq);
        this.dispatcher.send(request);
        return seq;
    }
    
    /**
     * Several listeners may share a topic; adding the same listener twice makes it fire twice.
     */
    public void addTopicListener(String topic, TopicListener listener) {
        List<ImSession.TopicListener> listeners = this.topicListeners.get(topic);
        if (listeners == null) {
            listeners = new LinkedList<>();
            this.topicListeners.put(topic, listeners);
        }
        listeners.add(listener);
    }
    
    /**
     * Drops every pending entry whose callback is this exact instance, without invoking it; the
     * key snapshot allows removal while scanning.
     */
    public void cancelCallback(RequestCallback callback) {
        Long[] keys = this.callbacks.keySet().toArray(new Long[0]);
        for (long key : keys) {
            RequestCallback _callback = this.callbacks.get(key);
            if (_callback != callback) {
                continue;
            }
            sendTimes.remove(key);
            this.callbacks.remove(key);
        }
    }
    
    /**
     * Called from SessionMessageListener.onOpen. Close cancels and nulls the timer, so each
     * connection gets a fresh Timer.
     */
    public final void startTimeoutTimer() {
        TimeoutTask task = new TimeoutTask(this);
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // Zero delay, then every 1000 ms. Entries expire once they are older than 10 seconds, so a
        // timeout is reported roughly 10 to 11 seconds after sending.
        this.timer.schedule(task, 0, 1000);
    }

    public long sendMessage(long seq, SendMessage request, RequestCallback callback) {
        return sendRequest(seq, request, callback);
    }

    public long syncSessionStatus(SyncSessionStatus request, RequestCallback callback) {
        return sendRequest(request, callback);
    }

    public long syncNoticeStatus(SyncNoticStatus request, RequestCallback callback) {
        return sendRequest(request, callback);
    }

    /**
     * Alias of cancelCallback.
     */
    public void removeCallback(RequestCallback callback) {
        cancelCallback(callback);
    }

    public interface TopicListener {
        void onMessage(BaseResponse response);
    }
}
