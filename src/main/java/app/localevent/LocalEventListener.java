package app.localevent;

import com.xb.topnews.localevent.LocalEvent;

/**
 * 收到本地事件后回调的接口
 * 详见{@link LocalEventBus}
 */

public interface LocalEventListener {

    /**
     * 收到本地事件
     *
     * @param events 本地事件
     */
    void onEvents(LocalEvent[] events);

}
