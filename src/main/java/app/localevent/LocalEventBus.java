/*
 * Process-wide event hub kept in one static instance, which init creates. Incoming event arrays
 * reach every registered listener, in the order they were added, through either dispatch or
 * onEvents. post hands a JSON event to the sender, which must be a LocalEventFetcher, together
 * with the bus itself as a LocalEventListener. addListener returns early when instance is null,
 * while dispatch and post use instance without a check, so init must run before them.
 */
package app.localevent;

import android.content.Context;

import com.google.gson.JsonElement;
import com.xb.topnews.localevent.LocalEvent;

import app.bootstrap.LocalEventFetcher;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于接收本地事件
 * 如果本地产生了事件，通过{@link #post(JsonElement)} 交给构造函数中传入的
 * 自定义{@link EventSender}对象处理
 * 通过{@link #dispatch(LocalEvent[])}将事件
 * 派发给所有{@link LocalEventListener}做出响应
 */

public class LocalEventBus implements LocalEventListener {

    public static LocalEventBus instance;

    public EventSender sender;
    public List<LocalEventListener> listeners;

    public static void init(Context context, EventSender eventSender) {
        // Only the first call creates the bus; later calls keep the first sender even if they pass
        // a different one.
        if (instance == null) {
            synchronized (LocalEventBus.class) {
                if (instance == null) {
                    instance = new LocalEventBus(context, eventSender);
                }
            }
        }
    }

    public LocalEventBus(Context context, EventSender eventSender) {
        context.getApplicationContext();
        // Listeners are kept in insertion order, and the same listener added twice is called
        // twice.
        listeners = new LinkedList<>();
        this.sender = eventSender;
    }

    /**
     * 将事件派发给所有{@link LocalEventListener}
     */
    public static void dispatch(LocalEvent[] events) {
        for (LocalEventListener listener : instance.listeners) {
            listener.onEvents(events);
        }
    }

    @Override
    public void onEvents(LocalEvent[] events) {
        for (LocalEventListener listener : listeners) {
            listener.onEvents(events);
        }
    }

    public static void addListener(LocalEventListener listener) {
        // A listener added before init is dropped, not queued, so it never receives events.
        if (instance == null) {
            return;
        }
        instance.listeners.add(listener);
    }

    /**
     * 将本地事件交给sender上报
     *
     * @param event json event
     */
    public static void post(JsonElement event) {
        ((LocalEventFetcher)instance.sender).report(event, instance);
    }
}
